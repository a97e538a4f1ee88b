// STAND-IN for the Firebase ML custom-model API (com.google.firebase:firebase-ml-model-interpreter /
// firebase-ml-common, package com.google.firebase.ml.*), which the registry does not serve. Only the
// members the mirror SDK's detection code calls. There is no Firebase project or TensorFlow Lite
// runtime here: remote downloads fail, nothing is reported downloaded, and running the interpreter
// fails with FirebaseMLException (no canned detection results). Not the library's code.
package com.google.firebase.ml.common.modeldownload;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.common.FirebaseMLException;
import com.google.firebase.ml.custom.FirebaseCustomRemoteModel;

public class FirebaseModelManager {
    private static final FirebaseModelManager INSTANCE = new FirebaseModelManager();

    public static FirebaseModelManager getInstance() {
        return INSTANCE;
    }

    /** No Firebase project to download from: the task fails. */
    public Task<Void> download(FirebaseCustomRemoteModel model, FirebaseModelDownloadConditions conditions) {
        // Fails at once, ignoring the conditions the library would wait for.
        return Tasks.forException(new FirebaseMLException(
                "Remote model " + model.getModelName() + " can't be downloaded here", FirebaseMLException.UNAVAILABLE));
    }

    public Task<Boolean> isModelDownloaded(FirebaseCustomRemoteModel model) {
        return Tasks.forResult(false);
    }
}
