// STAND-IN for the Firebase ML custom-model API (com.google.firebase:firebase-ml-model-interpreter /
// firebase-ml-common, package com.google.firebase.ml.*), which the registry does not serve. Only the
// members the mirror SDK's detection code calls. There is no Firebase project or TensorFlow Lite
// runtime here: remote downloads fail, nothing is reported downloaded, and running the interpreter
// fails with FirebaseMLException (no canned detection results). Not the library's code.
package com.google.firebase.ml.custom;

public final class FirebaseModelDataType {
    public static final int FLOAT32 = 1;
    public static final int BYTE = 3;

    private FirebaseModelDataType() {
    }
}
