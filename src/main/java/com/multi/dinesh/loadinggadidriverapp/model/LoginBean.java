/*
 * Holds one auth token string, read only through its getter; nothing here sets it.
 */
package com.multi.dinesh.loadinggadidriverapp.model;

public class LoginBean {

    private String authtoken;

    public String getAuthtoken() {
        return authtoken;
    }
}
