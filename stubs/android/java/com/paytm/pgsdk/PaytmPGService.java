// Stand-in for the Paytm payment gateway SDK (com.paytm.pgsdk), which is not served: it takes the
// order and its checksum and answers at once, without a payment page. It answers every order
// unpaid (STATUS TXN_FAILURE); a paid answer lies among the tests alone.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;

public class PaytmPGService {

    private PaytmOrder order;

    public static PaytmPGService getStagingService() {
        return new PaytmPGService();
    }

    public synchronized void initialize(PaytmOrder inOrder) {
        order = inOrder;
    }

    /**
     * Answers the initialized order through the callback before returning.
     */
    public synchronized void startPaymentTransaction(Context inContext, PaytmPaymentTransactionCallback inPaymentTransactionCallback) {
        String orderId = order == null ? "" : value("ORDER_ID");

        Bundle response = new Bundle();
        response.putString("ORDERID", orderId);
        response.putString("TXNID", "PGSTANDIN" + orderId);
        response.putString("TXNAMOUNT", order == null ? "" : value("TXN_AMOUNT"));
        response.putString("STATUS", "TXN_FAILURE");
        response.putString("RESPCODE", "227");
        response.putString("RESPMSG", "Your payment has been declined by your bank.");
        inPaymentTransactionCallback.onTransactionResponse(response);
    }

    private String value(String key) {
        String v = order.getRequestParamMap().get(key);
        return v == null ? "" : v;
    }
}
