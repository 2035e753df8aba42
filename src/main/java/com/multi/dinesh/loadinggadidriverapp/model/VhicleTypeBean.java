/*
 * Wraps a result list of vehicle types, each an id and a v_type label, both Strings. DataManager
 * keeps one instance for the whole app.
 */
package com.multi.dinesh.loadinggadidriverapp.model;

import java.util.List;

public class VhicleTypeBean {

    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public static class Result {
        private String id;
        private String v_type;

        public String getId() {
            return id;
        }

        public String getVType() {
            return v_type;
        }
    }
}
