package com.multi.dinesh.loadinggadidriverapp.Paytm;

/**
 * Reply of Api.getChecksum (Gson): field names are the JSON keys.
 */
public class Checksum
{
    private String CHECKSUMHASH;
    private String ORDER_ID;
    private String payt_STATUS;

    public String getChecksumHash()
    {
        return CHECKSUMHASH;
    }

    public String getOrderId()
    {
        return ORDER_ID;
    }

    public String getPaytStatus()
    {
        return payt_STATUS;
    }
}
