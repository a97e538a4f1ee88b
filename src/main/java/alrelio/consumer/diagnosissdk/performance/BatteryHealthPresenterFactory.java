package alrelio.consumer.diagnosissdk.performance;

import android.content.Context;

import alrelio.consumer.diagnosissdk.network.ApiServiceDiagnosisWrapper;
import alrelio.consumer.mirrortestsdk.base.contract.BaseView;
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;

/**
 * Builds a PerformancePresenter from five providers. Each get() creates a new presenter and
 * resolves every provider at that moment.
 */
public final class BatteryHealthPresenterFactory implements l.a.a<PerformancePresenter> {
    private final l.a.a<ApiServiceDiagnosisWrapper> networkProvider;
    private final l.a.a<SchedulerProvider> schedulerProvider;
    private final l.a.a<BaseView> viewProvider;
    private final l.a.a<AlrelioPref> prefProvider;
    private final l.a.a<Context> contextProvider;

    public BatteryHealthPresenterFactory(l.a.a<ApiServiceDiagnosisWrapper> networkProvider, l.a.a<SchedulerProvider> schedulerProvider, l.a.a<BaseView> viewProvider, l.a.a<AlrelioPref> prefProvider, l.a.a<Context> contextProvider) {

        this.networkProvider = networkProvider;
        this.schedulerProvider = schedulerProvider;
        this.viewProvider = viewProvider;
        this.prefProvider = prefProvider;
        this.contextProvider = contextProvider;
    }

    public static BatteryHealthPresenterFactory create(l.a.a<ApiServiceDiagnosisWrapper> networkProvider, l.a.a<SchedulerProvider> schedulerProvider, l.a.a<BaseView> viewProvider, l.a.a<AlrelioPref> prefProvider, l.a.a<Context> contextProvider) {
        return new BatteryHealthPresenterFactory(networkProvider, schedulerProvider, viewProvider, prefProvider, contextProvider);
    }

    /**
     * The providers are resolved in argument order: network, scheduler, view, preferences,
     * context.
     */
    public static PerformancePresenter newInstance(l.a.a<ApiServiceDiagnosisWrapper> networkProvider, l.a.a<SchedulerProvider> schedulerProvider, l.a.a<BaseView> viewProvider, l.a.a<AlrelioPref> prefProvider, l.a.a<Context> contextProvider) {
        return new PerformancePresenter(networkProvider.get(), schedulerProvider.get(), viewProvider.get(),prefProvider.get(),contextProvider.get());
    }

    @Override
    public PerformancePresenter get() {
        return newInstance(networkProvider, schedulerProvider, viewProvider, prefProvider, contextProvider);
    }
}
