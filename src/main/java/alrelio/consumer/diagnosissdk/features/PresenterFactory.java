/*
 * Provider that builds a HistoryPresenter from five other providers: a network wrapper,
 * schedulers, a view, preferences and a context. get delegates to newInstance, which calls get on
 * every provider and passes the results to the HistoryPresenter constructor. Each call therefore
 * yields a new presenter built from whatever the providers return at that moment. create is a
 * static wrapper around the constructor.
 */
package alrelio.consumer.diagnosissdk.features;

import android.content.Context;

import javax.inject.Provider;

import alrelio.consumer.diagnosissdk.network.ApiServiceDiagnosisWrapper;
import alrelio.consumer.mirrortestsdk.base.contract.BaseView;
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;

public final class PresenterFactory implements Provider<HistoryPresenter> {
  private final Provider<ApiServiceDiagnosisWrapper> networkProvider;
  private final Provider<SchedulerProvider> schedulerProvider;
  private final Provider<BaseView> viewProvider;
  private final Provider<AlrelioPref> prefProvider;
  private final Provider<Context> contextProvider;

  public PresenterFactory(Provider<ApiServiceDiagnosisWrapper> networkProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<BaseView> viewProvider,
      Provider<AlrelioPref> prefProvider, Provider<Context> contextProvider) {
    this.networkProvider = networkProvider;
    this.schedulerProvider = schedulerProvider;
    this.viewProvider = viewProvider;
    this.prefProvider = prefProvider;
    this.contextProvider = contextProvider;
  }

  public static PresenterFactory create(Provider<ApiServiceDiagnosisWrapper> networkProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<BaseView> viewProvider,
      Provider<AlrelioPref> prefProvider, Provider<Context> contextProvider) {
    return new PresenterFactory(networkProvider, schedulerProvider, viewProvider, prefProvider, contextProvider);
  }

  public static HistoryPresenter newInstance(Provider<ApiServiceDiagnosisWrapper> networkProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<BaseView> viewProvider,
      Provider<AlrelioPref> prefProvider, Provider<Context> contextProvider) {
    // Argument order must match the HistoryPresenter constructor. The providers are read when this
    // runs, not when the factory was created.
    return new HistoryPresenter(networkProvider.get(), schedulerProvider.get(), viewProvider.get(), prefProvider.get(), contextProvider.get());
  }

  @Override
  public HistoryPresenter get() {
    return newInstance(networkProvider, schedulerProvider, viewProvider, prefProvider, contextProvider);
  }
}
