/*
 * Declares the backend's HTTP endpoints as a Retrofit interface, which AppConfig turns into
 * proxies bound to either of its two base URLs. Every method returns a Call<ResponseBody>, so the
 * raw body comes back unparsed, and the caller must decode it and close it. A Call runs once,
 * through execute or enqueue, and must be cloned to retry. Form-encoded methods send @Field pairs,
 * and multipart methods send named RequestBody parts plus unnamed file parts. Login, OTP, password
 * and profile calls come in parallel forms for the driver, driverjob, godown and transporter
 * paths.
 */
package com.multi.dinesh.loadinggadidriverapp.rest;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * No path starts with "/", so Retrofit appends each path to the client's base URL, keeping a
 * "webservice/" segment when there is one, instead of replacing the base path.
 */
public interface LoadInterface
{
    /**
     * The header name is lowercase here and "Authorization" elsewhere, but HTTP header names are
     * case-insensitive, so both forms reach the server as the same header. Retrofit adds no
     * prefix, so the token string is sent exactly as passed.
     */
    @FormUrlEncoded
    @POST("Driver/driver_logout")
    Call<ResponseBody> getLogout(@Header("authorization") String authorization,
                                 @Field("s") String s);

    @FormUrlEncoded
    @POST("driver/analytics")
    Call<ResponseBody> getCustomanalytics(@Header("authorization") String authorization,
                                          @Field("screen_name") String screen_name,
                                          @Field("emi_no") String emi_no,
                                          @Field("user_type") String user_type);

    /**
     * The body carries only user_type, so the account is identified through the header token
     * alone.
     */
    @FormUrlEncoded
    @POST("plan/packagesSubscribtion_history")
    Call<ResponseBody> getPackageHistory(@Header("authorization") String authorization,
                                          @Field("user_type") String user_type);

    @FormUrlEncoded
    @POST("bystatus/versionUpdate")
    Call<ResponseBody> getAppVersion(@Header("authorization") String authorization,
                                     @Field("user_type") String user_type);


    /**
     * request_id and status are strings, so a numeric id must be turned into text by the caller
     * before this call.
     */
    @FormUrlEncoded
    @POST("request/update_status")
    Call<ResponseBody> update_status(@Header("Authorization") String authorization,
                                     @Field("request_id") String request_id,
                                     @Field("status") String status);

    /**
     * A POST with no body annotation, so Retrofit sends an empty body and the header carries all
     * the data. requestOnResume_driver and getcoupen below are built the same way.
     */
    @POST("my_coupen_history")
    Call<ResponseBody> my_coupen_history(@Header("Authorization") String authorizationToken);


    /**
     * One of the two GET calls in this interface, with getpackage the other, and neither takes a
     * header argument.
     */
    @GET("cities/getcitynational")
    Call<ResponseBody> getCity();


    /**
     * The path has no account-kind prefix, so it lands directly under whichever base URL the
     * issuing client has.
     */
    @FormUrlEncoded
    @POST("update_driver_status")
    Call<ResponseBody> update_driver_status(@Header("Authorization") String authorizationToken,
                                            @Field("status_duty") String status_duty);

    @POST("RequestOnresume_live/driverOnResume")
    Call<ResponseBody> requestOnResume_driver(@Header("Authorization") String authorizationToken);

    @POST("getcoupen")
    Call<ResponseBody> getcoupen(@Header("Authorization") String authorizationToken);

    /**
     * The four forgot_password calls differ only in path prefix and method suffix. Each sends a
     * single "contact" field and no header.
     */
    @FormUrlEncoded
    @POST("godown/forgot_password")
    Call<ResponseBody> forgot_passwordGdn(@Field("contact") String contact);

    @FormUrlEncoded
    @POST("transporter/forgot_password")
    Call<ResponseBody> forgot_passwordTrs(@Field("contact") String contact);

    @FormUrlEncoded
    @POST("driverjob/forgot_password")
    Call<ResponseBody> forgot_passwordDJ(@Field("contact") String contact);

    @FormUrlEncoded
    @POST("driver/forgot_password")
    Call<ResponseBody> forgot_password(@Field("contact") String contact);

    /**
     * The four change_password variants share the old_password and new_password keys and differ
     * only in path prefix. The variant must match the kind of account the token belongs to.
     */
    @FormUrlEncoded
    @POST("godown/change_password")
    Call<ResponseBody> change_passwordGdn(@Header("Authorization") String authorizationToken,
                                        @Field("old_password") String old_password,
                                        @Field("new_password") String new_password);

    @FormUrlEncoded
    @POST("transporter/change_password")
    Call<ResponseBody> change_passwordTrs(@Header("Authorization") String authorizationToken,
                                        @Field("old_password") String old_password,
                                        @Field("new_password") String new_password);

    @FormUrlEncoded
    @POST("driverjob/change_password")
    Call<ResponseBody> change_passwordDJ(@Header("Authorization") String authorizationToken,
                                          @Field("old_password") String old_password,
                                          @Field("new_password") String new_password);

    @FormUrlEncoded
    @POST("driver/change_password")
    Call<ResponseBody> change_password(@Header("Authorization") String authorizationToken,
                                       @Field("old_password") String old_password,
                                       @Field("new_password") String new_password);

    /**
     * The message goes as a form field, so Retrofit URL-encodes its spaces and punctuation; the
     * server receives the decoded text.
     */
    @FormUrlEncoded
    @POST("help/help_driver")
    Call<ResponseBody> help(@Header("authorization") String authorizationToken,
                                  @Field("contact") String contact,
                                  @Field("message") String  message);



    /**
     * Sends no header. The four fields are contact, password, emi_no and register_id, in that
     * order. driver_job_login and godown_login keep this order but use the key "contact" instead
     * of "driver_contact".
     */
    @FormUrlEncoded
    @POST("driver/driverlogin")
    Call<ResponseBody> driverlogin(@Field("driver_contact") String driver_contact,
                                   @Field("password") String password,
                                   @Field("emi_no") String emi_no,
                                   @Field("register_id") String register_id);

    /**
     * Here "token" is a body field, not the authorization header, and the call sends no header at
     * all.
     */
    @FormUrlEncoded
    @POST("driver/update_driver_regis")
    Call<ResponseBody> update_driver_regis(@Field("driver_id") String driver_id,
                                           @Field("token") String token);

    /**
     * vehicle_type, driverjob_type and facility each take a single lang field and send no header.
     */
    @FormUrlEncoded
    @POST("vehicle_type/vehicle_type")
    Call<ResponseBody> getVehicleType(@Field("lang") String lang);

    @FormUrlEncoded
    @POST("driverjob/driverjob_type")
    Call<ResponseBody> driverjob_type(@Field("lang") String lang);

    /**
     * The OTP calls use a different key per account kind: driver_contact here, contact for
     * driverjob, and mobile_no for godown and transporter. Each key is sent exactly as written.
     */
    @FormUrlEncoded
    @POST("driver/generateotp")
    Call<ResponseBody> generateotp(@Field("driver_contact") String driver_contact);

    @FormUrlEncoded
    @POST("driverjob/generateotp")
    Call<ResponseBody> generateotpDJ(@Field("contact") String contact);

    @FormUrlEncoded
    @POST("godown/generateotp_godown")
    Call<ResponseBody> generateotp_godown(@Field("mobile_no") String mobile_no);

    @FormUrlEncoded
    @POST("transporter/generateotp_transport")
    Call<ResponseBody> generateotp_transport(@Field("mobile_no") String mobile_no);

    @FormUrlEncoded
    @POST("godown/facility")
    Call<ResponseBody> facility(@Field("lang") String lang);

    /**
     * getStates takes no input, while getCities narrows its result by a state_id string.
     */
    @FormUrlEncoded
    @POST("cities/getcities")
    Call<ResponseBody> getCities(@Field("state_id") String state_id);

    @POST("cities/getstate")
    Call<ResponseBody> getStates();

    /**
     * The nine values are sent under the uppercase keys shown, all as strings, so any amount
     * formatting happens before the call. The path names a script relative to the base URL, so the
     * final address depends on which AppConfig client issues it.
     */
    @FormUrlEncoded
    @POST("Paytm_App_Checksum_Kit_PHP-master/generateChecksum.php")
    Call<ResponseBody> getChecksum(@Field("MID") String MID,
                                   @Field("ORDER_ID") String ORDER_ID,
                                   @Field("CUST_ID") String CUST_ID,
                                   @Field("CHANNEL_ID") String CHANNEL_ID,
                                   @Field("TXN_AMOUNT") String TXN_AMOUNT,
                                   @Field("WEBSITE") String WEBSITE,
                                   @Field("CALLBACK_URL") String CALLBACK_URL,
                                   @Field("MOBILE_NO") String MOBILE_NO,
                                   @Field("INDUSTRY_TYPE_ID") String INDUSTRY_TYPE_ID);

    /**
     * This call is multipart rather than form-encoded, so each of the six values must be wrapped
     * in a RequestBody before the call.
     */
    @Multipart
    @POST("new_hash.php")
    Call<ResponseBody> getHashCall(@Part("key") RequestBody key,
                                   @Part("txnid") RequestBody txnid,
                                   @Part("amount") RequestBody amount,
                                   @Part("productinfo") RequestBody productinfo,
                                   @Part("firstname") RequestBody firstname,
                                   @Part("email") RequestBody email);


    /**
     * driver_details_cancel and get_driveravaliblity both send only place_status beside the token.
     */
    @FormUrlEncoded
    @POST("driverinternal/driver_details_cancel")
    Call<ResponseBody> driver_details_cancel(@Header("authorization") String authorizationToken,
                                             @Field("place_status") String place_status);

    /**
     * Coordinates, weight and price are all strings, so the caller chooses the number format.
     * Arguments bind by position. The source group runs lat, lon, address, but the destination
     * address comes before des_lat and des_lon, so same-typed arguments are easy to misplace.
     */
    @FormUrlEncoded
    @POST("driverinternal/driveraddload")
    Call<ResponseBody> driveravaliblity(@Header("authorization") String authorizationToken,
                                        @Field("src_lat") String src_lat,
                                        @Field("src_lon") String src_lon,
                                        @Field("src_address") String src_address,
                                        @Field("des_address") String des_address,
                                        @Field("des_lat") String des_lat,
                                        @Field("des_lon") String des_lon,
                                        @Field("weight") String weight,
                                        @Field("price") String price);

    @FormUrlEncoded
    @POST("driverinternal/get_driveraddload")
    Call<ResponseBody> get_driveravaliblity(@Header("authorization") String authorizationToken,
                                        @Field("place_status") String place_status);

    /**
     * accept_request, cancel_request and verify_request all key on request_id: accept adds a
     * price, cancel adds a status and a reason, and verify adds an otp.
     */
    @FormUrlEncoded
    @POST("request/accept_request")
    Call<ResponseBody> accept_request(@Header("Authorization") String authorization,
                                      @Field("request_id") String request_id,
                                      @Field("status") String status,
                                      @Field("price") String price);

    /**
     * Takes 31 parameters: 25 named RequestBody parts and six unnamed MultipartBody.Part files,
     * bound by position. Swapping two neighbouring arguments still compiles but sends values under
     * the wrong names. Each file part carries its own field name and filename, usually set through
     * MultipartBody.Part.createFormData, and Retrofit skips a null part.
     */
    @Multipart
    @POST("driver/signupdriver")
    Call<ResponseBody> signupdriver(@Part("driver_name") RequestBody driver_name,
                                    @Part("driver_contact") RequestBody driver_contact,
                                    @Part("alt_contact") RequestBody alt_contact,
                                    @Part("driver_email") RequestBody driver_email,
                                    @Part("license_number") RequestBody license_number,
                                    @Part("driver_aadhar_no") RequestBody driver_aadhar_no,
                                    @Part("password") RequestBody password,
                                    @Part("vehicle_type") RequestBody vehicle_type,
                                    @Part("wheel_type") RequestBody wheel_type,
                                    @Part("cover_type") RequestBody cover_type,
                                    @Part("vehicle_no") RequestBody vehicle_no,
                                    @Part("vehicle_model") RequestBody vehicle_model,
                                    @Part("address") RequestBody address,
                                    @Part("working_time_start") RequestBody working_time_start,
                                    @Part("working_time_end") RequestBody working_time_end,
                                    @Part("working_area") RequestBody working_area,
                                    @Part("vehicle_capacity") RequestBody vehicle_capacity,
                                    @Part("loading_unit") RequestBody loading_unit,
                                    @Part("reference_id") RequestBody reference_id,
                                    @Part("owner_name") RequestBody owner_name,
                                    @Part("aadhar_no") RequestBody aadhar_no,
                                    @Part("owner_contact") RequestBody owner_contact,
                                    @Part("owner_alt_contact") RequestBody owner_alt_contact,
                                    @Part("otp") RequestBody otp,
                                    @Part("emi_no") RequestBody emi_no,
                                    @Part MultipartBody.Part file1,
                                    @Part MultipartBody.Part file2,
                                    @Part MultipartBody.Part file3,
                                    @Part MultipartBody.Part file4,
                                    @Part MultipartBody.Part file5,
                                    @Part MultipartBody.Part file6
                            );

    /**
     * Multipart but with no file part. Every value, password and confirm_password included, must
     * be wrapped in a RequestBody.
     */
    @Multipart
    @POST("godown/add_godown")
    Call<ResponseBody> add_godown(@Part("owner_name") RequestBody owner_name,
                                  @Part("mobile_no") RequestBody mobile_no,
                                  @Part("landline_no") RequestBody landline_no,
                                  @Part("email_address") RequestBody email_address,
                                  @Part("area_sq_feet") RequestBody area_sq_feet,
                                  @Part("rate_sq_feet") RequestBody rate_sq_feet,
                                  @Part("address") RequestBody address,
                                  @Part("password") RequestBody password,
                                  @Part("confirm_password") RequestBody confirm_password,
                                  @Part("facility_type") RequestBody facility_type,
                                  @Part("otp") RequestBody otp,
                                  @Part("emi_no") RequestBody emi_no,
                                  @Part("reference_id") RequestBody reference_id
    );

    /**
     * Twenty named parts and no files. The reference key is spelled refrence_id here and
     * reference_id in the driver and godown calls, and each key goes out exactly as written.
     */
    @Multipart
    @POST("transporter/add_transport")
    Call<ResponseBody> add_transport(@Part("firm_name") RequestBody firm_name,
                                     @Part("owner_name") RequestBody owner_name,
                                     @Part("mobile_no") RequestBody mobile_no,
                                     @Part("otp") RequestBody otp,
                                     @Part("landline_no") RequestBody landline_no,
                                     @Part("head_office") RequestBody head_office,
                                     @Part("city_office") RequestBody city_office,
                                     @Part("transport_cities") RequestBody transport_cities,
                                     @Part("address") RequestBody address,
                                     @Part("transport_local_city") RequestBody transport_local_city,
                                     @Part("local_address") RequestBody local_address,
                                     @Part("loading_address") RequestBody loading_address,
                                     @Part("delivery_address") RequestBody delivery_address,
                                     @Part("password") RequestBody password,
                                     @Part("working_start_time") RequestBody working_start_time,
                                     @Part("working_end_time") RequestBody working_end_time,
                                     @Part("refrence_id") RequestBody refrence_id,
                                     @Part("transport_type") RequestBody transport_type,
                                     @Part("gst_no") RequestBody gst_no,
                                     @Part("emi_no") RequestBody emi_no
    );


    /**
     * Sends the package choice and payment_status under a token. sendTransctionDetail below
     * carries the same email, user_type, payment_status and contact_number fields, but sends no
     * header and names its package field pakage_id.
     */
    @FormUrlEncoded
    @POST("plan/packagesSubscribtion")
    Call<ResponseBody> SubscribePackage(@Header("authorization") String authorizationToken,
                                        @Field("email") String email,
                                        @Field("package_id") String package_id,
                                        @Field("user_type") String user_type,
                                        @Field("payment_status") String payment_status,
                                        @Field("contact_number") String contact_number);

    @GET("plan/packages")
    Call<ResponseBody> getpackage();

    /**
     * All nine values are strings, including amount and date, so their format is fixed entirely by
     * the caller.
     */
    @FormUrlEncoded
    @POST("driver/transaction")
    Call<ResponseBody> sendTransctionDetail(
            @Field("email") String email,
            @Field("txn_id") String txn_id,
            @Field("amount") String amount,
            @Field("type") String type,
            @Field("pakage_id") String pakage_id,
            @Field("date") String date,
            @Field("user_type") String user_type,
            @Field("payment_status") String payment_status,
            @Field("contact_number") String contact_number
    );

    /**
     * Keeps signupdriver's part order but starts with the token header and has no emi_no part: one
     * header, 24 named parts and the same six file slots.
     */
    @Multipart
    @POST("driver/driverupdate")
    Call<ResponseBody> driverupdate(@Header("Authorization") String authorizationToken,
                                    @Part("driver_name") RequestBody driver_name,
                                    @Part("driver_contact") RequestBody driver_contact,
                                    @Part("alt_contact") RequestBody alt_contact,
                                    @Part("driver_email") RequestBody driver_email,
                                    @Part("license_number") RequestBody license_number,
                                    @Part("driver_aadhar_no") RequestBody driver_aadhar_no,
                                    @Part("password") RequestBody password,
                                    @Part("vehicle_type") RequestBody vehicle_type,
                                    @Part("wheel_type") RequestBody wheel_type,
                                    @Part("cover_type") RequestBody cover_type,
                                    @Part("vehicle_no") RequestBody vehicle_no,
                                    @Part("vehicle_model") RequestBody vehicle_model,
                                    @Part("address") RequestBody address,
                                    @Part("working_time_start") RequestBody working_time_start,
                                    @Part("working_time_end") RequestBody working_time_end,
                                    @Part("working_area") RequestBody working_area,
                                    @Part("vehicle_capacity") RequestBody vehicle_capacity,
                                    @Part("loading_unit") RequestBody loading_unit,
                                    @Part("reference_id") RequestBody reference_id,
                                    @Part("owner_name") RequestBody owner_name,
                                    @Part("aadhar_no") RequestBody aadhar_no,
                                    @Part("owner_contact") RequestBody owner_contact,
                                    @Part("owner_alt_contact") RequestBody owner_alt_contact,
                                    @Part("otp") RequestBody otp,
                                    @Part MultipartBody.Part file1,
                                    @Part MultipartBody.Part file2,
                                    @Part MultipartBody.Part file3,
                                    @Part MultipartBody.Part file4,
                                    @Part MultipartBody.Part file5,
                                    @Part MultipartBody.Part file6
    );





    /**
     * Sends the token, eight named parts and a single file part; neither password field is part of
     * this update.
     */
    @Multipart
    @POST("godown/update_godown")
    Call<ResponseBody> update_godown(@Header("Authorization") String authorizationToken,
                                     @Part("owner_name") RequestBody owner_name,
                                     @Part("mobile_no") RequestBody mobile_no,
                                     @Part("landline_no") RequestBody landline_no,
                                     @Part("email_address") RequestBody email_address,
                                     @Part("area_sq_feet") RequestBody area_sq_feet,
                                     @Part("rate_sq_feet") RequestBody rate_sq_feet,
                                     @Part("address") RequestBody address,
                                     @Part("facility_type") RequestBody facility_type,
                                     @Part MultipartBody.Part file
    );


    /**
     * Body-less like the other profile calls. The path begins with a capital "Godown", and that
     * segment is sent exactly as written.
     */
    @POST("Godown/godown_profile")
    Call<ResponseBody> godown_profile(@Header("Authorization") String authorizationToken
    );

    /**
     * Compared with add_transport, this drops mobile_no, otp, local_address, password, both
     * working times, refrence_id, transport_type and emi_no, and adds one file part.
     */
    @Multipart
    @POST("transporter/update_transport")
    Call<ResponseBody> update_transport(@Header("Authorization") String authorizationToken,
                                     @Part("firm_name") RequestBody firm_name,
                                     @Part("owner_name") RequestBody owner_name,
                                     @Part("landline_no") RequestBody landline_no,
                                     @Part("head_office") RequestBody head_office,
                                     @Part("city_office") RequestBody city_office,
                                     @Part("transport_cities") RequestBody transport_cities,
                                     @Part("address") RequestBody address,
                                     @Part("transport_local_city") RequestBody transport_local_city,
                                     @Part("loading_address") RequestBody loading_address,
                                     @Part("delivery_address") RequestBody delivery_address,
                                     @Part("gst_no") RequestBody gst_no,
                                     @Part MultipartBody.Part file
    );

    /**
     * Each file argument is a List, so Retrofit adds every element as its own part and an empty
     * list adds none. The description part comes after the files in the request body.
     */
    @Multipart
    @POST("post_class_news")
    Call<ResponseBody> post_class_news(@Part("class_name") RequestBody class_name,
                                    @Part("news_name") RequestBody news_name,
                                    @Part List<MultipartBody.Part> file1,
                                    @Part List<MultipartBody.Part> file2,
                                    @Part List<MultipartBody.Part> file3,
                                    @Part("description") RequestBody description
    );

    /**
     * Thirteen named parts and two file parts. working_experience follows emi_no, so argument
     * order must track this declaration exactly.
     */
    @Multipart
   @POST("driverjob/driver_job_signup")
   Call<ResponseBody> driver_job_signup(@Part("driver_name") RequestBody driver_name,
                                   @Part("contact") RequestBody contact,
                                   @Part("email") RequestBody email,
                                   @Part("license_number") RequestBody license_number,
                                   @Part("aadhar_number") RequestBody aadhar_number,
                                   @Part("password") RequestBody password,
                                   @Part("address") RequestBody address,
                                   @Part("vehicle_type") RequestBody vehicle_type,
                                   @Part("job_type") RequestBody job_type,
                                   @Part("driver_type") RequestBody driver_type,
                                   @Part("otp") RequestBody otp,
                                   @Part("emi_no") RequestBody emi_no,
                                   @Part("working_experience") RequestBody working_experience,
                                   @Part MultipartBody.Part file1,
                                   @Part MultipartBody.Part file2
                                   );

    /**
     * Uses the same four-field order as driverlogin, with the number keyed as "contact".
     */
    @FormUrlEncoded
    @POST("driverjob/driver_job_login")
    Call<ResponseBody> driver_job_login(@Field("contact") String contact,
                                   @Field("password") String password,
                                   @Field("emi_no") String emi_no,
                                   @Field("register_id") String register_id);


     /**
      * Latitude and longitude go as strings under the token, one position per call.
      */
     @FormUrlEncoded
     @POST("update_location_driver")
     Call<ResponseBody> update_location_driver(@Header("Authorization") String authorization,
                                               @Field("lat") String lat,
                                               @Field("lon") String lon);


    /**
     * Has ten named parts and three file parts, one more file than driver_job_signup. Password,
     * otp and emi_no are left out of the update.
     */
    @Multipart
    @POST("driverjob/driver_job_update")
    Call<ResponseBody> driver_job_update(@Header("Authorization") String authorization,
                                         @Part("driver_name") RequestBody driver_name,
                                         @Part("contact") RequestBody contact,
                                         @Part("email") RequestBody email,
                                         @Part("license_number") RequestBody license_number,
                                         @Part("aadhar_number") RequestBody aadhar_number,
                                         @Part("address") RequestBody address,
                                         @Part("vehicle_type") RequestBody vehicle_type,
                                         @Part("job_type") RequestBody job_type,
                                         @Part("driver_type") RequestBody driver_type,
                                         @Part("working_experience") RequestBody working_experience,
                                         @Part MultipartBody.Part file1,
                                         @Part MultipartBody.Part file2,
                                         @Part MultipartBody.Part file3
    );

    /**
     * Body-less, like profiledata, transport_profile and godown_profile, so the token alone
     * selects whose profile is returned.
     */
    @POST("driverjob/driverjob_profile")
    Call<ResponseBody> driverjob_profile(@Header("Authorization") String authorization);


    /**
     * Puts emi_no before password and has no register_id. All three are strings, so passing
     * arguments in the driverlogin order compiles but sends swapped values.
     */
    @FormUrlEncoded
    @POST("transporter/transport_login")
    Call<ResponseBody> transport_login(@Field("mobile_no") String mobile_no,
                                               @Field("emi_no") String emi_no,
                                               @Field("password") String password);


    /**
     * Same key names and order as driver_job_login: contact, password, emi_no, register_id.
     */
    @FormUrlEncoded
    @POST("godown/godown_login")
    Call<ResponseBody> godown_login(@Field("contact") String contact,
                                   @Field("password") String password,
                                   @Field("emi_no") String emi_no,
                                   @Field("register_id") String register_id);



    @POST("driver/profiledata")
    Call<ResponseBody> profiledata(@Header("Authorization") String authorization);

   @POST("transporter/transport_profile")
   Call<ResponseBody> transport_profile(@Header("Authorization") String authorization);

    /**
     * Body-less POST, so the token alone selects which driver's trip history is returned.
     */
    @POST("trip_history_live/trip_history_driver")
    Call<ResponseBody> trip_history_driver(@Header("Authorization") String authorization);

    /**
     * rate travels as a string together with user_id and the review text; Retrofit URL-encodes all
     * three in the form body.
     */
    @FormUrlEncoded
    @POST("driver/rating")
    Call<ResponseBody>   rating(@Header("authorization") String authorization,
                                @Field("user_id") String user_id,
                                @Field("rate") String rate,
                                @Field("review") String review);

    /**
     * Sends status alongside reason, so the caller supplies both the cancellation state and its
     * text.
     */
    @FormUrlEncoded
    @POST("request/cancel_request")
    Call<ResponseBody> cancel_request(@Header("Authorization") String authorization,
                                      @Field("request_id") String request_id,
                                      @Field("status") String status,
                                      @Field("reason") String reason);

    /**
     * The otp is sent as a string, so leading zeros in a code survive as long as the caller keeps
     * it as text.
     */
    @FormUrlEncoded
    @POST("request/verify_request")
    Call<ResponseBody> verify_request(@Header("Authorization") String authorization,
                                     @Field("request_id") String request_id,
                                     @Field("otp") String otp);



}
