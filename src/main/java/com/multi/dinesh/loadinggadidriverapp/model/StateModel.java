/*
 * Wraps a result list of id and name pairs. Both are Strings, so compare ids with equals, not ==.
 */
package com.multi.dinesh.loadinggadidriverapp.model;

import java.util.List;

public class StateModel {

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
    }
}
