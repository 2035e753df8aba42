// Stand-in for the Paytm payment gateway SDK (com.paytm.pgsdk), which is not served: the order a
// payment is made for (MID, ORDER_ID, CUST_ID, TXN_AMOUNT, ..., CHECKSUMHASH).
package com.paytm.pgsdk;

import java.util.HashMap;
import java.util.Map;

public class PaytmOrder {

    private final Map<String, String> requestParamMap;

    public PaytmOrder(HashMap<String, String> inRequestParamMap) {
        requestParamMap = new HashMap<>(inRequestParamMap);
    }

    public Map<String, String> getRequestParamMap() {
        return requestParamMap;
    }
}
