package com.example.samsungtestproject.data;

/**
 * The type Rating disclaimer.
 */
public class RatingDisclaimer {
    /**
     * The capitalised name is the JSON key when read by field name, so renaming it stops the text
     * from being read.
     */
    private String DisclaimerText;

    /**
     * Instantiates a new Rating disclaimer.
     */
    public RatingDisclaimer() {
    }

    /**
     * Gets disclaimer text.
     *
     * @return the disclaimer text
     */
    public String getDisclaimerText() {
        return DisclaimerText;
    }
}
