package alrelio.consumer.mirrortestsdk.base.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.bumptech.glide.RequestManager;

import alrelio.consumer.mirrortestsdk.android.AlrelioAppComponent;
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;
import alrelio.consumer.mirrortestsdk.data.remote.ConsumerApi;
import alrelio.consumer.mirrortestsdk.util.ReadDeviceUtils;

/**
 * Activity-scoped graph of the mirror SDK; bindings it does not own are forwarded to the parent
 * AlrelioAppComponent on each call.
 */
public final class BaseActivityComponentImpl implements BaseActivityComponent {
    private AlrelioAppComponent appComponent;
    private BaseActivityModule activityModule;
    private javax.inject.Provider<Activity> activityProvider;
    private javax.inject.Provider<ReadDeviceUtils> readDeviceUtilsProvider;
    private javax.inject.Provider<Dialog> dialogProvider;

    public static Builder builder() {
        return new Builder();
    }

    private BaseActivityComponentImpl(Builder builder) {
        initialize(builder);
    }

    /**
     * The activity, dialog and device reader are made once per component; the loading dialog and
     * the parent's values are fetched on each call.
     */
    private void initialize(Builder builder) {
        // Parent bindings are read from appComponent on every call; nothing from it is cached.
        this.appComponent = builder.appComponent;
        this.activityModule = builder.activityModule;
        // DoubleCheck keeps the first result, so every get() returns the same instance.
        this.activityProvider = dagger.internal.DoubleCheck.provider(BaseActivityModule_ActivityFactory.create(builder.activityModule));
        // The preferences are fetched from the parent once, when the reader is first made.
        this.readDeviceUtilsProvider = dagger.internal.DoubleCheck.provider(BaseActivityModule_GetReadDeviceUtilsFactory.create(builder.activityModule, this::getAlrelioPref));
        // Every dialog() call in this component gets this same Dialog.
        this.dialogProvider = dagger.internal.DoubleCheck.provider(BaseActivityModule_GetDialogFactory.create(builder.activityModule));
    }

    @Override
    public Context getActivityContext() {
        // Not cached here, but the module returns the same activity every time.
        return BaseActivityModule_ActivityContextFactory.proxyActivityContext(activityModule);
    }

    @Override
    public Context getContext() {
        // A null from the parent throws NullPointerException with this message.
        return dagger.internal.Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public Activity getActivity() {
        return activityProvider.get();
    }

    @Override
    public Dialog dialog() {
        return dialogProvider.get();
    }

    @Override
    public Dialog loadindDialog() {
        // Uses the cached activity. Each call builds a new Dialog, so callers must keep the one
        // they show.
        return BaseActivityModule_LoadingDialogFactory.proxyLoadingDialog(activityModule, activityProvider.get());
    }

    @Override
    public AlrelioPref getAlrelioPref() {
        return dagger.internal.Preconditions.checkNotNull(appComponent.getAlrelioPref(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public RequestManager getGlide() {
        return dagger.internal.Preconditions.checkNotNull(appComponent.getGlide(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public ConsumerApi getRemoteDataSource() {
        return dagger.internal.Preconditions.checkNotNull(appComponent.getRemoteDataSource(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public SchedulerProvider getSchedulerProvider() {
        return dagger.internal.Preconditions.checkNotNull(appComponent.getSchedulerProvider(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public ReadDeviceUtils getReadDeviceUtils() {
        return readDeviceUtilsProvider.get();
    }

    /**
     * Both the module and the parent component are required; build() names the first one missing.
     */
    public static final class Builder {
        private BaseActivityModule activityModule;
        private AlrelioAppComponent appComponent;

        private Builder() {
        }

        public Builder setActivityModule(BaseActivityModule activityModule) {
            // A null module is rejected here with NullPointerException, not later at build().
            this.activityModule = dagger.internal.Preconditions.checkNotNull(activityModule);
            return this;
        }

        public Builder setAppComponent(AlrelioAppComponent appComponent) {
            this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
            return this;
        }

        public BaseActivityComponent build() {
            // A setter that was never called leaves its field null, and build fails with
            // IllegalStateException.
            if (activityModule == null)
                throw new IllegalStateException(BaseActivityModule.class.getCanonicalName() + " must be set");
            if (appComponent == null)
                throw new IllegalStateException(AlrelioAppComponent.class.getCanonicalName() + " must be set");
            return new BaseActivityComponentImpl(this);
        }
    }
}
