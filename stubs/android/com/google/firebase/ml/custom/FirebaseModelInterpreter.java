// STAND-IN for the Firebase ML custom-model API (com.google.firebase:firebase-ml-model-interpreter /
// firebase-ml-common, package com.google.firebase.ml.*), which the registry does not serve. Only the
// members the mirror SDK's detection code calls. There is no Firebase project or TensorFlow Lite
// runtime here: remote downloads fail, nothing is reported downloaded, and running the interpreter
// fails with FirebaseMLException (no canned detection results). Not the library's code.
package com.google.firebase.ml.custom;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.common.FirebaseMLException;

public class FirebaseModelInterpreter {
    private FirebaseModelInterpreter() {
    }

    public static FirebaseModelInterpreter getInstance(FirebaseModelInterpreterOptions options) throws FirebaseMLException {
        return new FirebaseModelInterpreter();
    }

    /** No TensorFlow Lite runtime here: the task fails. */
    public Task<FirebaseModelOutputs> run(FirebaseModelInputs inputs, FirebaseModelInputOutputOptions options)
            throws FirebaseMLException {
        return Tasks.forException(new FirebaseMLException("No model interpreter here", FirebaseMLException.UNAVAILABLE));
    }
}
