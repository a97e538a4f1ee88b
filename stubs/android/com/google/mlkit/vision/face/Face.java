// STAND-IN for ML Kit face detection (com.google.mlkit:face-detection), which the registry does not
// serve. Only the members the callers use. The on-device face model is not here: process() fails
// with MlKitException UNAVAILABLE (no canned faces). Not the library's code.
package com.google.mlkit.vision.face;

/** A detected face; the callers only count them. */
public class Face {
    private Face() {
    }
}
