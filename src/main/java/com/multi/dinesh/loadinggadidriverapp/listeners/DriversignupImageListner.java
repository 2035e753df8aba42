package com.multi.dinesh.loadinggadidriverapp.listeners;

/**
 * Hands a picked or cropped image path to the sign-up fragment; type names the slot
 * ("driverlicence", "adharfront", "adharback", "vehicle_reg", "vhcilepic").
 */
public interface DriversignupImageListner
{
    void onGetImage(String imagepath, String type);
}
