/*
 * Declares a Retrofit endpoint that form-posts the Paytm payment parameters to the app's server
 * and expects a Checksum reply.
 */
package com.multi.dinesh.loadinggadidriverapp.Paytm;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Api {
    /**
     * Built from the AppConfig host when the interface is initialised, and it keeps its trailing
     * slash so Retrofit can resolve the relative pay_by_paytm path against it.
     */
    String BASE_URL = com.multi.dinesh.loadinggadidriverapp.rest.AppConfig.getHost() + "service/webservice/" ;

    @FormUrlEncoded
    @POST("pay_by_paytm")
    Call<Checksum> getChecksum(
            @Field("MID") String mId,
            @Field("ORDER_ID") String orderId,
            @Field("CUST_ID") String custId,
            @Field("CHANNEL_ID") String channelId,
            @Field("TXN_AMOUNT") String txnAmount,
            @Field("WEBSITE") String website,
            @Field("CALLBACK_URL") String callBackUrl,
            @Field("INDUSTRY_TYPE_ID") String industryTypeId
    );
}
