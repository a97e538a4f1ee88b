package com.example.samsungtestproject.base;

import androidx.databinding.ViewDataBinding;

import alrelio.consumer.mirrortestsdk.base.activity.BaseActivity;
import alrelio.consumer.mirrortestsdk.base.activity.BaseActivityModule;
import alrelio.consumer.mirrortestsdk.base.activity.BaseViewModule;
import alrelio.consumer.mirrortestsdk.common.SharedListeners;

public abstract class BaseDataBindingActivity<C extends ViewDataBinding>
  extends BaseActivity<ActivityComponent, ActivityInjector, C>
  implements SharedListeners.NetworkChangeListener {
  /**
   * Runs before any component is built, so a missing Alrelio instance stops the app before
   * getAppComponent() would be reached.
   */
  @Override
  protected void handleIfAlrelioIsNull() {
    // Without an initialised Alrelio the app cannot continue, so shut it down
    if (Alrelio.Companion.getInstance() == null) {
      // Finishes every activity in the task first, then ends the process so no half-started screen
      // remains.
      finishAffinity();
      System.exit(0);
    }
  }

  /**
   * The activity graph takes its shared bindings from the application component, so Alrelio must
   * already be initialised.
   */
  @Override
  protected ActivityComponent createBaseActivityComponent(BaseActivityModule activityModule) {
    return DaggerActivityComponent.builder()
      .setAlrelioComponent(Alrelio.Companion.getInstance().getAppComponent())
      .setActivityModule(activityModule)
      .build();
  }

  /**
   * The view-level injector is a child of the activity component and must be built after it.
   */
  @Override
  protected ActivityInjector initialiseDaggerInjector(BaseViewModule viewModule) {
    return BaseComponentImpl.builder()
      .setParentComponent(getBaseActivityComponent())
      .setViewModule(viewModule)
      .build();
  }
}
