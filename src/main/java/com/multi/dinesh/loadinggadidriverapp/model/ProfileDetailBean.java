/*
 * Carries a driver's profile as a result list of records. Each record is a flat set of String
 * fields covering the driver, the vehicle, its owner and one image reference per uploaded
 * document. No setter or constructor exists, so every field is null until filled from outside, and
 * callers check each value before use. The getters use camelCase names, while the fields keep
 * their snake_case names.
 */
package com.multi.dinesh.loadinggadidriverapp.model;

import java.util.List;

public class ProfileDetailBean {

    /**
     * A list, so callers pick the record they show; getResult hands back this same list, not a
     * copy.
     */
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public static class Result {
        private String driver_name;
        private String driver_contact;
        private String alt_contact;
        private String driver_email;
        private String license_number;
        /**
         * Separate from aadhar_no further down; each getter returns only its own field, so keep
         * the two apart when reading or showing them.
         */
        private String driver_aadhar_no;
        private String vehicle_no;
        private String vehicle_type;
        private String working_area;
        /**
         * The start and end times are plain text; nothing here checks their format or that the
         * start comes before the end.
         */
        private String working_time_start;
        private String working_time_end;
        /**
         * Capacity is a String, so numeric comparison needs a parse first.
         */
        private String vehicle_capacity;
        private String owner_name;
        private String owner_contact;
        private String aadhar_no;
        /**
         * The image fields below only hold strings; nothing in this class loads, checks or
         * resolves them.
         */
        private String driver_profile_image;
        private String driver_adhar_image;
        private String vehicle_license_image;
        private String vehicle_registration_image;
        private String vehicle_image;
        private String owner_adhar_image;

        public String getDriverName() {
            return driver_name;
        }

        public String getDriverContact() {
            return driver_contact;
        }

        public String getAltContact() {
            return alt_contact;
        }

        public String getDriverEmail() {
            return driver_email;
        }

        public String getLicenseNumber() {
            return license_number;
        }

        public String getDriverAadharNo() {
            return driver_aadhar_no;
        }

        public String getVehicleNo() {
            return vehicle_no;
        }

        public String getVehicleType() {
            return vehicle_type;
        }

        public String getWorkingArea() {
            return working_area;
        }

        public String getWorkingTimeStart() {
            return working_time_start;
        }

        public String getWorkingTimeEnd() {
            return working_time_end;
        }

        public String getVehicleCapacity() {
            return vehicle_capacity;
        }

        public String getOwnerName() {
            return owner_name;
        }

        public String getOwnerContact() {
            return owner_contact;
        }

        public String getAadharNo() {
            return aadhar_no;
        }

        public String getDriverProfileImage() {
            return driver_profile_image;
        }

        public String getDriverAdharImage() {
            return driver_adhar_image;
        }

        public String getVehicleLicenseImage() {
            return vehicle_license_image;
        }

        public String getVehicleRegistrationImage() {
            return vehicle_registration_image;
        }

        public String getVehicleImage() {
            return vehicle_image;
        }

        public String getOwnerAdharImage() {
            return owner_adhar_image;
        }
    }
}
