/*
 * A read-only holder for an accepted request: one result object with the other party's contact,
 * name, contact person, payment method, image and a whole-number rating.
 */
package com.multi.dinesh.loadinggadidriverapp.model;

public class AcceptRequestBean {

    /**
     * Null when the reply carries no result object.
     */
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String contact;
        private String payment_method;
        private String name;
        private String contact_person;
        private int rating;
        private String user_image;

        public String getContact() {
            return contact;
        }

        public String getPayment_method() {
            return payment_method;
        }

        public String getName() {
            return name;
        }

        public String getContact_person() {
            return contact_person;
        }

        /**
         * rating is a primitive int, so it reads 0 when no value was set.
         */
        public int getRating() {
            return rating;
        }

        public String getUserImage() {
            return user_image;
        }
    }
}
