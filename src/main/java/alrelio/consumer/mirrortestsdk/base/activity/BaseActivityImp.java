package alrelio.consumer.mirrortestsdk.base.activity;

import androidx.databinding.ViewDataBinding;

import alrelio.consumer.mirrortestsdk.ActivityComponentImpl;
import alrelio.consumer.mirrortestsdk.MirrorSdkComponent;
import alrelio.consumer.mirrortestsdk.base.OnCompletionCallback;
import alrelio.consumer.mirrortestsdk.util.Speak;

/**
 * Base of the mirror SDK's screens: the activity graph hangs off the Alrelio instance's app
 * component, and the screen injector is ActivityComponentImpl.
 */
public abstract class BaseActivityImp<C extends ViewDataBinding>
    extends BaseActivity<BaseActivityComponent, MirrorSdkComponent, C> {

  @Override
  protected BaseActivityComponent createBaseActivityComponent(BaseActivityModule baseActivityModule) {
    // The parent component is taken from the SDK instance each time a screen is created.
    return BaseActivityComponentImpl.builder()
        .setAppComponent(Alrelio.getInstance().getComponent())
        .setActivityModule(baseActivityModule)
        .build();
  }

  @Override
  protected MirrorSdkComponent initialiseDaggerInjector(BaseViewModule baseViewModule) {
    // BaseActivity calls this right after createBaseActivityComponent, so getBaseActivityComponent
    // is already set.
    return ActivityComponentImpl.builder()
        .setActivityComponent(getBaseActivityComponent())
        .setBaseViewModule(baseViewModule)
        .build();
  }

  /**
   * The host's callback given to startAlrelioTestAssistant.
   */
  protected OnCompletionCallback getCompletionCallback() {
    return Alrelio.getInstance().getOnCompletionCallback();
  }

  /**
   * Tells the host the session is gone and closes the screen.
   */
  @Override
  public void accessTokenExpired() {
    OnCompletionCallback callback = getCompletionCallback();
    // With no callback the host is not told, but the screen still closes.
    if (callback != null) {
      callback.onAccessTokenExpired(Alrelio.getInstance().getRequestCode());
    }
    finish();
  }

  protected void say(String text) {
    Speak.say(text);
  }

  protected void stopSpeaking() {
    Speak.stop();
  }
}
