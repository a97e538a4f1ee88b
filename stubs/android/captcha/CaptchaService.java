// STAND-IN for the captcha check (a reCAPTCHA-style, sign-in-like Google service) that the mirror
// SDK's CaptchaValidationActivity runs before it asks the backend for a temp consumer. The service
// can't be reached here, so this asks the user nothing and hands back a placeholder response that
// says it comes from this stand-in; the replacement backend (stubs/backend) only checks that a
// challenge response is sent. The site key is passed through unused; none is invented.
package captcha;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class CaptchaService {
    /** The placeholder a solved captcha hands back here (a real service returns its own token). */
    public static final String STAND_IN_RESPONSE = "captcha-stand-in-response";

    public interface Listener {
        void onToken(String token);

        void onFailure(String message);
    }

    private CaptchaService() {
    }

    /** Answers on the main thread, as the real client does, once the activity's call returns. */
    public static void verify(Activity activity, String siteKey, Listener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!activity.isFinishing()) {
                listener.onToken(STAND_IN_RESPONSE);
            }
        });
    }
}
