/*
 * A read-only OTP reply: result holds the code as a string.
 */
package com.multi.dinesh.loadinggadidriverapp.model;

public class GenerateOTPBean {

    /**
     * Null when the reply carries no result; the otp inside is null when absent.
     */
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String otp;

        public String getOtp() {
            return otp;
        }
    }
}
