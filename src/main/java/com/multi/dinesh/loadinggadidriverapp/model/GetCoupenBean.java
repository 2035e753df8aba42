/*
 * The plan list as parsed in RechargeSignupActivity. Its rows keep the reply's order, and the buy
 * click relies on that to match them by position with the raw array.
 */
package com.multi.dinesh.loadinggadidriverapp.model;

import java.util.List;

public class GetCoupenBean {

    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public static class Result {
        private String description;
        private String plan_name;
        /**
         * The price stays a string, and the purchase sends it unchanged as the order amount.
         */
        private String price;
        private String duration;

        public String getDescription() {
            return description;
        }

        public String getPlan_name() {
            return plan_name;
        }

        public String getPrice() {
            return price;
        }

        public String getDuration() {
            return duration;
        }
    }
}
