// STAND-IN for the Firebase ML custom-model API (com.google.firebase:firebase-ml-model-interpreter /
// firebase-ml-common, package com.google.firebase.ml.*), which the registry does not serve. Only the
// members the mirror SDK's detection code calls. There is no Firebase project or TensorFlow Lite
// runtime here: remote downloads fail, nothing is reported downloaded, and running the interpreter
// fails with FirebaseMLException (no canned detection results). Not the library's code.
package com.google.firebase.ml.common;

/**
 * Unlike the library, not a FirebaseException.
 */
public class FirebaseMLException extends Exception {
    public static final int UNAVAILABLE = 14;

    private final int code;

    public FirebaseMLException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
