package alrelio.consumer.mirrortestsdk.base.activity;

import android.app.Activity;

/**
 * Provider for the activity the module was made for.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseActivityModule_ActivityFactory implements javax.inject.Provider<Activity> {
  private final BaseActivityModule module;

  public BaseActivityModule_ActivityFactory(BaseActivityModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    // Uncached here; BaseActivityComponentImpl wraps this factory in DoubleCheck.
    return provideActivity(module);
  }

  public static BaseActivityModule_ActivityFactory create(BaseActivityModule module) {
    return new BaseActivityModule_ActivityFactory(module);
  }

  public static Activity provideActivity(BaseActivityModule instance) {
    return proxyActivity(instance);
  }

  public static Activity proxyActivity(BaseActivityModule instance) {
    Activity value = instance.activity();
    // A null from the module throws NullPointerException with this message.
    dagger.internal.Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
    return value;
  }
}
