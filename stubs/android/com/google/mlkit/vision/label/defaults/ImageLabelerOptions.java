// STAND-IN for ML Kit image labeling (com.google.mlkit:image-labeling), which the registry does not
// serve. Only the members the callers use. The on-device labeling model is not here: process()
// fails with MlKitException UNAVAILABLE (no canned labels). Not the library's code.
package com.google.mlkit.vision.label.defaults;

public class ImageLabelerOptions {
    public static final ImageLabelerOptions DEFAULT_OPTIONS = new ImageLabelerOptions();

    private ImageLabelerOptions() {
    }
}
