// Stand-in for the Paytm payment gateway SDK (com.paytm.pgsdk), which is not served: it takes the
// order and its checksum and answers at once, without a payment page. It always answers unpaid
// (STATUS TXN_FAILURE); only test code may set testPaid, and then an order that carries a checksum
// is answered paid (TXN_SUCCESS).
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;

public class PaytmPGService {

    /** Set only by test code: answer orders with a checksum as paid. The app never sets it. */
    public static boolean testPaid = false;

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
        String checksum = order == null ? "" : value("CHECKSUMHASH");
        boolean paid = testPaid && !checksum.isEmpty();

        Bundle response = new Bundle();
        response.putString("ORDERID", orderId);
        response.putString("TXNID", "PGSTANDIN" + orderId);
        response.putString("TXNAMOUNT", order == null ? "" : value("TXN_AMOUNT"));
        response.putString("STATUS", paid ? "TXN_SUCCESS" : "TXN_FAILURE");
        response.putString("RESPCODE", paid ? "01" : "227");
        response.putString("RESPMSG", paid ? "Txn Success" : "Your payment has been declined by your bank.");
        inPaymentTransactionCallback.onTransactionResponse(response);
    }

    private String value(String key) {
        String v = order.getRequestParamMap().get(key);
        return v == null ? "" : v;
    }
}
