/*
 * Callback interface that reports a captcha result: a verified flag, a token and a message.
 */
package com.example.samsungtestproject.util;

public interface CaptchaListener {
    void onCaptchaResponse(boolean verified, String token, String message);
}
