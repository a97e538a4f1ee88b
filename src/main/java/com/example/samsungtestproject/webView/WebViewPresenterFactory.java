package com.example.samsungtestproject.webView;

import android.content.Context;

import com.example.samsungtestproject.network.ApiServiceWrapper;

import javax.inject.Provider;

import alrelio.consumer.mirrortestsdk.base.contract.BaseView;
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;

/**
 * Builds a new WebViewPresenterImpl on each get() call, resolving every dependency from its provider at
 * that moment.
 */
public final class WebViewPresenterFactory implements Provider {
    /**
     * Providers are stored unresolved; nothing is fetched until get().
     */
    private final Provider<ApiServiceWrapper> networkProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    private final Provider<BaseView> viewProvider;

    private final Provider<AlrelioPref> prefProvider;

    private final Provider<Context> contextProvider;

    public WebViewPresenterFactory(Provider<ApiServiceWrapper> networkProvider,
            Provider<SchedulerProvider> schedulerProvider, Provider<BaseView> viewProvider,
            Provider<AlrelioPref> prefProvider, Provider<Context> contextProvider) {
        this.networkProvider = networkProvider;
        this.schedulerProvider = schedulerProvider;
        this.viewProvider = viewProvider;
        this.prefProvider = prefProvider;
        this.contextProvider = contextProvider;
    }

    public static WebViewPresenterFactory create(
            Provider<ApiServiceWrapper> networkProvider,
            Provider<SchedulerProvider> schedulerProvider, Provider<BaseView> viewProvider,
            Provider<AlrelioPref> prefProvider, Provider<Context> contextProvider) {
        return new WebViewPresenterFactory(networkProvider, schedulerProvider, viewProvider, prefProvider, contextProvider);
    }

    public static WebViewPresenterImpl newInstance(
            Provider<ApiServiceWrapper> networkProvider,
            Provider<SchedulerProvider> schedulerProvider, Provider<BaseView> viewProvider,
            Provider<AlrelioPref> prefProvider, Provider<Context> contextProvider) {
        // Each provider's get() is called once per presenter, and the arguments are passed in the
        // constructor's order: network, scheduler, view, preferences, context.
        return new WebViewPresenterImpl(networkProvider.get(), schedulerProvider.get(), viewProvider.get(), prefProvider.get(), contextProvider.get());
    }

    /**
     * The class implements the raw Provider, so callers that reach it through Provider see Object,
     * not WebViewPresenterImpl.
     */
    @Override
    public WebViewPresenterImpl get() {
        // Every get() builds a new presenter, asking all five providers again.
        return newInstance(networkProvider, schedulerProvider, viewProvider, prefProvider, contextProvider);
    }
}
