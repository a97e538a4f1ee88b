/*
 * Supplies DiagnosisConfigPresenter instances for javax.inject. Each get() asks all five held
 * providers for a value, in the order network, schedulers, view, preferences, context, and passes
 * them to the presenter constructor. Nothing is cached, so every get() returns a new presenter
 * built from whatever the providers hand out at that moment.
 */
package alrelio.consumer.diagnosissdk.features;

import android.content.Context;

import javax.inject.Provider;

import alrelio.consumer.diagnosissdk.network.ApiServiceDiagnosisWrapper;
import alrelio.consumer.mirrortestsdk.base.contract.BaseView;
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;

public final class DiagnosisConfigPresenterFactory implements Provider<DiagnosisConfigPresenter> {
    private final Provider<ApiServiceDiagnosisWrapper> networkProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    private final Provider<BaseView> viewProvider;

    private final Provider<AlrelioPref> prefProvider;

    private final Provider<Context> contextProvider;

    public DiagnosisConfigPresenterFactory(Provider<ApiServiceDiagnosisWrapper> networkProvider, Provider<SchedulerProvider> schedulerProvider, Provider<BaseView> viewProvider, Provider<AlrelioPref> prefProvider, Provider<Context> contextProvider) {
        this.networkProvider = networkProvider;
        this.schedulerProvider = schedulerProvider;
        this.viewProvider = viewProvider;
        this.prefProvider = prefProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Static entry that only wraps the constructor; none of the providers is resolved here.
     */
    public static DiagnosisConfigPresenterFactory create(Provider<ApiServiceDiagnosisWrapper> networkProvider, Provider<SchedulerProvider> schedulerProvider, Provider<BaseView> viewProvider, Provider<AlrelioPref> prefProvider, Provider<Context> contextProvider) {
        return new DiagnosisConfigPresenterFactory(networkProvider, schedulerProvider, viewProvider, prefProvider, contextProvider);
    }

    /**
     * Providers are resolved at call time, and their values, null included, go straight to the
     * constructor; an exception from a provider propagates to the caller.
     */
    public static DiagnosisConfigPresenter newInstance(Provider<ApiServiceDiagnosisWrapper> networkProvider, Provider<SchedulerProvider> schedulerProvider, Provider<BaseView> viewProvider, Provider<AlrelioPref> prefProvider, Provider<Context> contextProvider) {
        return new DiagnosisConfigPresenter(networkProvider.get(), schedulerProvider.get(), viewProvider.get(), prefProvider.get(), contextProvider.get());
    }

    @Override
    public DiagnosisConfigPresenter get() {
        // Delegates to newInstance, so two get() calls build two separate presenters.
        return newInstance(networkProvider, schedulerProvider, viewProvider, prefProvider, contextProvider);
    }
}
