package alrelio.consumer.mirrortestsdk.base.activity;

import android.content.Context;

/**
 * Provider for the activity as Context.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseActivityModule_ActivityContextFactory implements javax.inject.Provider<Context> {
  private final BaseActivityModule module;

  public BaseActivityModule_ActivityContextFactory(BaseActivityModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    // Each get() asks the module again, since nothing is cached here.
    return provideActivityContext(module);
  }

  public static BaseActivityModule_ActivityContextFactory create(BaseActivityModule module) {
    return new BaseActivityModule_ActivityContextFactory(module);
  }

  // Does the same as proxyActivityContext, which the component calls directly.
  public static Context provideActivityContext(BaseActivityModule instance) {
    return proxyActivityContext(instance);
  }

  public static Context proxyActivityContext(BaseActivityModule instance) {
    Context value = instance.activityContext();
    // A null from the module throws NullPointerException with this message.
    dagger.internal.Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
    return value;
  }
}
