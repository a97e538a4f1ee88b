package com.example.samsungtestproject.util;

public interface CaptchaListener {
    void onCaptchaResponse(boolean isCaptchaConnectionTimeout, String reason_message, String captcha);
}
