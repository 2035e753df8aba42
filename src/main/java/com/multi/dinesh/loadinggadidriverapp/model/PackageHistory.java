/*
 * Wraps a result list of plan-history entries. Every value, the price and date included, is a
 * String, so callers parse any number or date themselves.
 */
package com.multi.dinesh.loadinggadidriverapp.model;

import java.util.List;

public class PackageHistory {

    /**
     * Stays null unless filled from outside, so check it before iterating.
     */
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public static class Result {
        private String description;
        private String plan_name;
        private String duration;
        private String date;
        /**
         * Kept as text, so any arithmetic on the price needs a parse first.
         */
        private String package_price;

        public String getDescription() {
            return description;
        }

        public String getPlanName() {
            return plan_name;
        }

        public String getDuration() {
            return duration;
        }

        public String getDate() {
            return date;
        }

        public String getPackage_price() {
            return package_price;
        }
    }
}
