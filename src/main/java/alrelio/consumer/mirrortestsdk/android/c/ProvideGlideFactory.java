package alrelio.consumer.mirrortestsdk.android.c;

import android.content.Context;

import com.bumptech.glide.RequestManager;

/**
 * Provider that builds the Glide RequestManager from the Context provider.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProvideGlideFactory implements l.a.a<RequestManager> {
  private final GlideProvider module;

  private final l.a.a<Context> contextProvider;

  public ProvideGlideFactory(GlideProvider module, l.a.a<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RequestManager get() {
    return provideGlide(module, contextProvider);
  }

  public static ProvideGlideFactory create(GlideProvider module,
      l.a.a<Context> contextProvider) {
    return new ProvideGlideFactory(module, contextProvider);
  }

  public static RequestManager provideGlide(GlideProvider instance,
      l.a.a<Context> contextProvider) {
    // The Context is fetched from its provider on each call, not captured when this factory is
    // created.
    return proxyProvideGlide(instance, contextProvider.get());
  }

  public static RequestManager proxyProvideGlide(GlideProvider instance, Context context) {
    RequestManager requestManager = instance.buildGlide(context);
    // A null RequestManager fails here with the message instead of being returned.
    h.b.b.b(requestManager, "Cannot return null from a non-@Nullable @Provides method");
    return requestManager;
  }
}
