/*
 * Implements ActivityComponent by joining a BaseActivityModule, which supplies activity-tied
 * objects, with an AlrelioAppComponent, which supplies app-wide ones. A builder collects both and
 * build() refuses to continue if either is missing. The private constructor then wires every
 * provider once in initialize. The activity, ReadDeviceUtils and the plain dialog are wrapped in
 * DoubleCheck, so each is created on its first get() and reused for the life of this component.
 * The loading dialog and the activity context are asked from the module on every call with no
 * caching here. App-level getters forward to the parent and throw NullPointerException if it
 * returns null.
 */
package alrelio.consumer.diagnosissdk.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.bumptech.glide.RequestManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import alrelio.consumer.diagnosissdk.AlrelioAppComponent;
import alrelio.consumer.diagnosissdk.network.ApiServiceDiagnosisWrapper;
import alrelio.consumer.mirrortestsdk.base.activity.BaseActivityModule;
import alrelio.consumer.mirrortestsdk.base.activity.BaseActivityModule_ActivityContextFactory;
import alrelio.consumer.mirrortestsdk.base.activity.BaseActivityModule_ActivityFactory;
import alrelio.consumer.mirrortestsdk.base.activity.BaseActivityModule_GetDialogFactory;
import alrelio.consumer.mirrortestsdk.base.activity.BaseActivityModule_GetReadDeviceUtilsFactory;
import alrelio.consumer.mirrortestsdk.base.activity.BaseActivityModule_LoadingDialogFactory;
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;
import alrelio.consumer.mirrortestsdk.util.ReadDeviceUtils;

public final class ActivityComponentImpl implements ActivityComponent {
  /**
   * Parent component; every getter not tied to the activity reads from it, and alrelioPrefProvider
   * reads AlrelioPref through it.
   */
  private AlrelioAppComponent component;

  private BaseActivityModule activityModule;

  private Provider<Activity> activityProvider;

  /**
   * Lets the ReadDeviceUtils factory pull AlrelioPref from the parent each time it needs one
   * instead of holding a fixed instance.
   */
  private AlrelioPrefProvider alrelioPrefProvider;

  private Provider<ReadDeviceUtils> readDeviceUtilsProvider;

  private Provider<Dialog> dialogProvider;

  private ActivityComponentImpl(ActivityComponentBuilder builder) {
    initialize(builder);
  }

  public static ActivityComponentBuilder builder() {
    return new ActivityComponentBuilder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final ActivityComponentBuilder builder) {
    this.component = builder.component;
    this.activityModule = builder.activityModule;
    // DoubleCheck runs the factory at most once, under a lock, so getActivity and loadindDialog
    // always see the same Activity.
    this.activityProvider = DoubleCheck.provider(BaseActivityModule_ActivityFactory.create(builder.activityModule));
    this.alrelioPrefProvider = new AlrelioPrefProvider(builder.component);
    // Must be built after alrelioPrefProvider is assigned, otherwise the factory would receive a
    // null provider.
    this.readDeviceUtilsProvider = DoubleCheck.provider(BaseActivityModule_GetReadDeviceUtilsFactory.create(
        builder.activityModule, alrelioPrefProvider));
    this.dialogProvider = DoubleCheck.provider(BaseActivityModule_GetDialogFactory.create(builder.activityModule));
  }

  @Override
  public Dialog dialog() {
    return dialogProvider.get();
  }

  @Override
  public Activity getActivity() {
    return activityProvider.get();
  }

  @Override
  public Context getActivityContext() {
    // Not cached: each call asks the module for its context again.
    return BaseActivityModule_ActivityContextFactory.proxyActivityContext(activityModule);
  }

  @Override
  public Context getContext() {
    // checkNotNull turns a null from the parent into a NullPointerException carrying this message
    // instead of passing null on.
    return Preconditions.checkNotNull(component.getContext(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public RequestManager getGlide() {
    return Preconditions.checkNotNull(component.getGlide(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public ReadDeviceUtils getReadDeviceUtils() {
    return readDeviceUtilsProvider.get();
  }

  @Override
  public SchedulerProvider getSchedulerProvider() {
    return Preconditions.checkNotNull(component.getSchedulerProvider(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public AlrelioPref getAlrelioPref() {
    return Preconditions.checkNotNull(component.getAlrelioPref(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public ApiServiceDiagnosisWrapper getAlrelioRepository() {
    return Preconditions.checkNotNull(component.getAlrelioRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public Dialog loadindDialog() {
    // Passes the cached Activity, so asking for a loading dialog forces the activity provider if
    // it has not run yet; the dialog itself is not kept.
    return BaseActivityModule_LoadingDialogFactory.proxyLoadingDialog(activityModule, activityProvider.get());
  }

  /**
   * Reads AlrelioPref from the parent on every get() and keeps no value, failing with
   * NullPointerException when the parent returns null.
   */
  private static class AlrelioPrefProvider implements Provider<AlrelioPref> {
    private final AlrelioAppComponent component;

    AlrelioPrefProvider(AlrelioAppComponent component) {
      this.component = component;
    }

    @Override
    public AlrelioPref get() {
      return Preconditions.checkNotNull(component.getAlrelioPref(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Collects the two required inputs; each setter rejects null at once and returns this for
   * chaining.
   */
  public static final class ActivityComponentBuilder {
    private BaseActivityModule activityModule;

    private AlrelioAppComponent component;

    private ActivityComponentBuilder() {
    }

    public ActivityComponentBuilder setActivityModule(BaseActivityModule module) {
      this.activityModule = Preconditions.checkNotNull(module);
      return this;
    }

    public ActivityComponent build() {
      // The module is checked before the parent, so when both are absent the message names
      // BaseActivityModule; either way initialize never runs with a missing input.
      if (activityModule == null) {
        throw new IllegalStateException(BaseActivityModule.class.getCanonicalName() + " must be set");
      }
      if (component == null) {
        throw new IllegalStateException(AlrelioAppComponent.class.getCanonicalName() + " must be set");
      }
      return new ActivityComponentImpl(this);
    }

    public ActivityComponentBuilder setComponent(AlrelioAppComponent component) {
      this.component = Preconditions.checkNotNull(component);
      return this;
    }
  }
}
