/*
 * Describes a transport profile as a result list of records holding contact, firm, tax and address
 * text plus two lists of City entries. City is a small id and name pair reused by both lists.
 * Every field is null until filled from outside.
 */
package com.multi.dinesh.loadinggadidriverapp.model;

import java.util.List;

public class TransportNewProfileModel {

    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public static class Result {
        private String mobile_no;
        private String owner_name;
        private String firm_name;
        private String landline_no;
        private String gst_no;
        private String address;
        private String loading_address;
        private String delivery_address;
        /**
         * A list of City, not a string; null and empty differ, so check both before showing it.
         */
        private List<City> transport_local_city;
        /**
         * A plain String, unlike the City lists, so it carries no id.
         */
        private String head_office_city;
        private String head_office;
        private List<City> cities;
        private String profile_image;

        public String getMobileNo() {
            return mobile_no;
        }

        public String getOwnerName() {
            return owner_name;
        }

        public String getFirmName() {
            return firm_name;
        }

        public String getLandlineNo() {
            return landline_no;
        }

        public String getGst_no() {
            return gst_no;
        }

        public String getAddress() {
            return address;
        }

        public String getLoading_address() {
            return loading_address;
        }

        public String getDelivery_address() {
            return delivery_address;
        }

        /**
         * The getter keeps the field's lowercase form, so callers use gettransport_local_city
         * exactly as written.
         */
        public List<City> gettransport_local_city() {
            return transport_local_city;
        }

        public String getHead_office_city() {
            return head_office_city;
        }

        public String getHeadOffice() {
            return head_office;
        }

        /**
         * Returns the field itself, so any change a caller makes to the list shows up in this
         * object.
         */
        public List<City> getCities() {
            return cities;
        }

        public String getProfileImage() {
            return profile_image;
        }
    }

    public static class City {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
