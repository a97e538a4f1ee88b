/*
 * Supplies the app Context by asking AppModule.getContext through the static provideContext and
 * proxyProvideContext pair, and throws a NullPointerException if the module returns null.
 */
package alrelio.consumer.mirrortestsdk.android.c;

import android.content.Context;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProvideContextFactory implements javax.inject.Provider<Context> {
  private final AppModule module;

  public ProvideContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static ProvideContextFactory create(AppModule module) {
    return new ProvideContextFactory(module);
  }

  public static Context provideContext(AppModule instance) {
    return proxyProvideContext(instance);
  }

  // Reads the module on every call; only the component's DoubleCheck wrapper makes the result a
  // single shared instance.
  public static Context proxyProvideContext(AppModule instance) {
    Context context = instance.getContext();
    dagger.internal.Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable @Provides method");
    return context;
  }
}
