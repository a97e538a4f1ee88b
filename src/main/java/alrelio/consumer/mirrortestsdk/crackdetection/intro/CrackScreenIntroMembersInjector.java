package alrelio.consumer.mirrortestsdk.crackdetection.intro;

import h.a;

/**
 * Assigns the presenter straight into the activity's package-visible field.
 */
public final class CrackScreenIntroMembersInjector implements a<CrackScreenIntroActivity> {
  public static void injectPresenter(
      CrackScreenIntroActivity instance, CrackDetectionIntroPresenter presenter) {
    instance.presenter = presenter;
  }
}
