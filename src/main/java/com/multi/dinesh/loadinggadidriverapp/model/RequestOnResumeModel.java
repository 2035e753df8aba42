/*
 * Models a reply that can hold two parts at once: a current request and a new one. Both parts
 * reuse the same Request and User types, and only the current part adds a status of its own next
 * to the request's status. Either part, and any field inside it, stays null unless filled from
 * outside, so callers check each level before reading deeper.
 */
package com.multi.dinesh.loadinggadidriverapp.model;

public class RequestOnResumeModel {

    /**
     * May be null; check it before reading its request or user.
     */
    private CurrentRequest current_request;
    private NewRequest new_request;

    public CurrentRequest getCurrentRequest() {
        return current_request;
    }

    public NewRequest getNewRequest() {
        return new_request;
    }

    public static class CurrentRequest {
        /**
         * Separate from the status inside Request; the two are independent fields and can differ,
         * so read the one the logic needs.
         */
        private String status;
        private Request request;
        private User user;

        public String getStatus() {
            return status;
        }

        public Request getRequest() {
            return request;
        }

        public User getUser() {
            return user;
        }
    }

    /**
     * Unlike CurrentRequest it has no status field, so only the nested Request's status is
     * available here.
     */
    public static class NewRequest {
        private Request request;
        private User user;

        public Request getRequest() {
            return request;
        }

        public User getUser() {
            return user;
        }
    }

    /**
     * Shared by both parts. Every field, id, distance, weight and biddingprice included, is a
     * String, so numeric use needs a parse.
     */
    public static class Request {
        private String id;
        private String user_id;
        private String status;
        private String src_address;
        private String des_address;
        private String distance;
        private String via;
        private String loadingtype;
        private String typesofgoods;
        private String weight;
        private String biddingprice;
        private String contact_person;
        private String payment_method;

        public String getId() {
            return id;
        }

        public String getUserId() {
            return user_id;
        }

        public String getStatus() {
            return status;
        }

        public String getSrcAddress() {
            return src_address;
        }

        public String getDesAddress() {
            return des_address;
        }

        public String getDistance() {
            return distance;
        }

        public String getVia() {
            return via;
        }

        public String getLoadingtype() {
            return loadingtype;
        }

        public String getTypesofgoods() {
            return typesofgoods;
        }

        public String getWeight() {
            return weight;
        }

        public String getBiddingprice() {
            return biddingprice;
        }

        public String getContact_person() {
            return contact_person;
        }

        public String getPayment_method() {
            return payment_method;
        }
    }

    /**
     * The person attached to a request; rating is a String, so compare it numerically only after
     * parsing.
     */
    public static class User {
        private String name;
        private String contact;
        private String rating;
        private String profile_image;

        public String getName() {
            return name;
        }

        public String getContact() {
            return contact;
        }

        public String getRating() {
            return rating;
        }

        public String getProfileImage() {
            return profile_image;
        }
    }
}
