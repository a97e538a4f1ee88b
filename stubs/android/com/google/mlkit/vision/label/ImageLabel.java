// STAND-IN for ML Kit image labeling (com.google.mlkit:image-labeling), which the registry does not
// serve. Only the members the callers use. The on-device labeling model is not here: process()
// fails with MlKitException UNAVAILABLE (no canned labels). Not the library's code.
package com.google.mlkit.vision.label;

public class ImageLabel {
    private final String text;
    private final float confidence;
    private final int index;

    ImageLabel(String text, float confidence, int index) {
        this.text = text;
        this.confidence = confidence;
        this.index = index;
    }

    public String getText() {
        return text;
    }

    public float getConfidence() {
        return confidence;
    }

    public int getIndex() {
        return index;
    }
}
