package alrelio.consumer.mirrortestsdk.crackdetection.intro;

import dagger.MembersInjector;

/**
 * Assigns the presenter straight into the activity's package-visible field.
 */
public final class CrackScreenIntroMembersInjector implements MembersInjector<CrackScreenIntroActivity> {
  public static void injectPresenter(
      CrackScreenIntroActivity instance, CrackDetectionIntroPresenter presenter) {
    instance.presenter = presenter;
  }
}
