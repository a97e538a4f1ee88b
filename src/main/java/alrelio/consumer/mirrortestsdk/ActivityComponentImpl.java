/*
 * Assembles a Dagger-style component that injects three SDK activities. It takes nearly every
 * dependency from a parent BaseActivityComponent and takes the base view from a BaseViewModule.
 * The Builder must receive both before build; its private constructor then runs initialize, which
 * wraps the parent's getters in Provider adapters and feeds them to two presenter factories. Each
 * inject entry point hands the activity to a private helper that sets the shared base-activity
 * fields first and the screen's own fields after. The crack-detection and captcha presenters are
 * cached per component instance, while the intro presenter is built anew on every injection.
 */
package alrelio.consumer.mirrortestsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.bumptech.glide.RequestManager;

import alrelio.consumer.mirrortestsdk.base.activity.BaseActivityComponent;
import alrelio.consumer.mirrortestsdk.base.activity.BaseActivity_MembersInjector;
import alrelio.consumer.mirrortestsdk.base.activity.BaseViewModule;
import alrelio.consumer.mirrortestsdk.base.activity.BaseViewModule_GetBaseViewFactory;
import alrelio.consumer.mirrortestsdk.base.activity.BaseViewModule_GetBaseViewModuleFactory;
import alrelio.consumer.mirrortestsdk.base.contract.BaseView;
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider;
import alrelio.consumer.mirrortestsdk.crackdetection.CrackDetectionViewModelFactory;
import alrelio.consumer.mirrortestsdk.crackdetection.CrackDetectionPresenter;
import alrelio.consumer.mirrortestsdk.crackdetection.camerax.CrackDetectionCameraXActivity;
import alrelio.consumer.mirrortestsdk.crackdetection.camerax.CrackDetectionCameraXMembersInjector;
import alrelio.consumer.mirrortestsdk.crackdetection.intro.CrackDetectionIntroPresenter;
import alrelio.consumer.mirrortestsdk.crackdetection.intro.CrackScreenIntroActivity;
import alrelio.consumer.mirrortestsdk.crackdetection.intro.CrackScreenIntroMembersInjector;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;
import alrelio.consumer.mirrortestsdk.data.remote.ConsumerApi;
import alrelio.consumer.mirrortestsdk.sdkauth.CaptchaActivityMembersInjector;
import alrelio.consumer.mirrortestsdk.sdkauth.CaptchaPresenter;
import alrelio.consumer.mirrortestsdk.sdkauth.CaptchaPresenterFactory;
import alrelio.consumer.mirrortestsdk.sdkauth.CaptchaValidationActivity;
import alrelio.consumer.mirrortestsdk.util.ReadDeviceUtils;

/**
 * Holds no dependency objects itself apart from the two cached presenter providers. Every other
 * value is read from the parent component or module when it is requested, so its lifetime and
 * sharing are decided there.
 */
public final class ActivityComponentImpl implements MirrorSdkComponent {
  private BaseViewModule viewModule;

  /**
   * Parent component: every getter and injector here reads from it, and initialize hands it to
   * each Provider adapter below.
   */
  private BaseActivityComponent activityComponent;

  /**
   * Adapter fields built once in initialize and passed to the presenter factories. Each one calls
   * the parent again on every get, adding only a null check.
   */
  private RemoteDataSourceProvider remoteDataSourceProvider;

  private SchedulerProviderProvider schedulerProviderProvider;

  /**
   * Supplies the BaseView from viewModule to both presenter factories.
   */
  private BaseViewModule_GetBaseViewFactory baseViewFactory;

  private AlrelioPrefProvider alrelioPrefProvider;

  private ContextProvider contextProvider;

  /**
   * Wrapped by DoubleCheck.provider in initialize, so every injection through this component shares one
   * CrackDetectionPresenter rather than getting a new one each time.
   */
  private javax.inject.Provider<CrackDetectionPresenter> crackDetectionViewModelProvider;

  /**
   * Wrapped by DoubleCheck like the crack-detection provider, giving a separate single
   * CaptchaPresenter shared by every captcha injection through this component.
   */
  private javax.inject.Provider<CaptchaPresenter> captchaViewModelProvider;

  /**
   * Fills a CaptchaValidationActivity in place and returns the same instance. The six
   * base-activity fields go first, each read from the parent and checked. A null from the parent
   * raises a NullPointerException with the message shown, leaving every later field unset.
   */
  private CaptchaValidationActivity injectCaptchaActivityMembers(
      CaptchaValidationActivity instance) {
    Dialog loadingDialog = activityComponent.loadindDialog();
    dagger.internal.Preconditions.checkNotNull(loadingDialog, "Cannot return null from a non-@Nullable component method");
    BaseActivity_MembersInjector.injectLoadingDialog(instance, loadingDialog);
    Context activityContext = activityComponent.getActivityContext();
    dagger.internal.Preconditions.checkNotNull(activityContext, "Cannot return null from a non-@Nullable component method");
    BaseActivity_MembersInjector
        .injectContext(instance, activityContext);
    Context appContext = activityComponent.getContext();
    dagger.internal.Preconditions.checkNotNull(appContext, "Cannot return null from a non-@Nullable component method");
    BaseActivity_MembersInjector.injectAppContext(instance, appContext);
    Dialog dialog = activityComponent.dialog();
    dagger.internal.Preconditions.checkNotNull(dialog, "Cannot return null from a non-@Nullable component method");
    BaseActivity_MembersInjector.injectDialog(instance, dialog);
    AlrelioPref alrelioPref = activityComponent.getAlrelioPref();
    dagger.internal.Preconditions.checkNotNull(alrelioPref, "Cannot return null from a non-@Nullable component method");
    BaseActivity_MembersInjector
        .injectAlrelioPref(instance, alrelioPref);
    RequestManager glide = activityComponent.getGlide();
    dagger.internal.Preconditions.checkNotNull(glide, "Cannot return null from a non-@Nullable component method");
    BaseActivity_MembersInjector.injectGlide(instance, glide);
    // Injects the DoubleCheck-cached presenter, so a second captcha activity injected through the
    // same component receives the same object.
    CaptchaActivityMembersInjector
        .injectPresenter(instance, captchaViewModelProvider.get());
    // Device utilities are read from the parent on each injection and are not cached here.
    ReadDeviceUtils readDeviceUtils = activityComponent.getReadDeviceUtils();
    dagger.internal.Preconditions.checkNotNull(readDeviceUtils, "Cannot return null from a non-@Nullable component method");
    CaptchaActivityMembersInjector
        .injectDeviceUtils(instance, readDeviceUtils);
    return instance;
  }

  /**
   * Same base-activity sequence as the captcha helper, followed by the camera screen's detector
   * and request manager.
   */
  private CrackDetectionCameraXActivity injectCameraXActivityMembers(
      CrackDetectionCameraXActivity instance) {
    Dialog loadingDialog = activityComponent.loadindDialog();
    dagger.internal.Preconditions.checkNotNull(loadingDialog, "Cannot return null from a non-@Nullable component method");
    BaseActivity_MembersInjector.injectLoadingDialog(instance, loadingDialog);
    Context activityContext = activityComponent.getActivityContext();
    dagger.internal.Preconditions.checkNotNull(activityContext, "Cannot return null from a non-@Nullable component method");
    BaseActivity_MembersInjector
        .injectContext(instance, activityContext);
    Context appContext = activityComponent.getContext();
    dagger.internal.Preconditions.checkNotNull(appContext, "Cannot return null from a non-@Nullable component method");
    BaseActivity_MembersInjector.injectAppContext(instance, appContext);
    Dialog dialog = activityComponent.dialog();
    dagger.internal.Preconditions.checkNotNull(dialog, "Cannot return null from a non-@Nullable component method");
    BaseActivity_MembersInjector.injectDialog(instance, dialog);
    AlrelioPref alrelioPref = activityComponent.getAlrelioPref();
    dagger.internal.Preconditions.checkNotNull(alrelioPref, "Cannot return null from a non-@Nullable component method");
    BaseActivity_MembersInjector
        .injectAlrelioPref(instance, alrelioPref);
    RequestManager glide = activityComponent.getGlide();
    dagger.internal.Preconditions.checkNotNull(glide, "Cannot return null from a non-@Nullable component method");
    BaseActivity_MembersInjector.injectGlide(instance, glide);
    // The detector is the cached CrackDetectionPresenter. Its first get builds it through
    // CrackDetectionViewModelFactory from the five adapters set up in initialize.
    CrackDetectionCameraXMembersInjector
        .injectDetector(instance, crackDetectionViewModelProvider.get());
    // The parent is asked for Glide a second time rather than reusing glide from the base step.
    // Whether both fields end up with one object depends on the parent.
    RequestManager requestManager = activityComponent.getGlide();
    dagger.internal.Preconditions.checkNotNull(requestManager, "Cannot return null from a non-@Nullable component method");
    CrackDetectionCameraXMembersInjector
        .injectRequestManager(instance, requestManager);
    return instance;
  }

  /**
   * Injects the intro activity's base fields and then its presenter. Unlike the other two screens,
   * that presenter is not cached: each call creates a new one.
   */
  private CrackScreenIntroActivity injectIntroActivityMembers(CrackScreenIntroActivity instance) {
    Dialog loadingDialog = activityComponent.loadindDialog();
    dagger.internal.Preconditions.checkNotNull(loadingDialog, "Cannot return null from a non-@Nullable component method");
    BaseActivity_MembersInjector.injectLoadingDialog(instance, loadingDialog);
    Context activityContext = activityComponent.getActivityContext();
    dagger.internal.Preconditions.checkNotNull(activityContext, "Cannot return null from a non-@Nullable component method");
    BaseActivity_MembersInjector
        .injectContext(instance, activityContext);
    Context appContext = activityComponent.getContext();
    dagger.internal.Preconditions.checkNotNull(appContext, "Cannot return null from a non-@Nullable component method");
    BaseActivity_MembersInjector.injectAppContext(instance, appContext);
    Dialog dialog = activityComponent.dialog();
    dagger.internal.Preconditions.checkNotNull(dialog, "Cannot return null from a non-@Nullable component method");
    BaseActivity_MembersInjector.injectDialog(instance, dialog);
    AlrelioPref alrelioPref = activityComponent.getAlrelioPref();
    dagger.internal.Preconditions.checkNotNull(alrelioPref, "Cannot return null from a non-@Nullable component method");
    BaseActivity_MembersInjector
        .injectAlrelioPref(instance, alrelioPref);
    RequestManager glide = activityComponent.getGlide();
    dagger.internal.Preconditions.checkNotNull(glide, "Cannot return null from a non-@Nullable component method");
    BaseActivity_MembersInjector.injectGlide(instance, glide);
    CrackScreenIntroMembersInjector
        .injectPresenter(instance, createCrackScreenIntroPresenter());
    return instance;
  }

  /**
   * Entry point for creating the component; Builder holds the two required inputs.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds the intro presenter by calling the parent directly instead of going through the
   * Provider adapters, so nothing is reused between calls.
   */
  private CrackDetectionIntroPresenter createCrackScreenIntroPresenter() {
    ConsumerApi remoteDataSource = activityComponent.getRemoteDataSource();
    dagger.internal.Preconditions.checkNotNull(remoteDataSource, "Cannot return null from a non-@Nullable component method");
    SchedulerProvider schedulerProvider = activityComponent.getSchedulerProvider();
    dagger.internal.Preconditions.checkNotNull(schedulerProvider, "Cannot return null from a non-@Nullable component method");
    // The base view comes straight from the module and, unlike the parent's values, is not
    // null-checked here.
    BaseView baseView = BaseViewModule_GetBaseViewFactory.proxyGetBaseView(viewModule);
    AlrelioPref alrelioPref = activityComponent.getAlrelioPref();
    dagger.internal.Preconditions.checkNotNull(alrelioPref, "Cannot return null from a non-@Nullable component method");
    Context context = activityComponent.getContext();
    dagger.internal.Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable component method");
    // Argument order must match the CrackDetectionIntroPresenter constructor: data source,
    // schedulers, view, preferences, context.
    return new CrackDetectionIntroPresenter(remoteDataSource,
        schedulerProvider,
        baseView,
        alrelioPref,
        context);
  }

  /**
   * Runs once, from the constructor. The four Provider adapters and baseViewFactory must exist
   * before the two factory calls that consume them. DoubleCheck then defers building each
   * presenter until its first get and returns that one instance afterwards.
   */
  private void initialize(final Builder builder) {
    this.viewModule = builder.viewModule;
    this.activityComponent = builder.activityComponent;
    this.remoteDataSourceProvider = new RemoteDataSourceProvider(builder.activityComponent);
    this.schedulerProviderProvider = new SchedulerProviderProvider(builder.activityComponent);
    this.baseViewFactory =
        BaseViewModule_GetBaseViewFactory.create(builder.viewModule);
    this.alrelioPrefProvider = new AlrelioPrefProvider(builder.activityComponent);
    this.contextProvider = new ContextProvider(builder.activityComponent);
    // Both presenter factories receive the same five providers in the same order: data source,
    // schedulers, base view, preferences, context.
    this.crackDetectionViewModelProvider = dagger.internal.DoubleCheck.provider(CrackDetectionViewModelFactory
        .create(remoteDataSourceProvider, schedulerProviderProvider, baseViewFactory,  alrelioPrefProvider,  contextProvider));
    this.captchaViewModelProvider = dagger.internal.DoubleCheck.provider(CaptchaPresenterFactory
        .create(remoteDataSourceProvider, schedulerProviderProvider, baseViewFactory,  alrelioPrefProvider,  contextProvider));
  }

  /**
   * Asks the module on each call; nothing is cached at this level.
   */
  @Override
  public BaseView baseView() {
    return BaseViewModule_GetBaseViewFactory.proxyGetBaseView(viewModule);
  }

  @Override
  public BaseViewModule baseViewModule() {
    return BaseViewModule_GetBaseViewModuleFactory.proxyGetBaseViewModule(viewModule);
  }

  /**
   * The public inject methods delegate to the private helpers and drop their return value, since
   * the activity is filled in place.
   */
  @Override
  public void injectCrackScreenIntroActivity(CrackScreenIntroActivity activity) {
    injectIntroActivityMembers(activity);
  }

  /**
   * This and the following getters forward to the parent component and reject a null result with a
   * NullPointerException instead of passing it on.
   */
  @Override
  public Dialog dialog() {
    Dialog dialog = activityComponent.dialog();
    dagger.internal.Preconditions.checkNotNull(dialog, "Cannot return null from a non-@Nullable component method");
    return dialog;
  }

  @Override
  public Activity getActivity() {
    Activity activity = activityComponent.getActivity();
    dagger.internal.Preconditions.checkNotNull(activity, "Cannot return null from a non-@Nullable component method");
    return activity;
  }

  @Override
  public Context getActivityContext() {
    Context activityContext = activityComponent.getActivityContext();
    dagger.internal.Preconditions.checkNotNull(activityContext, "Cannot return null from a non-@Nullable component method");
    return activityContext;
  }

  @Override
  public Context getContext() {
    Context context = activityComponent.getContext();
    dagger.internal.Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable component method");
    return context;
  }

  @Override
  public RequestManager getGlide() {
    RequestManager glide = activityComponent.getGlide();
    dagger.internal.Preconditions.checkNotNull(glide, "Cannot return null from a non-@Nullable component method");
    return glide;
  }

  @Override
  public ReadDeviceUtils getReadDeviceUtils() {
    ReadDeviceUtils readDeviceUtils = activityComponent.getReadDeviceUtils();
    dagger.internal.Preconditions.checkNotNull(readDeviceUtils, "Cannot return null from a non-@Nullable component method");
    return readDeviceUtils;
  }

  @Override
  public SchedulerProvider getSchedulerProvider() {
    SchedulerProvider schedulerProvider = activityComponent.getSchedulerProvider();
    dagger.internal.Preconditions.checkNotNull(schedulerProvider, "Cannot return null from a non-@Nullable component method");
    return schedulerProvider;
  }

  @Override
  public AlrelioPref getAlrelioPref() {
    AlrelioPref alrelioPref = activityComponent.getAlrelioPref();
    dagger.internal.Preconditions.checkNotNull(alrelioPref, "Cannot return null from a non-@Nullable component method");
    return alrelioPref;
  }

  @Override
  public void injectCrackDetectionCameraXActivity(CrackDetectionCameraXActivity activity) {
    injectCameraXActivityMembers(activity);
  }

  /**
   * Forwards the parent's loadindDialog; it differs from dialog only in which parent method is
   * called.
   */
  @Override
  public Dialog loadindDialog() {
    Dialog dialog = activityComponent.loadindDialog();
    dagger.internal.Preconditions.checkNotNull(dialog, "Cannot return null from a non-@Nullable component method");
    return dialog;
  }

  @Override
  public void injectCaptchaValidationActivity(CaptchaValidationActivity activity) {
    injectCaptchaActivityMembers(activity);
  }

  /**
   * Private, so the only way in is Builder.build, which has already checked both inputs.
   */
  private ActivityComponentImpl(Builder builder) {
    initialize(builder);
  }

  /**
   * Adapts the parent's getContext to javax.inject.Provider for the factories. Each get calls the
   * parent again and throws NullPointerException on null.
   */
  private static class ContextProvider implements javax.inject.Provider<Context> {
    private final BaseActivityComponent component;

    ContextProvider(BaseActivityComponent component) {
      this.component = component;
    }

    @Override
    public Context get() {
      Context context = component.getContext();
      dagger.internal.Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable component method");
      return context;
    }
  }

  /**
   * Same adapter pattern, for the preferences object.
   */
  private static class AlrelioPrefProvider implements javax.inject.Provider<AlrelioPref> {
    private final BaseActivityComponent component;

    AlrelioPrefProvider(BaseActivityComponent component) {
      this.component = component;
    }

    @Override
    public AlrelioPref get() {
      AlrelioPref alrelioPref = component.getAlrelioPref();
      dagger.internal.Preconditions.checkNotNull(alrelioPref, "Cannot return null from a non-@Nullable component method");
      return alrelioPref;
    }
  }

  /**
   * Same adapter pattern, for the scheduler provider.
   */
  private static class SchedulerProviderProvider implements javax.inject.Provider<SchedulerProvider> {
    private final BaseActivityComponent component;

    SchedulerProviderProvider(BaseActivityComponent component) {
      this.component = component;
    }

    @Override
    public SchedulerProvider get() {
      SchedulerProvider schedulerProvider = component.getSchedulerProvider();
      dagger.internal.Preconditions.checkNotNull(schedulerProvider, "Cannot return null from a non-@Nullable component method");
      return schedulerProvider;
    }
  }

  /**
   * Same adapter pattern, for the ConsumerApi data source.
   */
  private static class RemoteDataSourceProvider implements javax.inject.Provider<ConsumerApi> {
    private final BaseActivityComponent component;

    RemoteDataSourceProvider(BaseActivityComponent component) {
      this.component = component;
    }

    @Override
    public ConsumerApi get() {
      ConsumerApi remoteDataSource = component.getRemoteDataSource();
      dagger.internal.Preconditions.checkNotNull(remoteDataSource, "Cannot return null from a non-@Nullable component method");
      return remoteDataSource;
    }
  }

  /**
   * Collects the two required inputs. Setters reject null at once, and a second call to a setter
   * replaces the earlier value.
   */
  public static final class Builder {
    private BaseViewModule viewModule;

    private BaseActivityComponent activityComponent;

    private Builder() {
    }

    public Builder setActivityComponent(BaseActivityComponent activityComponent) {
      dagger.internal.Preconditions.checkNotNull(activityComponent);
      this.activityComponent = activityComponent;
      return this;
    }

    public Builder setBaseViewModule(BaseViewModule viewModule) {
      dagger.internal.Preconditions.checkNotNull(viewModule);
      this.viewModule = viewModule;
      return this;
    }

    /**
     * Checks viewModule before activityComponent, so when both are missing the error names
     * BaseViewModule. Each call creates a new component with its own cached presenters.
     */
    public MirrorSdkComponent build() {
      if (viewModule == null) {
        throw new IllegalStateException(BaseViewModule.class.getCanonicalName() + " must be set");
      }
      if (activityComponent == null) {
        throw new IllegalStateException(BaseActivityComponent.class.getCanonicalName() + " must be set");
      }
      return new ActivityComponentImpl(this);
    }
  }
}
