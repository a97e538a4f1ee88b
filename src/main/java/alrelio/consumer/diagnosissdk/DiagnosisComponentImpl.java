/*
 * Connects the diagnosis activities and fragments to the objects they need. These come from an
 * ActivityComponent and a BaseViewModule, and the nested Builder must receive both before build()
 * succeeds. The private constructor runs initialize(), which wraps the component in Provider
 * adapters and feeds them to five presenter factories, each wrapped by Dagger's DoubleCheck so
 * that one presenter per type is built lazily and reused. Each public inject method delegates to a
 * private helper that sets base-class fields first, then any screen-specific presenter or utility.
 */
package alrelio.consumer.diagnosissdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.bumptech.glide.RequestManager;

import alrelio.consumer.diagnosissdk.base.ActivityComponent;
import alrelio.consumer.diagnosissdk.diagnosis.activity.BatteryHealthActivity;
import alrelio.consumer.diagnosissdk.diagnosis.activity.BatteryHealthActivityInjector;
import alrelio.consumer.diagnosissdk.diagnosis.activity.CameraActivity;
import alrelio.consumer.diagnosissdk.diagnosis.activity.CameraTestActivity;
import alrelio.consumer.diagnosissdk.diagnosis.activity.CaptchaValidationActivity;
import alrelio.consumer.diagnosissdk.diagnosis.activity.CaptchaValidationActivityInjector;
import alrelio.consumer.diagnosissdk.diagnosis.activity.DiagnosisActivity;
import alrelio.consumer.diagnosissdk.diagnosis.activity.DiagnosisActivityInjector;
import alrelio.consumer.diagnosissdk.diagnosis.activity.DiagnosisStartActivity;
import alrelio.consumer.diagnosissdk.diagnosis.activity.DiagnosisStartActivityInjector;
import alrelio.consumer.diagnosissdk.diagnosis.activity.TouchScreenCheckActivity;
import alrelio.consumer.diagnosissdk.diagnosis.result.DiagnosisResultActivity;
import alrelio.consumer.diagnosissdk.diagnosis.result.DiagnosisResultActivity_MembersInjector;
import alrelio.consumer.diagnosissdk.features.DiagnosisConfigPresenter;
import alrelio.consumer.diagnosissdk.features.DiagnosisConfigPresenterFactory;
import alrelio.consumer.diagnosissdk.features.DiagnosisResultPresenter;
import alrelio.consumer.diagnosissdk.features.DiagnosisResultPresenterFactory;
import alrelio.consumer.diagnosissdk.features.HistoryPresenter;
import alrelio.consumer.diagnosissdk.features.PresenterFactory;
import alrelio.consumer.diagnosissdk.features.TempConsumerPresenter;
import alrelio.consumer.diagnosissdk.features.TempConsumerPresenterFactory;
import alrelio.consumer.diagnosissdk.performance.BatteryHealthPresenterFactory;
import alrelio.consumer.diagnosissdk.performance.PerformancePresenter;
import alrelio.consumer.diagnosissdk.diagnosis.selection.CameraXFragment;
import alrelio.consumer.diagnosissdk.diagnosis.selection.DiagnosisSelectionFragment;
import alrelio.consumer.diagnosissdk.diagnosis.selection.DiagnosisSelectionFragment_MembersInjector;
import alrelio.consumer.diagnosissdk.diagnosis.selection.StartDiagnosisFragment;
import alrelio.consumer.diagnosissdk.network.ApiServiceDiagnosisWrapper;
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
 * Instances exist only through Builder.build(), because the constructor is private. Every field is
 * assigned once, in initialize(), and is not reassigned afterwards.
 */
public final class DiagnosisComponentImpl implements DiagnosisInjector {
    /**
     * Memoized by DoubleCheck. The first get(), made while a DiagnosisSelectionFragment is
     * injected, builds the HistoryPresenter through PresenterFactory. Every later fragment
     * injected through this same instance receives that same presenter.
     */
    private javax.inject.Provider<HistoryPresenter> fragmentPresenterProvider;

    /**
     * Cached the same way. Only injectDiagnosisActivity reads it, passing the presenter in as the
     * activity's tracker.
     */
    private javax.inject.Provider<DiagnosisResultPresenter> diagnosisPresenterProvider;

    /**
     * Cached the same way. Only the captcha activity reads it, receiving it as its validator.
     */
    private javax.inject.Provider<TempConsumerPresenter> captchaPresenterProvider;

    /**
     * Cached the same way. Built by BatteryHealthPresenterFactory and read only when a
     * BatteryHealthActivity is injected.
     */
    private javax.inject.Provider<PerformancePresenter> batteryHealthPresenterProvider;

    /**
     * Cached the same way. Read only by injectDiagnosisStartActivity, which hands it over as the
     * activity's starter.
     */
    private javax.inject.Provider<DiagnosisConfigPresenter> diagnosisStartPresenterProvider;

    /**
     * This adapter and the scheduler, preference and repository adapters do not cache anything.
     * They re-read the ActivityComponent on every get(), but the DoubleCheck providers above call
     * their factories only once.
     */
    private ContextProvider contextProvider;

    private SchedulerProviderSource schedulerProviderSource;

    private AlrelioPrefProvider alrelioPrefProvider;

    /**
     * Yields the BaseView from baseViewModule to the presenter factories. baseView() below reaches
     * the module directly instead of going through this factory.
     */
    private BaseViewModule_GetBaseViewFactory baseViewFactory;

    private RepositoryProvider alrelioRepositoryProvider;

    /**
     * Holds every shared object handed out here. It is non-null from construction on, because
     * build() refuses to create an instance without it.
     */
    private ActivityComponent dependencies;

    /**
     * Kept only so that baseViewModule() and baseView() can reach the module after construction.
     */
    private BaseViewModule baseViewModule;

    /**
     * The order of steps matters. The four adapters and baseViewFactory must be assigned before
     * the presenter providers are created, because each factory receives the field values at that
     * moment. Moving a DoubleCheck line above them would hand that factory null. All five
     * factories take the same inputs in the same order: repository, schedulers, base view, prefs,
     * context.
     */
    private void initialize(final Builder builder) {
        this.baseViewModule = builder.baseViewModule;
        this.dependencies = builder.dependencies;
        this.alrelioRepositoryProvider = new RepositoryProvider(builder.dependencies);
        this.schedulerProviderSource = new SchedulerProviderSource(builder.dependencies);
        this.baseViewFactory = BaseViewModule_GetBaseViewFactory.create(builder.baseViewModule);
        this.alrelioPrefProvider = new AlrelioPrefProvider(builder.dependencies);
        this.contextProvider = new ContextProvider(builder.dependencies);
        // DoubleCheck.provider only wraps the factory, so no presenter is built here. Creation
        // waits for the first get() and the result is then reused, which keeps building the
        // component cheap even for presenters no screen asks for.
        this.diagnosisStartPresenterProvider = dagger.internal.DoubleCheck.provider(DiagnosisConfigPresenterFactory.create(alrelioRepositoryProvider, schedulerProviderSource, baseViewFactory, alrelioPrefProvider, contextProvider));
        this.fragmentPresenterProvider = dagger.internal.DoubleCheck.provider(PresenterFactory.create(alrelioRepositoryProvider, schedulerProviderSource, baseViewFactory, alrelioPrefProvider, contextProvider));
        this.diagnosisPresenterProvider = dagger.internal.DoubleCheck.provider(DiagnosisResultPresenterFactory.create(alrelioRepositoryProvider, schedulerProviderSource, baseViewFactory, alrelioPrefProvider, contextProvider));
        this.captchaPresenterProvider = dagger.internal.DoubleCheck.provider(TempConsumerPresenterFactory.create(alrelioRepositoryProvider, schedulerProviderSource, baseViewFactory, alrelioPrefProvider, contextProvider));
        this.batteryHealthPresenterProvider = dagger.internal.DoubleCheck.provider(BatteryHealthPresenterFactory.create(alrelioRepositoryProvider, schedulerProviderSource, baseViewFactory, alrelioPrefProvider, contextProvider));
    }

    /**
     * CameraTestActivity receives only the six base-activity fields and no presenter.
     */
    @Override
    public void injectCameraTest(final CameraTestActivity activity) {
        injectCameraTestActivity(activity);
    }

    /**
     * Routed to injectDisplayTestFragment, the only fragment helper that also sets a presenter.
     */
    @Override
    public void injectFeatureFragment(final DiagnosisSelectionFragment fragment) {
        injectDisplayTestFragment(fragment);
    }

    /**
     * Goes through the module's proxy on every call, and nothing is cached in this class.
     */
    @Override
    public BaseViewModule baseViewModule() {
        return BaseViewModule_GetBaseViewModuleFactory.proxyGetBaseViewModule(baseViewModule);
    }

    /**
     * DiagnosisActivity gets the cached DiagnosisResultPresenter on top of the base fields.
     */
    @Override
    public void injectDiagnosis(final DiagnosisActivity activity) {
        injectDiagnosisActivity(activity);
    }

    /**
     * CameraActivity receives the base-activity fields only.
     */
    @Override
    public void injectCamera(final CameraActivity activity) {
        injectCameraActivity(activity);
    }

    /**
     * This getter and the ones that follow ask the ActivityComponent again on each call. If it
     * returns null, they throw NullPointerException with the quoted message. The inject helpers
     * call them one by one, so such a throw stops an injection midway, and fields set by earlier
     * steps stay set.
     */
    @Override
    public AlrelioPref getAlrelioPref() {
        AlrelioPref getAlrelioPref = dependencies.getAlrelioPref();
        dagger.internal.Preconditions.checkNotNull(getAlrelioPref, "Cannot return null from a non-@Nullable component method");
        return getAlrelioPref;
    }

    /**
     * Injected into screens as their app context and given to presenter factories through
     * ContextProvider. getActivityContext() is the value injected as their plain context.
     */
    @Override
    public Context getContext() {
        Context getContext = dependencies.getContext();
        dagger.internal.Preconditions.checkNotNull(getContext, "Cannot return null from a non-@Nullable component method");
        return getContext;
    }

    /**
     * Only the fragment helpers inject the host Activity; the activity helpers never call this.
     */
    @Override
    public Activity getActivity() {
        Activity getActivity = dependencies.getActivity();
        dagger.internal.Preconditions.checkNotNull(getActivity, "Cannot return null from a non-@Nullable component method");
        return getActivity;
    }

    @Override
    public SchedulerProvider getSchedulerProvider() {
        SchedulerProvider getSchedulerProvider = dependencies.getSchedulerProvider();
        dagger.internal.Preconditions.checkNotNull(getSchedulerProvider, "Cannot return null from a non-@Nullable component method");
        return getSchedulerProvider;
    }

    @Override
    public ReadDeviceUtils getReadDeviceUtils() {
        ReadDeviceUtils getReadDeviceUtils = dependencies.getReadDeviceUtils();
        dagger.internal.Preconditions.checkNotNull(getReadDeviceUtils, "Cannot return null from a non-@Nullable component method");
        return getReadDeviceUtils;
    }

    /**
     * The name is used as declared on ActivityComponent. Every activity helper calls this first,
     * so a null here fails before any field of the activity is set.
     */
    @Override
    public Dialog loadindDialog() {
        Dialog loadindDialog = dependencies.loadindDialog();
        dagger.internal.Preconditions.checkNotNull(loadindDialog, "Cannot return null from a non-@Nullable component method");
        return loadindDialog;
    }

    /**
     * Only activity helpers inject this second dialog. Fragments receive the loading dialog alone.
     */
    @Override
    public Dialog dialog() {
        Dialog dialog = dependencies.dialog();
        dagger.internal.Preconditions.checkNotNull(dialog, "Cannot return null from a non-@Nullable component method");
        return dialog;
    }

    @Override
    public Context getActivityContext() {
        Context getActivityContext = dependencies.getActivityContext();
        dagger.internal.Preconditions.checkNotNull(getActivityContext, "Cannot return null from a non-@Nullable component method");
        return getActivityContext;
    }

    /**
     * Each call goes back to the module. Unlike the presenters, nothing is kept here.
     */
    @Override
    public BaseView baseView() {
        return BaseViewModule_GetBaseViewFactory.proxyGetBaseView(baseViewModule);
    }

    /**
     * The Glide RequestManager is the last of the base fields set by every helper.
     */
    @Override
    public RequestManager getGlide() {
        RequestManager getGlide = dependencies.getGlide();
        dagger.internal.Preconditions.checkNotNull(getGlide, "Cannot return null from a non-@Nullable component method");
        return getGlide;
    }

    /**
     * Base fields, then the cached PerformancePresenter and ReadDeviceUtils.
     */
    @Override
    public void injectBatteryHealth(final BatteryHealthActivity activity) {
        injectBatteryHealthActivity(activity);
    }

    /**
     * TouchScreenCheckActivity receives the base-activity fields only.
     */
    @Override
    public void injectTouchScreenCheck(final TouchScreenCheckActivity activity) {
        injectTouchScreenCheckActivity(activity);
    }

    /**
     * StartDiagnosisFragment goes through injectSensorTestFragment and receives only the six
     * base-fragment fields.
     */
    @Override
    public void injectDiagnosisFragment(final StartDiagnosisFragment fragment) {
        injectSensorTestFragment(fragment);
    }

    /**
     * Base fields, then the cached DiagnosisConfigPresenter and ReadDeviceUtils.
     */
    @Override
    public void injectDiagnosisStart(final DiagnosisStartActivity activity) {
        injectDiagnosisStartActivity(activity);
    }

    /**
     * CameraXFragment goes through injectDeviceInfoFragment and receives only the base-fragment
     * fields.
     */
    @Override
    public void injectResultFragment(final CameraXFragment fragment) {
        injectDeviceInfoFragment(fragment);
    }

    /**
     * Base fields, then the cached TempConsumerPresenter and ReadDeviceUtils.
     */
    @Override
    public void injectCaptchaValidation(final CaptchaValidationActivity activity) {
        injectCaptchaValidationActivity(activity);
    }

    /**
     * Base fields plus ReadDeviceUtils. This helper reads no presenter provider.
     */
    @Override
    public void injectDiagnosisResult(final DiagnosisResultActivity activity) {
        injectDiagnosisResultActivity(activity);
    }

    /**
     * The fragment base sequence is activity context, app context, host Activity, loading dialog,
     * prefs, then Glide. It has no dialog(), unlike activities. Every helper returns the same
     * instance it was given.
     */
    private StartDiagnosisFragment injectSensorTestFragment(StartDiagnosisFragment instance) {
        BaseFragment_MembersInjector.injectContext(instance, getActivityContext());
        BaseFragment_MembersInjector.injectAppContext(instance, getContext());
        BaseFragment_MembersInjector.injectActivity(instance, getActivity());
        BaseFragment_MembersInjector.injectLoadingDialog(instance, loadindDialog());
        BaseFragment_MembersInjector.injectAlrelioPref(instance, getAlrelioPref());
        BaseFragment_MembersInjector.injectGlide(instance, getGlide());
        return instance;
    }

    /**
     * The Builder constructor is private, so this is the only way to obtain a Builder.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Reached only from build(), after both inputs were checked, so initialize() never sees a null
     * module or component.
     */
    private DiagnosisComponentImpl(final Builder builder) {
        initialize(builder);
    }

    /**
     * The activity base sequence is loading dialog, activity context, app context, dialog, prefs,
     * then Glide, and every activity helper repeats it before any screen-specific field.
     */
    private BatteryHealthActivity injectBatteryHealthActivity(BatteryHealthActivity instance) {
        BaseActivity_MembersInjector.injectLoadingDialog(instance, loadindDialog());
        BaseActivity_MembersInjector.injectContext(instance, getActivityContext());
        BaseActivity_MembersInjector.injectAppContext(instance, getContext());
        BaseActivity_MembersInjector.injectDialog(instance, dialog());
        BaseActivity_MembersInjector.injectAlrelioPref(instance, getAlrelioPref());
        BaseActivity_MembersInjector.injectGlide(instance, getGlide());
        // On the first battery-health injection, get() builds the presenter. A second
        // BatteryHealthActivity injected through this component receives the identical object.
        BatteryHealthActivityInjector.injectBatteryInfo(instance, batteryHealthPresenterProvider.get());
        BatteryHealthActivityInjector.injectDeviceUtils(instance, getReadDeviceUtils());
        return instance;
    }

    private CaptchaValidationActivity injectCaptchaValidationActivity(
            CaptchaValidationActivity instance) {
        BaseActivity_MembersInjector.injectLoadingDialog(instance, loadindDialog());
        BaseActivity_MembersInjector.injectContext(instance, getActivityContext());
        BaseActivity_MembersInjector.injectAppContext(instance, getContext());
        BaseActivity_MembersInjector.injectDialog(instance, dialog());
        BaseActivity_MembersInjector.injectAlrelioPref(instance, getAlrelioPref());
        BaseActivity_MembersInjector.injectGlide(instance, getGlide());
        // Same caching: every captcha activity injected through this instance shares one
        // TempConsumerPresenter.
        CaptchaValidationActivityInjector.injectValidator(instance, captchaPresenterProvider.get());
        CaptchaValidationActivityInjector.injectDeviceUtils(instance, getReadDeviceUtils());
        return instance;
    }

    private DiagnosisSelectionFragment injectDisplayTestFragment(
            DiagnosisSelectionFragment instance) {
        BaseFragment_MembersInjector.injectContext(instance, getActivityContext());
        BaseFragment_MembersInjector.injectAppContext(instance, getContext());
        BaseFragment_MembersInjector.injectActivity(instance, getActivity());
        BaseFragment_MembersInjector.injectLoadingDialog(instance, loadindDialog());
        BaseFragment_MembersInjector.injectAlrelioPref(instance, getAlrelioPref());
        BaseFragment_MembersInjector.injectGlide(instance, getGlide());
        // This is the one place fragmentPresenterProvider is read.
        DiagnosisSelectionFragment_MembersInjector.injectPresenter(instance, fragmentPresenterProvider.get());
        return instance;
    }

    private DiagnosisActivity injectDiagnosisActivity(DiagnosisActivity instance) {
        BaseActivity_MembersInjector.injectLoadingDialog(instance, loadindDialog());
        BaseActivity_MembersInjector.injectContext(instance, getActivityContext());
        BaseActivity_MembersInjector.injectAppContext(instance, getContext());
        BaseActivity_MembersInjector.injectDialog(instance, dialog());
        BaseActivity_MembersInjector.injectAlrelioPref(instance, getAlrelioPref());
        BaseActivity_MembersInjector.injectGlide(instance, getGlide());
        // The activity's tracker field receives the shared DiagnosisResultPresenter.
        DiagnosisActivityInjector.injectTracker(instance, diagnosisPresenterProvider.get());
        return instance;
    }

    /**
     * The same six base steps as CameraTestActivity and TouchScreenCheckActivity, with nothing
     * screen-specific added.
     */
    private CameraActivity injectCameraActivity(CameraActivity instance) {
        BaseActivity_MembersInjector.injectLoadingDialog(instance, loadindDialog());
        BaseActivity_MembersInjector.injectContext(instance, getActivityContext());
        BaseActivity_MembersInjector.injectAppContext(instance, getContext());
        BaseActivity_MembersInjector.injectDialog(instance, dialog());
        BaseActivity_MembersInjector.injectAlrelioPref(instance, getAlrelioPref());
        BaseActivity_MembersInjector.injectGlide(instance, getGlide());
        return instance;
    }

    private CameraTestActivity injectCameraTestActivity(CameraTestActivity instance) {
        BaseActivity_MembersInjector.injectLoadingDialog(instance, loadindDialog());
        BaseActivity_MembersInjector.injectContext(instance, getActivityContext());
        BaseActivity_MembersInjector.injectAppContext(instance, getContext());
        BaseActivity_MembersInjector.injectDialog(instance, dialog());
        BaseActivity_MembersInjector.injectAlrelioPref(instance, getAlrelioPref());
        BaseActivity_MembersInjector.injectGlide(instance, getGlide());
        return instance;
    }

    /**
     * Identical to injectSensorTestFragment except for the parameter type.
     */
    private CameraXFragment injectDeviceInfoFragment(
            CameraXFragment instance) {
        BaseFragment_MembersInjector.injectContext(instance, getActivityContext());
        BaseFragment_MembersInjector.injectAppContext(instance, getContext());
        BaseFragment_MembersInjector.injectActivity(instance, getActivity());
        BaseFragment_MembersInjector.injectLoadingDialog(instance, loadindDialog());
        BaseFragment_MembersInjector.injectAlrelioPref(instance, getAlrelioPref());
        BaseFragment_MembersInjector.injectGlide(instance, getGlide());
        return instance;
    }

    private TouchScreenCheckActivity injectTouchScreenCheckActivity(TouchScreenCheckActivity instance) {
        BaseActivity_MembersInjector.injectLoadingDialog(instance, loadindDialog());
        BaseActivity_MembersInjector.injectContext(instance, getActivityContext());
        BaseActivity_MembersInjector.injectAppContext(instance, getContext());
        BaseActivity_MembersInjector.injectDialog(instance, dialog());
        BaseActivity_MembersInjector.injectAlrelioPref(instance, getAlrelioPref());
        BaseActivity_MembersInjector.injectGlide(instance, getGlide());
        return instance;
    }

    /**
     * Inject the dependencies in DiagnosisStartActivity
     *
     * @param instance
     * @return DiagnosisStartActivity
     */
    private DiagnosisStartActivity injectDiagnosisStartActivity(
            DiagnosisStartActivity instance) {
        BaseActivity_MembersInjector.injectLoadingDialog(instance, loadindDialog());
        BaseActivity_MembersInjector.injectContext(instance, getActivityContext());
        BaseActivity_MembersInjector.injectAppContext(instance, getContext());
        BaseActivity_MembersInjector.injectDialog(instance, dialog());
        BaseActivity_MembersInjector.injectAlrelioPref(instance, getAlrelioPref());
        BaseActivity_MembersInjector.injectGlide(instance, getGlide());
        // The first DiagnosisStartActivity injected triggers DiagnosisConfigPresenterFactory, and
        // later ones reuse its result.
        DiagnosisStartActivityInjector.injectStarter(instance, diagnosisStartPresenterProvider.get());
        DiagnosisStartActivityInjector.injectDeviceUtils(instance, getReadDeviceUtils());
        return instance;
    }

    private DiagnosisResultActivity injectDiagnosisResultActivity(
            DiagnosisResultActivity instance) {
        BaseActivity_MembersInjector.injectLoadingDialog(instance, loadindDialog());
        BaseActivity_MembersInjector.injectContext(instance, getActivityContext());
        BaseActivity_MembersInjector.injectAppContext(instance, getContext());
        BaseActivity_MembersInjector.injectDialog(instance, dialog());
        BaseActivity_MembersInjector.injectAlrelioPref(instance, getAlrelioPref());
        BaseActivity_MembersInjector.injectGlide(instance, getGlide());
        // ReadDeviceUtils is the only result-specific field, set through this activity's own
        // members injector.
        DiagnosisResultActivity_MembersInjector.injectReadDeviceUtils(instance, getReadDeviceUtils());
        return instance;
    }

    /**
     * Collects the two required inputs. Both setters return this, so calls chain, for example
     * builder().setBaseViewModule(m).setDependencies(c).build().
     */
    public static final class Builder {
        private BaseViewModule baseViewModule;

        private ActivityComponent dependencies;

        private Builder() {
        }

        public Builder setBaseViewModule(
                BaseViewModule baseViewModule) {
            // The argument is passed to Preconditions.checkNotNull before it is stored. Setting again replaces the
            // earlier module.
            dagger.internal.Preconditions.checkNotNull(baseViewModule);
            this.baseViewModule = baseViewModule;
            return this;
        }

        /**
         * A null argument throws NullPointerException at once rather than at build(). Calling the
         * setter again replaces the stored component.
         */
        public Builder setDependencies(ActivityComponent dependencies) {
            dagger.internal.Preconditions.checkNotNull(dependencies);
            this.dependencies = dependencies;
            return this;
        }

        /**
         * The checks run in a fixed order, module first. For example,
         * builder().setDependencies(c).build() throws IllegalStateException whose message is
         * BaseViewModule's canonical name followed by " must be set". A Builder with neither input
         * reports the module.
         */
        public DiagnosisInjector build() {
            if (baseViewModule == null) {
                throw new IllegalStateException(BaseViewModule.class.getCanonicalName() + " must be set");
            }
            if (dependencies == null) {
                throw new IllegalStateException(ActivityComponent.class.getCanonicalName() + " must be set");
            }
            return new DiagnosisComponentImpl(this);
        }
    }

    /**
     * Adapts the component's preference getter to a Provider for the presenter factories, reading
     * it afresh on each get().
     */
    private static class AlrelioPrefProvider implements javax.inject.Provider<AlrelioPref> {
        private final ActivityComponent dependencies;

        AlrelioPrefProvider(ActivityComponent dependencies) {
            this.dependencies = dependencies;
        }

        @Override
        public AlrelioPref get() {
            AlrelioPref getAlrelioPref = dependencies.getAlrelioPref();
            dagger.internal.Preconditions.checkNotNull(getAlrelioPref, "Cannot return null from a non-@Nullable component method");
            return getAlrelioPref;
        }
    }

    /**
     * Gives the presenter factories the component's SchedulerProvider through a fresh lookup and
     * null check on each get().
     */
    private static class SchedulerProviderSource implements javax.inject.Provider<SchedulerProvider> {
        private final ActivityComponent dependencies;

        SchedulerProviderSource(ActivityComponent dependencies) {
            this.dependencies = dependencies;
        }

        @Override
        public SchedulerProvider get() {
            SchedulerProvider getSchedulerProvider = dependencies.getSchedulerProvider();
            dagger.internal.Preconditions.checkNotNull(getSchedulerProvider, "Cannot return null from a non-@Nullable component method");
            return getSchedulerProvider;
        }
    }

    /**
     * Supplies the repository that every presenter factory receives first. It is read from
     * getAlrelioRepository() on each get().
     */
    private static class RepositoryProvider implements javax.inject.Provider<ApiServiceDiagnosisWrapper> {
        private final ActivityComponent dependencies;

        RepositoryProvider(ActivityComponent dependencies) {
            this.dependencies = dependencies;
        }

        @Override
        public ApiServiceDiagnosisWrapper get() {
            ApiServiceDiagnosisWrapper getRepository = dependencies.getAlrelioRepository();
            // A null repository fails here with NullPointerException. Since only the presenter
            // factories receive this adapter, the failure surfaces on a presenter's first get().
            dagger.internal.Preconditions.checkNotNull(getRepository, "Cannot return null from a non-@Nullable component method");
            return getRepository;
        }
    }

    /**
     * Supplies getContext(), the app-level context, to the presenter factories, and never
     * getActivityContext().
     */
    private static class ContextProvider implements javax.inject.Provider<Context> {
        private final ActivityComponent dependencies;

        ContextProvider(ActivityComponent dependencies) {
            this.dependencies = dependencies;
        }

        @Override
        public Context get() {
            // The same null rule as the public getContext(): a null from the component throws
            // instead of reaching a presenter.
            Context getContext = dependencies.getContext();
            dagger.internal.Preconditions.checkNotNull(getContext, "Cannot return null from a non-@Nullable component method");
            return getContext;
        }
    }
}
