/*
 * Wraps a result list of past request entries. Only the nested entry type is Serializable, so a
 * single entry can travel on its own while the wrapper cannot.
 */
package com.multi.dinesh.loadinggadidriverapp.model;

import java.io.Serializable;
import java.util.List;

public class RequestHistoryBean {

    /**
     * Null until filled from outside; getResult returns this very list.
     */
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    /** Serializable, because the list hands an entry to TripDetails as an Intent extra. */
    public static class Result implements Serializable {
        private String src_address;
        private String des_address;
        /**
         * Free text here; nothing in the class limits which status values appear.
         */
        private String status;
        private String date;
        private String user_name;
        private String goods;
        /**
         * amount and payment_status below are Strings, so a sum or a status check needs a parse or
         * a string comparison.
         */
        private String amount;
        private String txn_id;
        private String weight;
        private String payment_status;

        public String getSrcAddress() {
            return src_address;
        }

        public String getDesAddress() {
            return des_address;
        }

        public String getStatus() {
            return status;
        }

        public String getDate() {
            return date;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getGoods() {
            return goods;
        }

        public String getAmount() {
            return amount;
        }

        public String getTxn_id() {
            return txn_id;
        }

        public String getWeight() {
            return weight;
        }

        public String getPayment_status() {
            return payment_status;
        }
    }
}
