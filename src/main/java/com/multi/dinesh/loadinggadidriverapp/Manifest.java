/*
 * Holds the cloud-to-device messaging permission name as a compile-time string constant.
 */
package com.multi.dinesh.loadinggadidriverapp;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.multi.dinesh.loadinggadidriverapp.permission.C2D_MESSAGE";
    }
}
