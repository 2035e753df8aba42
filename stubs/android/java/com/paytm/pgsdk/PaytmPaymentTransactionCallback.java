// Stand-in for the Paytm payment gateway SDK (com.paytm.pgsdk), which is not served: the callback a
// payment answers through. Only the member the app uses.
package com.paytm.pgsdk;

import android.os.Bundle;

public interface PaytmPaymentTransactionCallback {

    /**
     * The gateway's answer: STATUS ("TXN_SUCCESS" or "TXN_FAILURE"), ORDERID, TXNID, TXNAMOUNT,
     * RESPCODE and RESPMSG.
     */
    void onTransactionResponse(Bundle inResponse);
}
