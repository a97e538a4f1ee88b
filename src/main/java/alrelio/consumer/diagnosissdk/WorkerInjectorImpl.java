/*
 * Fills the fields of the two worker types on request. build() checks that a module and a
 * component were set. initialize then adapts each component getter into a Provider and wraps the
 * presenter factory in DoubleCheck, so every DiagnosisWorker injected through one instance shares
 * a single DiagnosisResultPresenter created on first use. A SyncLocalDataWorker instead gets a new
 * DiagnosisSyncService on every call. Component getters are called at injection time, not at build
 * time, and any null they return becomes a NullPointerException.
 */
package alrelio.consumer.diagnosissdk;

import android.content.Context;

import alrelio.consumer.diagnosissdk.diagnosis.services.DiagnosisSyncService;
import alrelio.consumer.diagnosissdk.diagnosis.services.DiagnosisWorker;
import alrelio.consumer.diagnosissdk.diagnosis.services.DiagnosisWorker_MembersInjector;
import alrelio.consumer.diagnosissdk.diagnosis.services.SyncLocalDataWorker;
import alrelio.consumer.diagnosissdk.diagnosis.services.SyncLocalDataWorker_MembersInjector;
import alrelio.consumer.diagnosissdk.features.DiagnosisResultPresenter;
import alrelio.consumer.diagnosissdk.features.DiagnosisResultPresenterFactory;
import alrelio.consumer.diagnosissdk.network.ApiServiceDiagnosisWrapper;
import alrelio.consumer.mirrortestsdk.base.activity.BaseViewModule;
import alrelio.consumer.mirrortestsdk.base.activity.BaseViewModule_GetBaseViewFactory;
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;

/**
 * Wires worker dependencies from a AlrelioAppComponent and a BaseViewModule. Instances are created
 * only through Builder, which requires both.
 */
public final class WorkerInjectorImpl implements WorkerInjector {
    /**
     * Memoizing provider: the first get() builds the presenter from the five providers below, and
     * later calls return that same object.
     */
    private javax.inject.Provider<DiagnosisResultPresenter> workerProvider;

    /**
     * Kept only for createDiagnosisService, which obtains the base view from it directly instead
     * of through getBaseViewFactory.
     */
    private BaseViewModule baseViewModule;

    private BaseViewModule_GetBaseViewFactory getBaseViewFactory;

    private AlrelioRepositoryProvider repositoryProvider;

    private SchedulerProviderProvider schedulerProviderProvider;

    private AlrelioPrefProvider alrelioPrefProvider;

    private ContextProvider contextProvider;

    /**
     * Queried afresh on every injection; none of its results is cached here.
     */
    private AlrelioAppComponent component;

    private WorkerInjectorImpl(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds a new service on every call. Its arguments come in the same order the presenter
     * factory receives its providers: repository wrapper, scheduler provider, base view,
     * preferences, context.
     */
    private DiagnosisSyncService createDiagnosisService() {
        return new DiagnosisSyncService(dagger.internal.Preconditions.checkNotNull(component.getAlrelioRepository(),
                "Cannot return null from a non-@Nullable component method"),
                dagger.internal.Preconditions.checkNotNull(component.getSchedulerProvider(),
                        "Cannot return null from a non-@Nullable component method"),
                BaseViewModule_GetBaseViewFactory.proxyGetBaseView(baseViewModule),
                dagger.internal.Preconditions.checkNotNull(component.getAlrelioPref(), "Cannot return null from a non-@Nullable component method"),
                dagger.internal.Preconditions.checkNotNull(component.getContext(), "Cannot return null from a non-@Nullable component method"));
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // The order of these assignments has no effect. The adapters only store the component and
        // do not call it until their get() runs, and getBaseViewFactory reads the module from the
        // builder rather than from the field set last.
        component = builder.component;
        this.repositoryProvider = new AlrelioRepositoryProvider(builder.component);
        this.schedulerProviderProvider = new SchedulerProviderProvider(builder.component);
        this.getBaseViewFactory = BaseViewModule_GetBaseViewFactory.create(builder.baseViewModule);
        this.alrelioPrefProvider = new AlrelioPrefProvider(builder.component);
        this.contextProvider = new ContextProvider(builder.component);
        // DoubleCheck makes the presenter a single object per injector instance; calling the
        // factory directly would give each DiagnosisWorker its own presenter.
        this.workerProvider = dagger.internal.DoubleCheck.provider(
                DiagnosisResultPresenterFactory.create(repositoryProvider, schedulerProviderProvider, getBaseViewFactory, alrelioPrefProvider, contextProvider));
        this.baseViewModule = builder.baseViewModule;
    }

    private DiagnosisWorker injectDiagnosisWorkerDependencies(DiagnosisWorker instance) {
        // Context and preferences are fetched from the component on each injection. A null from
        // either getter throws NullPointerException with the message shown.
        DiagnosisWorker_MembersInjector.injectContext(instance,
                dagger.internal.Preconditions.checkNotNull(component.getContext(), "Cannot return null from a non-@Nullable component method"));
        DiagnosisWorker_MembersInjector.injectAlrelioPref(instance,
                dagger.internal.Preconditions.checkNotNull(component.getAlrelioPref(), "Cannot return null from a non-@Nullable component method"));
        // Every DiagnosisWorker injected through this instance receives the same presenter object.
        DiagnosisWorker_MembersInjector.injectResultSender(instance, workerProvider.get());
        return instance;
    }

    private SyncLocalDataWorker injectSyncLocalDataWorkerDependencies(SyncLocalDataWorker instance) {
        // Unlike the presenter, the service is not shared: each SyncLocalDataWorker gets its own.
        SyncLocalDataWorker_MembersInjector.injectDataSyncer(instance, createDiagnosisService());
        return instance;
    }

    @Override
    public void injectDiagnosisWorker(DiagnosisWorker worker) {
        injectDiagnosisWorkerDependencies(worker);
    }

    @Override
    public void injectSyncLocalDataWorker(SyncLocalDataWorker worker) {
        injectSyncLocalDataWorkerDependencies(worker);
    }

    public static final class Builder {
        private BaseViewModule baseViewModule;

        private AlrelioAppComponent component;

        private Builder() {
        }

        /**
         * The module is checked before the component, so when neither is set the message names
         * BaseViewModule.
         */
        public WorkerInjector build() {
            if (baseViewModule == null) {
                throw new IllegalStateException(BaseViewModule.class.getCanonicalName() + " must be set");
            }

            if (component == null) {
                throw new IllegalStateException(AlrelioAppComponent.class.getCanonicalName() + " must be set");
            }

            return new WorkerInjectorImpl(this);
        }

        public Builder setModule(BaseViewModule baseViewModule) {
            // A null argument fails here with NullPointerException instead of later in build().
            this.baseViewModule = dagger.internal.Preconditions.checkNotNull(baseViewModule);
            return this;
        }

        public Builder setComponent(AlrelioAppComponent component) {
            this.component = dagger.internal.Preconditions.checkNotNull(component);
            return this;
        }
    }

    /**
     * Each adapter turns one component getter into a Provider for the presenter factory. get()
     * forwards to the component on every call with no caching, and a null result throws
     * NullPointerException.
     */
    private static class AlrelioRepositoryProvider implements javax.inject.Provider<ApiServiceDiagnosisWrapper> {
        private final AlrelioAppComponent component;

        AlrelioRepositoryProvider(AlrelioAppComponent component) {
            this.component = component;
        }

        @Override
        public ApiServiceDiagnosisWrapper get() {
            return dagger.internal.Preconditions.checkNotNull(component.getAlrelioRepository(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class SchedulerProviderProvider implements javax.inject.Provider<SchedulerProvider> {
        private final AlrelioAppComponent component;

        SchedulerProviderProvider(AlrelioAppComponent component) {
            this.component = component;
        }

        @Override
        public SchedulerProvider get() {
            return dagger.internal.Preconditions.checkNotNull(component.getSchedulerProvider(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class AlrelioPrefProvider implements javax.inject.Provider<AlrelioPref> {
        private final AlrelioAppComponent component;

        AlrelioPrefProvider(AlrelioAppComponent component) {
            this.component = component;
        }

        @Override
        public AlrelioPref get() {
            return dagger.internal.Preconditions.checkNotNull(component.getAlrelioPref(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class ContextProvider implements javax.inject.Provider<Context> {
        private final AlrelioAppComponent component;

        ContextProvider(AlrelioAppComponent component) {
            this.component = component;
        }

        @Override
        public Context get() {
            return dagger.internal.Preconditions.checkNotNull(component.getContext(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
