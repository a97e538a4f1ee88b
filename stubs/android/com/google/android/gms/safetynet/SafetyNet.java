// STAND-IN for Google Play services' SafetyNet entry point (play-services-safetynet), whose
// reCAPTCHA check needs Play services on the device and Google's server, neither of which can be
// reached here. It holds only what the code calls: getClient(context).verifyWithRecaptcha(key).
package com.google.android.gms.safetynet;

import android.content.Context;

public final class SafetyNet {
    private SafetyNet() {
    }

    /**
     * Ignores the context, unlike the library.
     */
    public static SafetyNetClient getClient(Context context) {
        return new SafetyNetClient();
    }
}
