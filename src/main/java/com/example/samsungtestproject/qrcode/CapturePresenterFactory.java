/*
 * Supplies QrPresenter instances for dependency injection by holding five providers and resolving
 * them only when a presenter is requested. The static create method only wraps the providers. The
 * static newInstance method does the construction, so get and any direct caller share one path.
 */
package com.example.samsungtestproject.qrcode;

import android.content.Context;

import com.example.samsungtestproject.network.ApiServiceWrapper;

import javax.inject.Provider;

import alrelio.consumer.mirrortestsdk.base.contract.BaseView;
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;

/**
 * Provider for QrPresenter. Each get() resolves all five providers and builds a new presenter.
 */
public final class CapturePresenterFactory implements Provider<QrPresenter> {
    private final Provider<ApiServiceWrapper> networkProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    private final Provider<BaseView> viewProvider;

    private final Provider<AlrelioPref> prefProvider;

    private final Provider<Context> contextProvider;

    public CapturePresenterFactory(Provider<ApiServiceWrapper> networkProvider, Provider<SchedulerProvider> schedulerProvider, Provider<BaseView> viewProvider, Provider<AlrelioPref> prefProvider, Provider<Context> contextProvider) {
        this.networkProvider = networkProvider;
        this.schedulerProvider = schedulerProvider;
        this.viewProvider = viewProvider;
        this.prefProvider = prefProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public QrPresenter get() {
      return newInstance(networkProvider, schedulerProvider, viewProvider, prefProvider, contextProvider);
    }

    /**
     * Only stores the providers. No dependency is fetched until get or newInstance runs, so
     * creating the factory calls nothing on the providers.
     */
    public static CapturePresenterFactory create(Provider<ApiServiceWrapper> networkProvider, Provider<SchedulerProvider> schedulerProvider, Provider<BaseView> viewProvider, Provider<AlrelioPref> prefProvider, Provider<Context> contextProvider) {
      return new CapturePresenterFactory(networkProvider, schedulerProvider, viewProvider, prefProvider, contextProvider);
    }

    public static QrPresenter newInstance(Provider<ApiServiceWrapper> networkProvider, Provider<SchedulerProvider> schedulerProvider, Provider<BaseView> viewProvider, Provider<AlrelioPref> prefProvider, Provider<Context> contextProvider) {
      // The providers are resolved left to right in the order the QrPresenter constructor takes
      // them. Whether two presenters receive the same view or preferences object depends on how
      // each provider is scoped.
      return new QrPresenter(networkProvider.get(), schedulerProvider.get(), viewProvider.get(), prefProvider.get(), contextProvider.get());
    }
}
