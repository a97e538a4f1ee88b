/*
 * Supplies TempConsumerPresenter instances for javax.inject. Each get() resolves all five held
 * providers, in the order network, schedulers, view, preferences, context, and builds the
 * presenter from them. Since nothing is cached, every get() returns a new presenter built from the
 * providers' values at that time.
 */
package alrelio.consumer.diagnosissdk.features;

import android.content.Context;

import javax.inject.Provider;

import alrelio.consumer.diagnosissdk.network.ApiServiceDiagnosisWrapper;
import alrelio.consumer.mirrortestsdk.base.contract.BaseView;
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;

public final class TempConsumerPresenterFactory implements Provider<TempConsumerPresenter> {
    private final Provider<ApiServiceDiagnosisWrapper> networkProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    private final Provider<BaseView> viewProvider;

    private final Provider<AlrelioPref> prefProvider;

    private final Provider<Context> contextProvider;

    public TempConsumerPresenterFactory(Provider<ApiServiceDiagnosisWrapper> networkProvider, Provider<SchedulerProvider> schedulerProvider, Provider<BaseView> viewProvider, Provider<AlrelioPref> prefProvider, Provider<Context> contextProvider) {
        this.networkProvider = networkProvider;
        this.schedulerProvider = schedulerProvider;
        this.viewProvider = viewProvider;
        this.prefProvider = prefProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Just wraps the constructor; the providers stay unresolved until a presenter is built.
     */
    public static TempConsumerPresenterFactory create(Provider<ApiServiceDiagnosisWrapper> networkProvider, Provider<SchedulerProvider> schedulerProvider, Provider<BaseView> viewProvider, Provider<AlrelioPref> prefProvider, Provider<Context> contextProvider) {
        return new TempConsumerPresenterFactory(networkProvider, schedulerProvider, viewProvider, prefProvider, contextProvider);
    }

    /**
     * Resolves each provider at call time and hands the values to the constructor unchecked; an
     * exception from a provider propagates.
     */
    public static TempConsumerPresenter newInstance(Provider<ApiServiceDiagnosisWrapper> networkProvider, Provider<SchedulerProvider> schedulerProvider, Provider<BaseView> viewProvider, Provider<AlrelioPref> prefProvider, Provider<Context> contextProvider) {
        return new TempConsumerPresenter(networkProvider.get(), schedulerProvider.get(), viewProvider.get(), prefProvider.get(), contextProvider.get());
    }

    @Override
    public TempConsumerPresenter get() {
        // Forwards to newInstance, so repeated calls give distinct presenters.
        return newInstance(networkProvider, schedulerProvider, viewProvider, prefProvider, contextProvider);
    }
}
