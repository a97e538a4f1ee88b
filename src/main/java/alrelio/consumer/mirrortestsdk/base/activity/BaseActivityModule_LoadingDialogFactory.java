package alrelio.consumer.mirrortestsdk.base.activity;

import android.app.Activity;
import android.app.Dialog;

/**
 * Provider for a new loading dialog on the given activity.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseActivityModule_LoadingDialogFactory implements javax.inject.Provider<Dialog> {
  private final BaseActivityModule module;

  private final javax.inject.Provider<Activity> activityProvider;

  public BaseActivityModule_LoadingDialogFactory(BaseActivityModule module, javax.inject.Provider<Activity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public Dialog get() {
    return provideLoadingDialog(module, activityProvider);
  }

  public static BaseActivityModule_LoadingDialogFactory create(BaseActivityModule module, javax.inject.Provider<Activity> activityProvider) {
    return new BaseActivityModule_LoadingDialogFactory(module, activityProvider);
  }

  public static Dialog provideLoadingDialog(BaseActivityModule instance, javax.inject.Provider<Activity> activityProvider) {
    return proxyLoadingDialog(instance, activityProvider.get());
  }

  public static Dialog proxyLoadingDialog(BaseActivityModule instance, Activity activity) {
    Dialog value = instance.loadingDialog(activity);
    dagger.internal.Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
    return value;
  }
}
