// STAND-IN for the Firebase ML custom-model API (com.google.firebase:firebase-ml-model-interpreter /
// firebase-ml-common, package com.google.firebase.ml.*), which the registry does not serve. Only the
// members the mirror SDK's detection code calls. There is no Firebase project or TensorFlow Lite
// runtime here: remote downloads fail, nothing is reported downloaded, and running the interpreter
// fails with FirebaseMLException (no canned detection results). Not the library's code.
package com.google.firebase.ml.custom;

import java.util.ArrayList;
import java.util.List;

public class FirebaseModelInputs {
    private final List<Object> inputs;

    private FirebaseModelInputs(List<Object> inputs) {
        this.inputs = inputs;
    }

    public static class Builder {
        private final List<Object> inputs = new ArrayList<>();

        public Builder add(Object input) {
            inputs.add(input);
            return this;
        }

        public FirebaseModelInputs build() {
            return new FirebaseModelInputs(inputs);
        }
    }
}
