/*
 * Builds and injects the dependencies of the app's activities and fragments from a parent
 * ActivityComponent and a BaseViewModule. The Builder checks that both are set, then initialize
 * wraps parent accessors in small Provider adapters and feeds them to the presenter and analytics
 * factories. Each public inject method forwards to a private routine that sets the screen's shared
 * base fields and then its screen-specific ones. Plain values are fetched from the parent on every
 * call and never cached. Presenters and the analytics tracker are cached per component instance,
 * so every screen injected through one instance shares them.
 */
package com.example.samsungtestproject.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.example.samsungtestproject.imei.IMEIActivity;
import com.example.samsungtestproject.imei.IMEIActivityInjector;
import com.example.samsungtestproject.network.ApiServiceWrapper;
import com.example.samsungtestproject.qrcode.CapturePresenterFactory;
import com.example.samsungtestproject.qrcode.CaptureQRcodeActivity;
import com.example.samsungtestproject.qrcode.CaptureQRcodeActivity_MembersInjector;
import com.example.samsungtestproject.qrcode.QrPresenter;
import com.example.samsungtestproject.splash.SplashActivity;
import com.example.samsungtestproject.splash.SplashActivityMembersInjector;
import com.example.samsungtestproject.splash.SplashPresenter;
import com.example.samsungtestproject.splash.SplashPresenterFactory;
import com.example.samsungtestproject.startsdk.MainActivity;
import com.example.samsungtestproject.webView.SamsungWebViewActivity;
import com.example.samsungtestproject.webView.WebViewActivity;
import com.example.samsungtestproject.webView.WebViewFragment;
import com.example.samsungtestproject.webView.WebViewFragmentInjector;
import com.example.samsungtestproject.webView.WebViewPresenterFactory;
import com.example.samsungtestproject.webView.WebViewPresenterImpl;
import com.example.samsungtestproject.welcome.CountrySelectionFragment;
import com.example.samsungtestproject.welcome.WelcomeActivity;
import com.example.samsungtestproject.welcome.WelcomeActivityInjector;
import com.example.samsungtestproject.welcome.WelcomeFragmentInjector;

import alrelio.consumer.mirrortestsdk.base.activity.BaseActivity_MembersInjector;
import alrelio.consumer.mirrortestsdk.base.activity.BaseViewModule;
import alrelio.consumer.mirrortestsdk.base.activity.BaseViewModule_GetBaseViewFactory;
import alrelio.consumer.mirrortestsdk.base.activity.BaseViewModule_GetBaseViewModuleFactory;
import alrelio.consumer.mirrortestsdk.base.contract.BaseView;
import alrelio.consumer.mirrortestsdk.base.fragment.BaseFragment_MembersInjector;
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;
import alrelio.consumer.mirrortestsdk.util.ReadDeviceUtils;

/**
 * Implements ActivityInjector by forwarding accessors to the parent and combining them for member
 * injection; it holds providers and the module but keeps no reference to any screen it injects.
 */
public final class BaseComponentImpl implements ActivityInjector {
    /**
     * Set in initialize to a DoubleCheck wrapper: the first get() builds the presenter and later
     * calls return that same object, so two SplashActivity instances injected by one component
     * share one presenter.
     */
    private javax.inject.Provider<SplashPresenter> splashPresenterProvider;

    /**
     * Also a DoubleCheck wrapper, so the IMEI, splash and QR code screens injected by one
     * component receive the same tracker object.
     */
    private javax.inject.Provider<AnalyticsTracker> baseHelperProvider;

    /**
     * Read only by the WebViewFragment routine; neither web view activity receives a presenter.
     */
    private javax.inject.Provider<WebViewPresenterImpl> webViewPresenterProvider;

    private javax.inject.Provider<QrPresenter> captureQRcodePresenterProvider;

    /**
     * Source of every shared object; the accessors below and the nested providers read through it
     * on each call instead of storing results.
     */
    private ActivityComponent parentComponent;

    /**
     * Used directly by baseView() and baseViewModule(), and indirectly through baseViewFactory by
     * the three presenter factories.
     */
    private BaseViewModule viewModule;

    /**
     * Given to the QR, splash and web view presenter factories so each presenter can obtain the
     * BaseView from the same module.
     */
    private BaseViewModule_GetBaseViewFactory baseViewFactory;

    /**
     * The fields from here down to the pref provider are thin adapters over the parent, made only
     * so the factories can take Provider arguments.
     */
    private ActivityProvider activityProvider;

    private ActivityContextProvider activityContextProvider;

    private AppContextProvider appContextProvider;

    private SchedulerProviderProvider schedulerProviderProvider;

    private AlrelioRepositoryProvider alrelioRepositoryProvider;

    private AlrelioPrefProvider alrelioPrefProvider;

    /**
     * The only way to create a component, since the constructor is private; callers must set both
     * the view module and the parent before build().
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Runs only from Builder.build(), after both required inputs have passed the null checks
     * there.
     */
    private BaseComponentImpl(Builder builder) {
        initialize(builder);
    }

    /**
     * Order matters: each provider is assigned before the factory that takes it. For example, the
     * QR presenter factory on the line after the app context provider needs all five inputs
     * already set; reordering would hand it null providers.
     */
    private void initialize(final Builder builder) {
        this.viewModule = builder.viewModule;
        this.parentComponent = builder.parentComponent;
        this.alrelioRepositoryProvider = new AlrelioRepositoryProvider(builder.parentComponent);
        this.schedulerProviderProvider = new SchedulerProviderProvider(builder.parentComponent);
        this.baseViewFactory = BaseViewModule_GetBaseViewFactory.create(builder.viewModule);
        this.alrelioPrefProvider = new AlrelioPrefProvider(builder.parentComponent);
        this.appContextProvider = new AppContextProvider(builder.parentComponent);
        // The five inputs are the same set the splash and web view presenter factories take;
        // DoubleCheck means CapturePresenterFactory runs at most once per component.
        this.captureQRcodePresenterProvider = dagger.internal.DoubleCheck.provider(CapturePresenterFactory.create(alrelioRepositoryProvider, schedulerProviderProvider, baseViewFactory, alrelioPrefProvider, appContextProvider));
        this.activityProvider = new ActivityProvider(builder.parentComponent);
        this.activityContextProvider = new ActivityContextProvider(builder.parentComponent);
        // The analytics tracker takes the Activity, AlrelioPref and activity Context providers. It
        // is the one binding here that does not take the view factory. The IMEI, splash and QR
        // code screens each receive it through baseHelperProvider.get().
        this.baseHelperProvider = dagger.internal.DoubleCheck.provider(BaseComponentFactory.create(activityProvider, alrelioPrefProvider, activityContextProvider));
        // Built lazily: nothing is read from the parent until the first
        // splashPresenterProvider.get() during SplashActivity injection.
        this.splashPresenterProvider = dagger.internal.DoubleCheck.provider(SplashPresenterFactory.create(alrelioRepositoryProvider, schedulerProviderProvider, baseViewFactory, alrelioPrefProvider, appContextProvider));
        // Like the other presenters, its first get() is where a null from the parent would surface
        // as a NullPointerException.
        this.webViewPresenterProvider = dagger.internal.DoubleCheck.provider(WebViewPresenterFactory.create(alrelioRepositoryProvider, schedulerProviderProvider, baseViewFactory, alrelioPrefProvider, appContextProvider));
    }

    /**
     * Asks the module on every call rather than going through baseViewFactory, so no value is
     * cached here.
     */
    @Override
    public BaseView baseView() {
        return BaseViewModule_GetBaseViewFactory.proxyGetBaseView(viewModule);
    }

    @Override
    public BaseViewModule baseViewModule() {
        // Returns the module's own result, which need not be the same object as the viewModule
        // field.
        return BaseViewModule_GetBaseViewModuleFactory.proxyGetBaseViewModule(viewModule);
    }

    /**
     * Every accessor from here through getActivity() follows one pattern: ask the parent, throw
     * NullPointerException on null, otherwise return the value unchanged. The name loadindDialog
     * matches the interface and must stay as written.
     */
    @Override
    public Dialog loadindDialog() {
        Dialog dialog = parentComponent.loadindDialog();
        if (dialog == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return dialog;
    }

    /**
     * Separate from loadindDialog(): activities receive both dialogs, fragments receive only the
     * loading one.
     */
    @Override
    public Dialog dialog() {
        Dialog dialog = parentComponent.dialog();
        if (dialog == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return dialog;
    }

    @Override
    public AlrelioPref getAlrelioPref() {
        AlrelioPref alrelioPref = parentComponent.getAlrelioPref();
        if (alrelioPref == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return alrelioPref;
    }

    /**
     * Passed to the IMEI, splash, QR, welcome and country selection screens; the other screens
     * never call it.
     */
    @Override
    public ReadDeviceUtils getReadDeviceUtils() {
        ReadDeviceUtils readDeviceUtils = parentComponent.getReadDeviceUtils();
        if (readDeviceUtils == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return readDeviceUtils;
    }

    @Override
    public SchedulerProvider getSchedulerProvider() {
        SchedulerProvider schedulerProvider = parentComponent.getSchedulerProvider();
        if (schedulerProvider == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return schedulerProvider;
    }

    /**
     * Returns a Glide RequestManager from the parent; every injected screen receives one through
     * injectGlide.
     */
    @Override
    public com.bumptech.glide.RequestManager getGlide() {
        com.bumptech.glide.RequestManager glide = parentComponent.getGlide();
        if (glide == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return glide;
    }

    /**
     * Application context: the injection routines pass this to injectAppContext, while
     * getActivityContext() goes to injectContext, so swapping them would give screens the wrong
     * context.
     */
    @Override
    public Context getContext() {
        Context context = parentComponent.getContext();
        if (context == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return context;
    }

    @Override
    public Context getActivityContext() {
        Context activityContext = parentComponent.getActivityContext();
        if (activityContext == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return activityContext;
    }

    /**
     * Reaches screens only through the fragment routines; activities are not given an Activity
     * field.
     */
    @Override
    public Activity getActivity() {
        Activity activity = parentComponent.getActivity();
        if (activity == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return activity;
    }

    /**
     * Each public inject method just forwards to its private routine and discards the returned
     * instance.
     */
    @Override
    public void injectMainActivity(MainActivity activity) {
        injectMainActivityMembers(activity);
    }

    @Override
    public void injectWelcomeActivity(WelcomeActivity activity) {
        injectWelcomeActivityMembers(activity);
    }

    /**
     * The fragment passed here is a CountrySelectionFragment even though the method is named
     * injectWelcome.
     */
    @Override
    public void injectWelcome(CountrySelectionFragment fragment) {
        injectWelcomeFragmentMembers(fragment);
    }

    @Override
    public void injectWebViewActivity(WebViewActivity activity) {
        injectWebViewActivityMembers(activity);
    }

    @Override
    public void injectSamsungWebViewActivity(SamsungWebViewActivity activity) {
        injectSamsungWebViewActivityMembers(activity);
    }

    @Override
    public void injectCaptureQRcodeActivity(CaptureQRcodeActivity activity) {
        injectCaptureQRcodeActivityMembers(activity);
    }

    @Override
    public void injectWebViewFragment(WebViewFragment fragment) {
        injectWebViewFragmentMembers(fragment);
    }

    @Override
    public void injectSplashActivity(SplashActivity activity) {
        injectSplashActivityMembers(activity);
    }

    @Override
    public void injectIMEIActivity(IMEIActivity activity) {
        injectIMEIActivityMembers(activity);
    }

    /**
     * Sets the six base activity fields in a fixed order, then device utils and the tracker. Each
     * accessor may throw; if one does, earlier fields stay set and later ones are left unset.
     */
    private IMEIActivity injectIMEIActivityMembers(IMEIActivity instance) {
        BaseActivity_MembersInjector.injectLoadingDialog(instance, loadindDialog());
        BaseActivity_MembersInjector.injectContext(instance, getActivityContext());
        BaseActivity_MembersInjector.injectAppContext(instance, getContext());
        BaseActivity_MembersInjector.injectDialog(instance, dialog());
        BaseActivity_MembersInjector.injectAlrelioPref(instance, getAlrelioPref());
        BaseActivity_MembersInjector.injectGlide(instance, getGlide());
        IMEIActivityInjector.injectDeviceUtils(instance, getReadDeviceUtils());
        IMEIActivityInjector.injectAnalytics(instance, baseHelperProvider.get());
        return instance;
    }

    /**
     * Base fields first, then the cached splash presenter, device utils and the shared tracker, in
     * that order.
     */
    private SplashActivity injectSplashActivityMembers(SplashActivity instance) {
        BaseActivity_MembersInjector.injectLoadingDialog(instance, loadindDialog());
        BaseActivity_MembersInjector.injectContext(instance, getActivityContext());
        BaseActivity_MembersInjector.injectAppContext(instance, getContext());
        BaseActivity_MembersInjector.injectDialog(instance, dialog());
        BaseActivity_MembersInjector.injectAlrelioPref(instance, getAlrelioPref());
        BaseActivity_MembersInjector.injectGlide(instance, getGlide());
        SplashActivityMembersInjector.injectPresenter(instance, splashPresenterProvider.get());
        SplashActivityMembersInjector.injectDeviceUtils(instance, getReadDeviceUtils());
        SplashActivityMembersInjector.injectAnalytics(instance, baseHelperProvider.get());
        return instance;
    }

    /**
     * Fragments get the Activity and no plain dialog, unlike activities; this is the only place
     * the cached web view presenter is handed out.
     */
    private WebViewFragment injectWebViewFragmentMembers(WebViewFragment instance) {
        BaseFragment_MembersInjector.injectContext(instance, getActivityContext());
        BaseFragment_MembersInjector.injectAppContext(instance, getContext());
        BaseFragment_MembersInjector.injectActivity(instance, getActivity());
        BaseFragment_MembersInjector.injectLoadingDialog(instance, loadindDialog());
        BaseFragment_MembersInjector.injectAlrelioPref(instance, getAlrelioPref());
        BaseFragment_MembersInjector.injectGlide(instance, getGlide());
        WebViewFragmentInjector.injectPresenter(instance, webViewPresenterProvider.get());
        return instance;
    }

    /**
     * Only the six base fields; this screen receives no presenter, device utils or tracker.
     */
    private WebViewActivity injectWebViewActivityMembers(WebViewActivity instance) {
        BaseActivity_MembersInjector.injectLoadingDialog(instance, loadindDialog());
        BaseActivity_MembersInjector.injectContext(instance, getActivityContext());
        BaseActivity_MembersInjector.injectAppContext(instance, getContext());
        BaseActivity_MembersInjector.injectDialog(instance, dialog());
        BaseActivity_MembersInjector.injectAlrelioPref(instance, getAlrelioPref());
        BaseActivity_MembersInjector.injectGlide(instance, getGlide());
        return instance;
    }

    /**
     * Device utils are set before the presenter, so a failing device-utils lookup stops injection
     * before the QR presenter is built on first use.
     */
    private CaptureQRcodeActivity injectCaptureQRcodeActivityMembers(CaptureQRcodeActivity instance) {
        BaseActivity_MembersInjector.injectLoadingDialog(instance, loadindDialog());
        BaseActivity_MembersInjector.injectContext(instance, getActivityContext());
        BaseActivity_MembersInjector.injectAppContext(instance, getContext());
        BaseActivity_MembersInjector.injectDialog(instance, dialog());
        BaseActivity_MembersInjector.injectAlrelioPref(instance, getAlrelioPref());
        BaseActivity_MembersInjector.injectGlide(instance, getGlide());
        CaptureQRcodeActivity_MembersInjector.injectDeviceUtils(instance, getReadDeviceUtils());
        CaptureQRcodeActivity_MembersInjector.injectPresenter(instance, captureQRcodePresenterProvider.get());
        CaptureQRcodeActivity_MembersInjector.injectAnalyticsHelper(instance, baseHelperProvider.get());
        return instance;
    }

    /**
     * Identical to the WebViewActivity routine: only the six base activity fields.
     */
    private SamsungWebViewActivity injectSamsungWebViewActivityMembers(SamsungWebViewActivity instance) {
        BaseActivity_MembersInjector.injectLoadingDialog(instance, loadindDialog());
        BaseActivity_MembersInjector.injectContext(instance, getActivityContext());
        BaseActivity_MembersInjector.injectAppContext(instance, getContext());
        BaseActivity_MembersInjector.injectDialog(instance, dialog());
        BaseActivity_MembersInjector.injectAlrelioPref(instance, getAlrelioPref());
        BaseActivity_MembersInjector.injectGlide(instance, getGlide());
        return instance;
    }

    /**
     * Base fields only, like both web view activities.
     */
    private MainActivity injectMainActivityMembers(MainActivity instance) {
        BaseActivity_MembersInjector.injectLoadingDialog(instance, loadindDialog());
        BaseActivity_MembersInjector.injectContext(instance, getActivityContext());
        BaseActivity_MembersInjector.injectAppContext(instance, getContext());
        BaseActivity_MembersInjector.injectDialog(instance, dialog());
        BaseActivity_MembersInjector.injectAlrelioPref(instance, getAlrelioPref());
        BaseActivity_MembersInjector.injectGlide(instance, getGlide());
        return instance;
    }

    /**
     * Base fields plus device utils; no presenter or tracker.
     */
    private WelcomeActivity injectWelcomeActivityMembers(WelcomeActivity instance) {
        BaseActivity_MembersInjector.injectLoadingDialog(instance, loadindDialog());
        BaseActivity_MembersInjector.injectContext(instance, getActivityContext());
        BaseActivity_MembersInjector.injectAppContext(instance, getContext());
        BaseActivity_MembersInjector.injectDialog(instance, dialog());
        BaseActivity_MembersInjector.injectAlrelioPref(instance, getAlrelioPref());
        BaseActivity_MembersInjector.injectGlide(instance, getGlide());
        WelcomeActivityInjector.injectDeviceUtils(instance, getReadDeviceUtils());
        return instance;
    }

    /**
     * Same base fragment fields as the web view fragment, but with device utils in place of a
     * presenter.
     */
    private CountrySelectionFragment injectWelcomeFragmentMembers(CountrySelectionFragment instance) {
        BaseFragment_MembersInjector.injectContext(instance, getActivityContext());
        BaseFragment_MembersInjector.injectAppContext(instance, getContext());
        BaseFragment_MembersInjector.injectActivity(instance, getActivity());
        BaseFragment_MembersInjector.injectLoadingDialog(instance, loadindDialog());
        BaseFragment_MembersInjector.injectAlrelioPref(instance, getAlrelioPref());
        BaseFragment_MembersInjector.injectGlide(instance, getGlide());
        WelcomeFragmentInjector.injectDeviceUtils(instance, getReadDeviceUtils());
        return instance;
    }

    /**
     * Reads the activity context from the parent on each get(); the analytics factory holds it, so
     * the read happens when that tracker is first built, not when the component is built.
     */
    private static class ActivityContextProvider implements javax.inject.Provider<Context> {
        private final ActivityComponent parentComponent;

        ActivityContextProvider(ActivityComponent parentComponent) {
            this.parentComponent = parentComponent;
        }

        @Override
        public Context get() {
            Context activityContext = parentComponent.getActivityContext();
            if (activityContext == null) {
                throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return activityContext;
        }
    }

    /**
     * Passed to all three presenter factories; it reads the application context, not the activity
     * one.
     */
    private static class AppContextProvider implements javax.inject.Provider<Context> {
        private final ActivityComponent parentComponent;

        AppContextProvider(ActivityComponent parentComponent) {
            this.parentComponent = parentComponent;
        }

        @Override
        public Context get() {
            Context context = parentComponent.getContext();
            if (context == null) {
                throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return context;
        }
    }

    /**
     * Taken only by the analytics tracker factory; fragments get the Activity through
     * getActivity() instead.
     */
    private static class ActivityProvider implements javax.inject.Provider<Activity> {
        private final ActivityComponent parentComponent;

        ActivityProvider(ActivityComponent parentComponent) {
            this.parentComponent = parentComponent;
        }

        @Override
        public Activity get() {
            Activity activity = parentComponent.getActivity();
            if (activity == null) {
                throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return activity;
        }
    }

    /**
     * Collects the two required inputs; calling a setter twice keeps the later value.
     */
    public static final class Builder {
        private BaseViewModule viewModule;

        private ActivityComponent parentComponent;

        private Builder() {
        }

        /**
         * Returns this so calls can be chained before build().
         */
        public Builder setViewModule(BaseViewModule module) {
            // A null module is handed to Preconditions.checkNotNull before it is stored. build() still checks for
            // null separately, in case the setter was never called.
            dagger.internal.Preconditions.checkNotNull(module);
            this.viewModule = module;
            return this;
        }

        /**
         * Rejects a null parent immediately instead of waiting for build().
         */
        public Builder setParentComponent(ActivityComponent component) {
            dagger.internal.Preconditions.checkNotNull(component);
            this.parentComponent = component;
            return this;
        }

        /**
         * The view module is checked first: if neither input was set, the message names
         * BaseViewModule, and a second build() after setting it then reports ActivityComponent.
         */
        public ActivityInjector build() {
            if (viewModule == null) {
                throw new IllegalStateException(BaseViewModule.class.getCanonicalName() + " must be set");
            }
            if (parentComponent == null) {
                throw new IllegalStateException(ActivityComponent.class.getCanonicalName() + " must be set");
            }
            // Each call makes a new component with its own presenter and tracker caches, so
            // screens injected by different components do not share them.
            return new BaseComponentImpl(this);
        }
    }

    /**
     * Supplies the scheduler provider to the presenter factories; screens never receive it
     * directly, only through getSchedulerProvider() if a caller asks.
     */
    private static class SchedulerProviderProvider implements javax.inject.Provider<SchedulerProvider> {
        private final ActivityComponent parentComponent;

        SchedulerProviderProvider(ActivityComponent parentComponent) {
            this.parentComponent = parentComponent;
        }

        @Override
        public SchedulerProvider get() {
            SchedulerProvider schedulerProvider = parentComponent.getSchedulerProvider();
            if (schedulerProvider == null) {
                throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return schedulerProvider;
        }
    }

    /**
     * The presenter and analytics factories use this provider, while screens get AlrelioPref
     * through getAlrelioPref(). Both paths apply the same null check.
     */
    private static class AlrelioPrefProvider implements javax.inject.Provider<AlrelioPref> {
        private final ActivityComponent parentComponent;

        AlrelioPrefProvider(ActivityComponent parentComponent) {
            this.parentComponent = parentComponent;
        }

        @Override
        public AlrelioPref get() {
            // Read per call, so a presenter built later sees whatever object the parent returns at
            // that moment.
            AlrelioPref alrelioPref = parentComponent.getAlrelioPref();
            if (alrelioPref == null) {
                throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return alrelioPref;
        }
    }

    /**
     * This supplies the ApiServiceWrapper that the presenter factories take as their repository.
     * It is read from the parent's getAlrelioRepository().
     */
    private static class AlrelioRepositoryProvider implements javax.inject.Provider<ApiServiceWrapper> {
        private final ActivityComponent parentComponent;

        AlrelioRepositoryProvider(ActivityComponent parentComponent) {
            this.parentComponent = parentComponent;
        }

        @Override
        public ApiServiceWrapper get() {
            // The repository is reachable only through this provider; no public accessor of this
            // class returns it.
            ApiServiceWrapper alrelioRepository = parentComponent.getAlrelioRepository();
            if (alrelioRepository == null) {
                throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return alrelioRepository;
        }
    }
}
