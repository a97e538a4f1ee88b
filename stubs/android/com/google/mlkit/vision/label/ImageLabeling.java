// STAND-IN for ML Kit image labeling (com.google.mlkit:image-labeling), which the registry does not
// serve. Only the members the callers use. The on-device labeling model is not here: process()
// fails with MlKitException UNAVAILABLE (no canned labels). Not the library's code.
package com.google.mlkit.vision.label;

import com.google.mlkit.vision.label.defaults.ImageLabelerOptions;

public final class ImageLabeling {
    private ImageLabeling() {
    }

    public static ImageLabeler getClient(ImageLabelerOptions options) {
        // Ignores options, unlike ML Kit.
        return new ImageLabeler();
    }
}
