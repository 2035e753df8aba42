package com.multi.dinesh.loadinggadidriverapp.model;

import java.util.List;

public class GetCityModel {

    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public static class Result {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /** The city adapters show and filter their items by this text. */
        @Override
        public String toString() {
            return name;
        }
    }
}
