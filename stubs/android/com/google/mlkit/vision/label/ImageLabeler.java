// STAND-IN for ML Kit image labeling (com.google.mlkit:image-labeling), which the registry does not
// serve. Only the members the callers use. The on-device labeling model is not here: process()
// fails with MlKitException UNAVAILABLE (no canned labels). Not the library's code.
package com.google.mlkit.vision.label;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;

public class ImageLabeler {
    ImageLabeler() {
    }

    public Task<List<ImageLabel>> process(InputImage image) {
        return Tasks.forException(new MlKitException("No image labeling model here", MlKitException.UNAVAILABLE));
    }
}
