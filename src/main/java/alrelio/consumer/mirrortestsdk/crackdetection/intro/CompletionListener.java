/*
 * Callback that receives a finished test's status, two strings and an extra Bundle.
 */
package alrelio.consumer.mirrortestsdk.crackdetection.intro;

import android.os.Bundle;

public interface CompletionListener {
    void onComplete(int status, String query, String desc, Bundle data);
}
