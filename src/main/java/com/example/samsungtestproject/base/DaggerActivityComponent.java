/*
 * Implements ActivityComponent for one activity. A builder collects a BaseActivityModule and a
 * parent AlrelioComponent, and the private constructor calls initialize() to wire the providers.
 * Each accessor then reads a provider, calls a module factory directly, or asks the parent and
 * null-checks the result. The activity, its dialog and ReadDeviceUtils are cached per component
 * instance, while the activity context and loading dialog are requested again on each call.
 */
package com.example.samsungtestproject.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.example.samsungtestproject.network.ApiServiceWrapper;

import alrelio.consumer.mirrortestsdk.base.activity.BaseActivityModule;
import alrelio.consumer.mirrortestsdk.base.activity.BaseActivityModule_ActivityContextFactory;
import alrelio.consumer.mirrortestsdk.base.activity.BaseActivityModule_ActivityFactory;
import alrelio.consumer.mirrortestsdk.base.activity.BaseActivityModule_GetDialogFactory;
import alrelio.consumer.mirrortestsdk.base.activity.BaseActivityModule_GetReadDeviceUtilsFactory;
import alrelio.consumer.mirrortestsdk.base.activity.BaseActivityModule_LoadingDialogFactory;
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;
import alrelio.consumer.mirrortestsdk.util.ReadDeviceUtils;

/**
 * Activity-scoped graph; bindings it does not own are forwarded to the parent AlrelioComponent on
 * each call.
 */
public final class DaggerActivityComponent
        implements ActivityComponent {
    /**
     * Not cached: each get() asks the parent AlrelioComponent again; here it only feeds the
     * ReadDeviceUtils factory.
     */
    private AlrelioPrefProvider alrelioPrefProvider;
    /**
     * Parent graph that the Context, Glide, scheduler, preference and repository accessors
     * delegate to.
     */
    private AlrelioComponent alrelioComponent;
    private javax.inject.Provider<ReadDeviceUtils> readDeviceUtilsProvider;
    /**
     * Kept for the accessors that call module factory methods directly instead of going through a
     * provider.
     */
    private BaseActivityModule activityModule;
    private javax.inject.Provider<Dialog> dialogProvider;
    /**
     * Cached, so getActivity() and loadindDialog() use the same Activity instance.
     */
    private javax.inject.Provider<Activity> activityProvider;

    /**
     * Only way to create a component, since the constructor is private.
     */
    public static ActivityComponentBuilder builder() {
        return new ActivityComponentBuilder();
    }

    /**
     * The AlrelioPref provider must exist before the ReadDeviceUtils provider, because that
     * factory takes it as input.
     */
    private void initialize(ActivityComponentBuilder builder) {
        this.alrelioComponent = builder.alrelioComponent;
        this.activityModule = builder.activityModule;
        // Wrapped with DoubleCheck.provider, as are the dialog and ReadDeviceUtils providers, while the context
        // and loading dialog are produced again on each call.
        this.activityProvider = dagger.internal.DoubleCheck.provider(BaseActivityModule_ActivityFactory.create(builder.activityModule));
        // Built from the builder's parent component, which build() has already checked is
        // non-null.
        this.alrelioPrefProvider = new AlrelioPrefProvider(builder.alrelioComponent);
        // The first get() runs the factory with the module and the preference provider; later
        // calls return that same ReadDeviceUtils.
        this.readDeviceUtilsProvider = dagger.internal.DoubleCheck.provider(BaseActivityModule_GetReadDeviceUtilsFactory.create(builder.activityModule, this.alrelioPrefProvider));
        this.dialogProvider = dagger.internal.DoubleCheck.provider(BaseActivityModule_GetDialogFactory.create(builder.activityModule));
    }

    @Override
    public Dialog dialog() {
        // Cached through DoubleCheck, so every call returns the dialog made on the first call.
        return this.dialogProvider.get();
    }

    @Override
    public Activity getActivity() {
        return this.activityProvider.get();
    }

    @Override
    public Context getActivityContext() {
        // Not cached: the module factory is called on every request.
        return BaseActivityModule_ActivityContextFactory.proxyActivityContext(this.activityModule);
    }

    /**
     * Parent values are passed through Preconditions.checkNotNull with a message, so a null from AlrelioComponent
     * fails right here instead of reaching callers.
     */
    @Override
    public Context getContext() {
        return dagger.internal.Preconditions.checkNotNull(this.alrelioComponent.getContext(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public com.bumptech.glide.RequestManager getGlide() {
        // The cast narrows the checkNotNull result back to RequestManager.
        return (com.bumptech.glide.RequestManager)dagger.internal.Preconditions.checkNotNull(this.alrelioComponent.getGlide(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public ReadDeviceUtils getReadDeviceUtils() {
        return this.readDeviceUtilsProvider.get();
    }

    @Override
    public SchedulerProvider getSchedulerProvider() {
        return dagger.internal.Preconditions.checkNotNull(this.alrelioComponent.getSchedulerProvider(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public AlrelioPref getAlrelioPref() {
        return dagger.internal.Preconditions.checkNotNull(this.alrelioComponent.getAlrelioPref(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public ApiServiceWrapper getAlrelioRepository() {
        return dagger.internal.Preconditions.checkNotNull(this.alrelioComponent.getAlrelioRepository(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public Dialog loadindDialog() {
        // The dialog is not cached here, but the Activity passed in is the single cached instance
        // from activityProvider.
        return BaseActivityModule_LoadingDialogFactory.proxyLoadingDialog(this.activityModule, this.activityProvider.get());
    }

    /**
     * Private; reached only through ActivityComponentBuilder.build(), after both inputs are
     * validated.
     */
    private DaggerActivityComponent(ActivityComponentBuilder builder) {
        initialize(builder);
    }

    /**
     * Adapts the parent's getAlrelioPref() to a Provider so it can be handed to a module factory.
     */
    private static class AlrelioPrefProvider
            implements javax.inject.Provider<AlrelioPref> {
        private final AlrelioComponent alrelioComponent;

        AlrelioPrefProvider(AlrelioComponent alrelioComponent) {
            this.alrelioComponent = alrelioComponent;
        }

        @Override
        public AlrelioPref get() {
            return dagger.internal.Preconditions.checkNotNull(this.alrelioComponent.getAlrelioPref(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Both the module and the parent component are required; the setters reject null through
     * Preconditions.checkNotNull, and build() rejects a missing value.
     */
    public static final class ActivityComponentBuilder {
        private BaseActivityModule activityModule;
        private AlrelioComponent alrelioComponent;

        public ActivityComponentBuilder setActivityModule(BaseActivityModule baseActivityModule) {
            this.activityModule = dagger.internal.Preconditions.checkNotNull(baseActivityModule);
            return this;
        }

        /**
         * Checks run in order, so when both are missing the error names BaseActivityModule first.
         */
        public ActivityComponent build() {
            if (this.activityModule == null)
                throw new IllegalStateException(BaseActivityModule.class.getCanonicalName() + " must be set");
            if (this.alrelioComponent == null)
                throw new IllegalStateException(AlrelioComponent.class.getCanonicalName() + " must be set");
            return new DaggerActivityComponent(this);
        }

        /**
         * Setter order does not matter; only build() requires both to have been set.
         */
        public ActivityComponentBuilder setAlrelioComponent(AlrelioComponent alrelioComponent) {
            this.alrelioComponent = dagger.internal.Preconditions.checkNotNull(alrelioComponent);
            return this;
        }

        /**
         * Private so builders come only from DaggerActivityComponent.builder().
         */
        private ActivityComponentBuilder() {}
    }
}
