/*
 * Sets the six injectable BaseFragment fields from Providers. The constructor or create stores one
 * Provider per field. injectMembers calls get() on each provider and writes the result straight
 * into the field, in the order context, appContext, activity, loadingDialog, alrelioPref, glide.
 * Each static injectX method sets a single field and can be called on its own. The direct field
 * writes rely on this class sharing BaseFragment's package.
 */
package alrelio.consumer.mirrortestsdk.base.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import alrelio.consumer.mirrortestsdk.android.BaseDependencyInjectorComponent;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;

/**
 * The type parameters mirror BaseFragment's, so one injector serves any of its generic forms.
 */
public final class BaseFragment_MembersInjector<B, D extends BaseDependencyInjectorComponent, C extends ViewDataBinding>
    implements MembersInjector<BaseFragment<B, D, C>> {
  private final Provider<Context> contextProvider;

  /**
   * contextProvider and appContextProvider share the type Provider<Context>, so only argument
   * position tells them apart; swapping them in the constructor or create would fill each field
   * with the other context without any error.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<Activity> activityProvider;

  private final Provider<Dialog> loadingDialogProvider;

  private final Provider<AlrelioPref> alrelioPrefProvider;

  private final Provider<RequestManager> glideProvider;

  public BaseFragment_MembersInjector(
      Provider<Context> contextProvider,
      Provider<Context> appContextProvider,
      Provider<Activity> activityProvider,
      Provider<Dialog> loadingDialogProvider,
      Provider<AlrelioPref> alrelioPrefProvider,
      Provider<RequestManager> glideProvider) {
    this.contextProvider = contextProvider;
    this.appContextProvider = appContextProvider;
    this.activityProvider = activityProvider;
    this.loadingDialogProvider = loadingDialogProvider;
    this.alrelioPrefProvider = alrelioPrefProvider;
    this.glideProvider = glideProvider;
  }

  /**
   * Static factory equivalent to the constructor, taking the providers in the same order.
   */
  public static <B, D extends BaseDependencyInjectorComponent, C extends ViewDataBinding> MembersInjector<BaseFragment<B, D, C>> create(
      Provider<Context> contextProvider,
      Provider<Context> appContextProvider,
      Provider<Activity> activityProvider,
      Provider<Dialog> loadingDialogProvider,
      Provider<AlrelioPref> alrelioPrefProvider,
      Provider<RequestManager> glideProvider) {
    return new BaseFragment_MembersInjector<B, D, C>(contextProvider, appContextProvider, activityProvider, loadingDialogProvider, alrelioPrefProvider, glideProvider);
  }

  public static <B, D extends BaseDependencyInjectorComponent, C extends ViewDataBinding> void injectContext(
      BaseFragment<B, D, C> instance, Context context) {
    // Sets the context field that hideKeyboard, showKeyboard and alrelioToast read.
    instance.context = context;
  }

  public static <B, D extends BaseDependencyInjectorComponent, C extends ViewDataBinding> void injectAppContext(
      BaseFragment<B, D, C> instance, Context appContext) {
    instance.appContext = appContext;
  }

  public static <B, D extends BaseDependencyInjectorComponent, C extends ViewDataBinding> void injectActivity(
      BaseFragment<B, D, C> instance, Activity activity) {
    instance.activity = activity;
  }

  public static <B, D extends BaseDependencyInjectorComponent, C extends ViewDataBinding> void injectLoadingDialog(
      BaseFragment<B, D, C> instance, Dialog loadingDialog) {
    instance.loadingDialog = loadingDialog;
  }

  public static <B, D extends BaseDependencyInjectorComponent, C extends ViewDataBinding> void injectAlrelioPref(
      BaseFragment<B, D, C> instance, AlrelioPref alrelioPref) {
    instance.alrelioPref = alrelioPref;
  }

  public static <B, D extends BaseDependencyInjectorComponent, C extends ViewDataBinding> void injectGlide(
      BaseFragment<B, D, C> instance, RequestManager glide) {
    instance.glide = glide;
  }

  /**
   * get() is called once per provider on each injection, so each field gets whatever its provider
   * yields at that moment; no result is checked for null.
   */
  public void injectMembers(BaseFragment<B, D, C> instance) {
      injectContext(instance, contextProvider.get());
      injectAppContext(instance, appContextProvider.get());
      injectActivity(instance, activityProvider.get());
      injectLoadingDialog(instance, loadingDialogProvider.get());
      injectAlrelioPref(instance, alrelioPrefProvider.get());
      injectGlide(instance, glideProvider.get());
  }
}
