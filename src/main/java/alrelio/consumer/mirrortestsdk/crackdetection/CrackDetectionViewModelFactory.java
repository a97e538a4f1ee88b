package alrelio.consumer.mirrortestsdk.crackdetection;

import android.content.Context;

import javax.inject.Provider;

import alrelio.consumer.mirrortestsdk.base.contract.BaseView;
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;
import alrelio.consumer.mirrortestsdk.data.remote.ConsumerApi;

/**
 * Builds a new CrackDetectionPresenter on each get() call, resolving every dependency from its provider at
 * that moment.
 */
public final class CrackDetectionViewModelFactory implements Provider {
    /**
     * Providers are held rather than instances, so every presenter gets whatever each provider
     * returns at get() time.
     */
    private final Provider<ConsumerApi> networkProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    private final Provider<BaseView> viewProvider;

    private final Provider<AlrelioPref> prefProvider;

    private final Provider<Context> contextProvider;

    public CrackDetectionViewModelFactory(Provider<ConsumerApi> networkProvider,
            Provider<SchedulerProvider> schedulerProvider, Provider<BaseView> viewProvider,
            Provider<AlrelioPref> prefProvider, Provider<Context> contextProvider) {
        this.networkProvider = networkProvider;
        this.schedulerProvider = schedulerProvider;
        this.viewProvider = viewProvider;
        this.prefProvider = prefProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Static equivalent of the constructor; it only stores the five providers.
     */
    public static CrackDetectionViewModelFactory create(
            Provider<ConsumerApi> networkProvider,
            Provider<SchedulerProvider> schedulerProvider, Provider<BaseView> viewProvider,
            Provider<AlrelioPref> prefProvider, Provider<Context> contextProvider) {
        return new CrackDetectionViewModelFactory(networkProvider, schedulerProvider, viewProvider, prefProvider, contextProvider);
    }

    /**
     * Nothing is cached, so two calls give two separate presenters, each with freshly resolved
     * dependencies.
     */
    public static CrackDetectionPresenter newInstance(
            Provider<ConsumerApi> networkProvider,
            Provider<SchedulerProvider> schedulerProvider, Provider<BaseView> viewProvider,
            Provider<AlrelioPref> prefProvider, Provider<Context> contextProvider) {
        // Each provider's get() is called once per presenter, and the arguments are passed in the
        // constructor's order: network, scheduler, view, preferences, context.
        return new CrackDetectionPresenter(networkProvider.get(), schedulerProvider.get(), viewProvider.get(), prefProvider.get(), contextProvider.get());
    }

    /**
     * The raw Provider type lets get() declare CrackDetectionPresenter as its return, so holders
     * of the factory get the typed presenter.
     */
    @Override
    public CrackDetectionPresenter get() {
        return newInstance(networkProvider, schedulerProvider, viewProvider, prefProvider, contextProvider);
    }
}
