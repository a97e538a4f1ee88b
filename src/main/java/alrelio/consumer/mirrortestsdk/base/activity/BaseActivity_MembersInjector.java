package alrelio.consumer.mirrortestsdk.base.activity;

import android.app.Dialog;
import android.content.Context;

import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.RequestManager;

import alrelio.consumer.mirrortestsdk.android.BaseDependencyInjectorComponent;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;

/**
 * Static setters for BaseActivity's injectable fields, called by every screen injector before it
 * sets the screen's own members.
 */
public final class BaseActivity_MembersInjector {
  private BaseActivity_MembersInjector() {
  }

  public static <B, D extends BaseDependencyInjectorComponent, C extends ViewDataBinding> void injectLoadingDialog(
      BaseActivity<B, D, C> instance, Dialog loadingDialog) {
    instance.loadingDialog = loadingDialog;
  }

  public static <B, D extends BaseDependencyInjectorComponent, C extends ViewDataBinding> void injectContext(
      BaseActivity<B, D, C> instance, Context context) {
    instance.context = context;
  }

  public static <B, D extends BaseDependencyInjectorComponent, C extends ViewDataBinding> void injectAppContext(
      BaseActivity<B, D, C> instance, Context appContext) {
    instance.appContext = appContext;
  }

  public static <B, D extends BaseDependencyInjectorComponent, C extends ViewDataBinding> void injectDialog(
      BaseActivity<B, D, C> instance, Dialog dialog) {
    instance.dialog = dialog;
  }

  public static <B, D extends BaseDependencyInjectorComponent, C extends ViewDataBinding> void injectAlrelioPref(
      BaseActivity<B, D, C> instance, AlrelioPref alrelioPref) {
    instance.alrelioPref = alrelioPref;
  }

  public static <B, D extends BaseDependencyInjectorComponent, C extends ViewDataBinding> void injectGlide(
      BaseActivity<B, D, C> instance, RequestManager glide) {
    instance.glide = glide;
  }
}
