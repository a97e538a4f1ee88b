/*
 * Holds the data-binding variable ids; the only one, ALL, is 0.
 */
package alrelio.consumer.mirrortestsdk;

public class BR {
  public BR() {
  }

  public static final int ALL;

  static {
    ALL = 0;
  }
}
