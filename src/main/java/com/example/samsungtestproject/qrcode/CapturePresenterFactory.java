package com.example.samsungtestproject.qrcode;

import android.content.Context;

import com.example.samsungtestproject.network.ApiServiceWrapper;

import l.a.a;

import alrelio.consumer.mirrortestsdk.base.contract.BaseView;
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;

/**
 * Provider for QrCodePresenter. Each get() resolves all five providers and builds a new presenter.
 */
public final class CapturePresenterFactory implements a<QrCodePresenter> {
    private final a<ApiServiceWrapper> networkProvider;

    private final a<SchedulerProvider> schedulerProvider;

    private final a<BaseView> viewProvider;

    private final a<AlrelioPref> prefProvider;

    private final a<Context> contextProvider;

    public CapturePresenterFactory(a<ApiServiceWrapper> networkProvider, a<SchedulerProvider> schedulerProvider, a<BaseView> viewProvider, a<AlrelioPref> prefProvider, a<Context> contextProvider) {
        this.networkProvider = networkProvider;
        this.schedulerProvider = schedulerProvider;
        this.viewProvider = viewProvider;
        this.prefProvider = prefProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public QrCodePresenter get() {
      return newInstance(networkProvider, schedulerProvider, viewProvider, prefProvider, contextProvider);
    }

    public static CapturePresenterFactory create(a<ApiServiceWrapper> networkProvider, a<SchedulerProvider> schedulerProvider, a<BaseView> viewProvider, a<AlrelioPref> prefProvider, a<Context> contextProvider) {
      return new CapturePresenterFactory(networkProvider, schedulerProvider, viewProvider, prefProvider, contextProvider);
    }

    /**
     * The arguments are passed to the constructor in this order: network, schedulers, view,
     * preferences, context.
     */
    public static QrCodePresenter newInstance(a<ApiServiceWrapper> networkProvider, a<SchedulerProvider> schedulerProvider, a<BaseView> viewProvider, a<AlrelioPref> prefProvider, a<Context> contextProvider) {
      return new QrCodePresenter(networkProvider.get(), schedulerProvider.get(), viewProvider.get(), prefProvider.get(), contextProvider.get());
    }
}
