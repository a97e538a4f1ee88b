/*
 * Static setter that writes the intro presenter into CrackScreenIntroActivity's package-visible
 * presenter field.
 */
package alrelio.consumer.mirrortestsdk.crackdetection.intro;

public final class CrackScreenIntroMembersInjector {
  public static void injectPresenter(
      CrackScreenIntroActivity instance, CrackDetectionIntroPresenter presenter) {
    instance.presenter = presenter;
  }
}
