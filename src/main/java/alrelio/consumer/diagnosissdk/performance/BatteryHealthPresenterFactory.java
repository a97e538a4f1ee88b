/*
 * Builds PerformancePresenter objects for dependency injection by holding one
 * javax.inject.Provider per constructor argument. Each get() call goes through newInstance, which
 * pulls a value from every provider at that moment and passes them in the order network wrapper,
 * scheduler provider, view, preferences, context. Because of this, each call yields a new
 * presenter. create is a static shortcut for the constructor, and newInstance can also be called
 * directly without a factory instance.
 */
package alrelio.consumer.diagnosissdk.performance;

import android.content.Context;

import alrelio.consumer.diagnosissdk.network.ApiServiceDiagnosisWrapper;
import alrelio.consumer.mirrortestsdk.base.contract.BaseView;
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;

public final class BatteryHealthPresenterFactory implements javax.inject.Provider<PerformancePresenter> {
    /**
     * Providers are stored rather than resolved, so each presenter gets whatever value its
     * provider returns when get() runs.
     */
    private final javax.inject.Provider<ApiServiceDiagnosisWrapper> networkProvider;
    private final javax.inject.Provider<SchedulerProvider> schedulerProvider;
    private final javax.inject.Provider<BaseView> viewProvider;
    private final javax.inject.Provider<AlrelioPref> prefProvider;
    private final javax.inject.Provider<Context> contextProvider;

    public BatteryHealthPresenterFactory(javax.inject.Provider<ApiServiceDiagnosisWrapper> networkProvider, javax.inject.Provider<SchedulerProvider> schedulerProvider, javax.inject.Provider<BaseView> viewProvider, javax.inject.Provider<AlrelioPref> prefProvider, javax.inject.Provider<Context> contextProvider) {

        this.networkProvider = networkProvider;
        this.schedulerProvider = schedulerProvider;
        this.viewProvider = viewProvider;
        this.prefProvider = prefProvider;
        this.contextProvider = contextProvider;
    }

    public static BatteryHealthPresenterFactory create(javax.inject.Provider<ApiServiceDiagnosisWrapper> networkProvider, javax.inject.Provider<SchedulerProvider> schedulerProvider, javax.inject.Provider<BaseView> viewProvider, javax.inject.Provider<AlrelioPref> prefProvider, javax.inject.Provider<Context> contextProvider) {
        return new BatteryHealthPresenterFactory(networkProvider, schedulerProvider, viewProvider, prefProvider, contextProvider);
    }

    public static PerformancePresenter newInstance(javax.inject.Provider<ApiServiceDiagnosisWrapper> networkProvider, javax.inject.Provider<SchedulerProvider> schedulerProvider, javax.inject.Provider<BaseView> viewProvider, javax.inject.Provider<AlrelioPref> prefProvider, javax.inject.Provider<Context> contextProvider) {
        // Argument order must match the PerformancePresenter constructor.
        return new PerformancePresenter(networkProvider.get(), schedulerProvider.get(), viewProvider.get(),prefProvider.get(),contextProvider.get());
    }

    @Override
    public PerformancePresenter get() {
        return newInstance(networkProvider, schedulerProvider, viewProvider, prefProvider, contextProvider);
    }
}
