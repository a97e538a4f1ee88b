// STAND-IN for Google Play services' SafetyNetApi (see SafetyNet.java): only the reCAPTCHA
// answer's token, the one member the code reads.
package com.google.android.gms.safetynet;

public interface SafetyNetApi {
    final class RecaptchaTokenResponse {
        private final String tokenResult;

        RecaptchaTokenResponse(String tokenResult) {
            this.tokenResult = tokenResult;
        }

        public String getTokenResult() {
            return tokenResult;
        }
    }
}
