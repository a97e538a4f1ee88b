package com.example.samsungtestproject.base;

import android.content.Context;

import com.example.samsungtestproject.network.ApiServiceWrapper;

import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;

/**
 * The interface Alrelio component.
 */
public interface AlrelioComponent {
  /**
   * Inject.
   *
   * @param alrelio the alrelio
   */
  void inject(Alrelio alrelio);

  /**
   * Gets context.
   *
   * @return the context
   */
  Context getContext();

  /**
   * Gets glide.
   *
   * @return the glide
   */
  com.bumptech.glide.RequestManager getGlide();

  /**
   * Gets scheduler provider.
   *
   * @return the scheduler provider
   */
  SchedulerProvider getSchedulerProvider();

  /**
   * Gets alrelio pref.
   *
   * @return the alrelio pref
   */
  AlrelioPref getAlrelioPref();

  /**
   * Gets alrelio repository.
   *
   * @return the alrelio repository
   */
  ApiServiceWrapper getAlrelioRepository();
}
