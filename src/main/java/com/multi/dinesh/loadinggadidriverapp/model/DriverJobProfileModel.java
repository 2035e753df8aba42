/*
 * A read-only profile of a driver-job user, as one result object. It holds text fields (name,
 * contact, email, licence and Aadhaar numbers, address, vehicle type) and three image references
 * (profile, licence, Aadhaar).
 */
package com.multi.dinesh.loadinggadidriverapp.model;

public class DriverJobProfileModel {

    /**
     * Null when the reply carries no result object, so callers must check it before reading any
     * field.
     */
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String driver_name;
        private String contact;
        private String email;
        private String license_number;
        private String aadhar_number;
        private String address;
        private String vehicle_type;
        /**
         * This field and the two below are stored as strings, whatever form the image reference
         * takes.
         */
        private String driver_profile_image;
        private String license_img;
        private String aadhar_img;

        public String getDriverName() {
            return driver_name;
        }

        public String getContact() {
            return contact;
        }

        public String getEmail() {
            return email;
        }

        public String getLicenseNumber() {
            return license_number;
        }

        public String getAadharNumber() {
            return aadhar_number;
        }

        public String getAddress() {
            return address;
        }

        public String getVehicleType() {
            return vehicle_type;
        }

        public String getDriverProfileImage() {
            return driver_profile_image;
        }

        public String getLicenseImg() {
            return license_img;
        }

        public String getAadharImg() {
            return aadhar_img;
        }
    }
}
