/*
 * A read-only godown profile as one result object. It holds the owner's name, mobile, landline and
 * email, the area and rate per square foot, the address, the facility type and an image reference.
 */
package com.multi.dinesh.loadinggadidriverapp.model;

public class GodownProfileBean {

    /**
     * Null when the reply carries no result object, so callers must check it before reading any
     * field.
     */
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String mobile_no;
        private String owner_name;
        private String landline_no;
        private String email_address;
        /**
         * The area and the rate are both kept as strings, so any arithmetic on them needs parsing
         * first, which may fail on empty or non-numeric text.
         */
        private String area_sq_feet;
        private String rate_sq_feet;
        private String address;
        /**
         * Kept as a string as received; nothing here links it to FacilityTypeBean's ids or names.
         */
        private String facility_type;
        private String godown_image;

        public String getMobileNo() {
            return mobile_no;
        }

        public String getOwnerName() {
            return owner_name;
        }

        public String getLandlineNo() {
            return landline_no;
        }

        public String getEmailAddress() {
            return email_address;
        }

        public String getAreaSqFeet() {
            return area_sq_feet;
        }

        public String getRateSqFeet() {
            return rate_sq_feet;
        }

        public String getAddress() {
            return address;
        }

        public String getFacilityType() {
            return facility_type;
        }

        public String getGodownImage() {
            return godown_image;
        }
    }
}
