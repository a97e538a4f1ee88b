package alrelio.consumer.mirrortestsdk.sdkauth;

import android.content.Context;

import javax.inject.Provider;

import alrelio.consumer.mirrortestsdk.base.contract.BaseView;
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;
import alrelio.consumer.mirrortestsdk.data.remote.ConsumerApi;

/**
 * Builds a new CaptchaPresenter on each get() call, resolving every dependency from its provider at
 * that moment.
 */
public final class CaptchaPresenterFactory implements Provider {
    private final Provider<ConsumerApi> networkProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    private final Provider<BaseView> viewProvider;

    private final Provider<AlrelioPref> prefProvider;

    private final Provider<Context> contextProvider;

    /**
     * The providers are stored unresolved. Nothing is created until get() is called.
     */
    public CaptchaPresenterFactory(Provider<ConsumerApi> networkProvider,
            Provider<SchedulerProvider> schedulerProvider, Provider<BaseView> viewProvider,
            Provider<AlrelioPref> prefProvider, Provider<Context> contextProvider) {
        this.networkProvider = networkProvider;
        this.schedulerProvider = schedulerProvider;
        this.viewProvider = viewProvider;
        this.prefProvider = prefProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Same as the constructor. It is offered as a static method for callers that build factories
     * by method.
     */
    public static CaptchaPresenterFactory create(
            Provider<ConsumerApi> networkProvider,
            Provider<SchedulerProvider> schedulerProvider, Provider<BaseView> viewProvider,
            Provider<AlrelioPref> prefProvider, Provider<Context> contextProvider) {
        return new CaptchaPresenterFactory(networkProvider, schedulerProvider, viewProvider, prefProvider, contextProvider);
    }

    /**
     * Usable without a factory instance. It stores none of the providers it is given.
     */
    public static CaptchaPresenter newInstance(
            Provider<ConsumerApi> networkProvider,
            Provider<SchedulerProvider> schedulerProvider, Provider<BaseView> viewProvider,
            Provider<AlrelioPref> prefProvider, Provider<Context> contextProvider) {
        // Each provider's get() is called once per presenter, and the arguments are passed in the
        // constructor's order: network, scheduler, view, preferences, context.
        return new CaptchaPresenter(networkProvider.get(), schedulerProvider.get(), viewProvider.get(), prefProvider.get(), contextProvider.get());
    }

    @Override
    public CaptchaPresenter get() {
        // Nothing is cached: two get() calls give two distinct presenters. Whether they share
        // dependencies depends on the providers.
        return newInstance(networkProvider, schedulerProvider, viewProvider, prefProvider, contextProvider);
    }
}
