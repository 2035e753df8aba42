/*
 * A read-only list of driver types, each an id and a type name, both kept as strings.
 */
package com.multi.dinesh.loadinggadidriverapp.model;

import java.util.List;

public class DriverTypeBean {

    /**
     * Null when the reply carries no list.
     */
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public static class Result {
        private String id;
        private String type;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }
    }
}
