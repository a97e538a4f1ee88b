// STAND-IN for Google Play services' SafetyNet client (see SafetyNet.java): the reCAPTCHA service
// can't be reached here, so verifyWithRecaptcha asks the user nothing and hands back a placeholder
// token that says it comes from this stand-in; the replacement backend (stubs/backend) only checks
// that a challenge response is sent. The site key is passed through unused; none is invented.
package com.google.android.gms.safetynet;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class SafetyNetClient {
    /** The placeholder a solved captcha hands back here (the real service returns its own token). */
    public static final String STAND_IN_RESPONSE = "captcha-stand-in-response";

    SafetyNetClient() {
    }

    /** A completed task: its listeners are called on the main thread, as the real client's are. */
    public Task<SafetyNetApi.RecaptchaTokenResponse> verifyWithRecaptcha(String siteKey) {
        return Tasks.forResult(new SafetyNetApi.RecaptchaTokenResponse(STAND_IN_RESPONSE));
    }
}
