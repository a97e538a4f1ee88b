package alrelio.consumer.mirrortestsdk.base.activity;

import android.app.Dialog;

/**
 * Provider for the activity's general dialog.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseActivityModule_GetDialogFactory implements javax.inject.Provider<Dialog> {
  private final BaseActivityModule module;

  public BaseActivityModule_GetDialogFactory(BaseActivityModule module) {
    this.module = module;
  }

  @Override
  public Dialog get() {
    return provideGetDialog(module);
  }

  public static BaseActivityModule_GetDialogFactory create(BaseActivityModule module) {
    return new BaseActivityModule_GetDialogFactory(module);
  }

  public static Dialog provideGetDialog(BaseActivityModule instance) {
    return proxyGetDialog(instance);
  }

  public static Dialog proxyGetDialog(BaseActivityModule instance) {
    Dialog value = instance.getDialog();
    dagger.internal.Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
    return value;
  }
}
