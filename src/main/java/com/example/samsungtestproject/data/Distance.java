package com.example.samsungtestproject.data;

/**
 * The type Distance.
 */
public class Distance {
  private String displayName;
  /**
   * Has no setters, so values come only from deserialisation; an absent key leaves it at 0.
   */
  private float multiplier;

  /**
   * Instantiates a new Distance.
   */
  public Distance() {
  }

  /**
   * Gets display name.
   *
   * @return the display name
   */
  public String getDisplayName() {
    return displayName;
  }

  /**
   * Gets multiplier.
   *
   * @return the multiplier
   */
  public float getMultiplier() {
    return multiplier;
  }
}
