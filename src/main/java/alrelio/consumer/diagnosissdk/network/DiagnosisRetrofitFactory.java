/*
 * Creates a DiagnosisApiClient from three injected parts: the OkHttpClient, a Gson converter
 * factory and an RxJava2 call adapter factory. Each get() call resolves all three providers and
 * constructs a new client directly, with no module method and no null check in between.
 */
package alrelio.consumer.diagnosissdk.network;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DiagnosisRetrofitFactory implements Provider {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<GsonConverterFactory> gsonFactoryProvider;

  private final Provider<RxJava2CallAdapterFactory> rxAdapterProvider;

  public DiagnosisRetrofitFactory(Provider<OkHttpClient> clientProvider,
      Provider<GsonConverterFactory> gsonFactoryProvider,
      Provider<RxJava2CallAdapterFactory> rxAdapterProvider) {
    this.clientProvider = clientProvider;
    this.gsonFactoryProvider = gsonFactoryProvider;
    this.rxAdapterProvider = rxAdapterProvider;
  }

  @Override
  public DiagnosisApiClient get() {
    return provideApiClient(clientProvider, gsonFactoryProvider, rxAdapterProvider);
  }

  public static DiagnosisRetrofitFactory create(Provider<OkHttpClient> clientProvider,
      Provider<GsonConverterFactory> gsonFactoryProvider,
      Provider<RxJava2CallAdapterFactory> rxAdapterProvider) {
    return new DiagnosisRetrofitFactory(clientProvider, gsonFactoryProvider, rxAdapterProvider);
  }

  // The static form lets a caller that holds the three providers build a client without creating a
  // factory instance.
  public static DiagnosisApiClient provideApiClient(Provider<OkHttpClient> clientProvider,
      Provider<GsonConverterFactory> gsonFactoryProvider,
      Provider<RxJava2CallAdapterFactory> rxAdapterProvider) {
    // Every provider is asked again on each call, so whether the parts are shared across clients
    // depends on how those providers are bound.
    return new DiagnosisApiClient(clientProvider.get(), gsonFactoryProvider.get(), rxAdapterProvider.get());
  }
}
