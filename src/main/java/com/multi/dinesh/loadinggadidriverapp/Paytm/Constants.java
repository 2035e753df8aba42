/*
 * Fixed string values for the Paytm parameters that the checksum request in Api sends as form
 * fields.
 */
package com.multi.dinesh.loadinggadidriverapp.Paytm;

public class Constants {
    public static final String M_ID = "YOUR_MERCHANT_ID" ;
    public static  final String CHANNEL_ID = "WAP" ;
    public static final String WEBSITE = "DEFAULT" ;
    public static final String INDUSTRY_TYPE_ID = "Retail" ;
    public static final String CALLBACK_URL = "https://pguat.paytm.com/paytmchecksum/paytmCallback.jsp" ;
}
