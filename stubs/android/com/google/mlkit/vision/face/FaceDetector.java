// STAND-IN for ML Kit face detection (com.google.mlkit:face-detection), which the registry does not
// serve. Only the members the callers use. The on-device face model is not here: process() fails
// with MlKitException UNAVAILABLE (no canned faces). Not the library's code.
package com.google.mlkit.vision.face;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;

public class FaceDetector {
    FaceDetector() {
    }

    public Task<List<Face>> process(InputImage image) {
        return Tasks.forException(new MlKitException("No face detection model here", MlKitException.UNAVAILABLE));
    }
}
