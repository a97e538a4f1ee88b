/*
 * Supplies a Glide RequestManager by resolving the context provider and passing the context to
 * GlideProvider.buildGlide. get goes through the static provideGlide, which resolves the provider,
 * and then through proxyProvideGlide, which makes the call and throws if the result is null.
 */
package alrelio.consumer.mirrortestsdk.android.c;

import android.content.Context;

import com.bumptech.glide.RequestManager;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProvideGlideFactory implements javax.inject.Provider<RequestManager> {
  private final GlideProvider module;

  private final javax.inject.Provider<Context> contextProvider;

  public ProvideGlideFactory(GlideProvider module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RequestManager get() {
    return provideGlide(module, contextProvider);
  }

  public static ProvideGlideFactory create(GlideProvider module,
      javax.inject.Provider<Context> contextProvider) {
    return new ProvideGlideFactory(module, contextProvider);
  }

  public static RequestManager provideGlide(GlideProvider instance,
      javax.inject.Provider<Context> contextProvider) {
    // The context is resolved at this point, so in the component the first Glide request also
    // builds the context binding if nothing else has.
    return proxyProvideGlide(instance, contextProvider.get());
  }

  public static RequestManager proxyProvideGlide(GlideProvider instance, Context context) {
    RequestManager requestManager = instance.buildGlide(context);
    dagger.internal.Preconditions.checkNotNull(requestManager, "Cannot return null from a non-@Nullable @Provides method");
    return requestManager;
  }
}
