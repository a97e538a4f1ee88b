// STAND-IN for the Firebase ML custom-model API (com.google.firebase:firebase-ml-model-interpreter /
// firebase-ml-common, package com.google.firebase.ml.*), which the registry does not serve. Only the
// members the mirror SDK's detection code calls. There is no Firebase project or TensorFlow Lite
// runtime here: remote downloads fail, nothing is reported downloaded, and running the interpreter
// fails with FirebaseMLException (no canned detection results). Not the library's code.
package com.google.firebase.ml.custom;

public class FirebaseModelOutputs {
    private final Object[] outputs;

    FirebaseModelOutputs(Object[] outputs) {
        this.outputs = outputs;
    }

    @SuppressWarnings("unchecked")
    public <T> T getOutput(int index) {
        return (T) outputs[index];
    }
}
