package alrelio.consumer.diagnosissdk.features;

import android.content.Context;

import l.a.a;

import alrelio.consumer.diagnosissdk.network.ApiServiceDiagnosisWrapper;
import alrelio.consumer.mirrortestsdk.base.contract.BaseView;
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;

/**
 * Provider for DiagnosisConfigPresenter; each get builds a new instance, so nothing is cached or
 * shared.
 */
public final class DiagnosisConfigPresenterFactory implements a<DiagnosisConfigPresenter> {
    private final a<ApiServiceDiagnosisWrapper> networkProvider;

    private final a<SchedulerProvider> schedulerProvider;

    private final a<BaseView> viewProvider;

    private final a<AlrelioPref> prefProvider;

    private final a<Context> contextProvider;

    public DiagnosisConfigPresenterFactory(a<ApiServiceDiagnosisWrapper> networkProvider, a<SchedulerProvider> schedulerProvider, a<BaseView> viewProvider, a<AlrelioPref> prefProvider, a<Context> contextProvider) {
        this.networkProvider = networkProvider;
        this.schedulerProvider = schedulerProvider;
        this.viewProvider = viewProvider;
        this.prefProvider = prefProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Static entry point equivalent to the constructor, so callers need not use new.
     */
    public static DiagnosisConfigPresenterFactory create(a<ApiServiceDiagnosisWrapper> networkProvider, a<SchedulerProvider> schedulerProvider, a<BaseView> viewProvider, a<AlrelioPref> prefProvider, a<Context> contextProvider) {
        return new DiagnosisConfigPresenterFactory(networkProvider, schedulerProvider, viewProvider, prefProvider, contextProvider);
    }

    /**
     * Resolves every provider at call time, so each presenter gets whatever the providers hand out
     * at that moment.
     */
    public static DiagnosisConfigPresenter newInstance(a<ApiServiceDiagnosisWrapper> networkProvider, a<SchedulerProvider> schedulerProvider, a<BaseView> viewProvider, a<AlrelioPref> prefProvider, a<Context> contextProvider) {
        return new DiagnosisConfigPresenter(networkProvider.get(), schedulerProvider.get(), viewProvider.get(), prefProvider.get(), contextProvider.get());
    }

    @Override
    public DiagnosisConfigPresenter get() {
        return newInstance(networkProvider, schedulerProvider, viewProvider, prefProvider, contextProvider);
    }
}
