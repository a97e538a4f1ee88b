/*
 * Gives fragments a shared setup and teardown. On attach it picks up the host's listener and
 * contract interfaces. In onCreateView it builds a component from the host's activity component
 * and a BaseViewModule around getBaseView, hands that component to the subclass, then inflates
 * getFragmentLayoutId into a data binding. BaseFragment_MembersInjector assigns context,
 * appContext, activity, loadingDialog, alrelioPref and glide, so these hold nothing until that
 * injection has run. Dialogs opened here are kept in fields and closed in onDestroyView, and
 * network checks go through NetworkStatus.
 */
package alrelio.consumer.mirrortestsdk.base.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.RequestManager;

import app.common.logging.AppLog;

import alrelio.consumer.mirrortestsdk.R;
import alrelio.consumer.mirrortestsdk.android.BaseDependencyInjectorComponent;
import alrelio.consumer.mirrortestsdk.android.NetworkStatus;
import alrelio.consumer.mirrortestsdk.base.activity.BaseActivity;
import alrelio.consumer.mirrortestsdk.base.activity.BaseViewModule;
import alrelio.consumer.mirrortestsdk.base.contract.BasePresenterImp;
import alrelio.consumer.mirrortestsdk.base.contract.BaseView;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;
import alrelio.consumer.mirrortestsdk.data.models.FlavourSpecificHandle;
import alrelio.consumer.mirrortestsdk.util.ActivityUtils;
import alrelio.consumer.mirrortestsdk.util.RxBus;

/**
 * B is the host's activity component type returned by BaseFragmentContract, D is the component the
 * subclass builds from it, and C is the binding class for the layout.
 */
public abstract class BaseFragment<B, D extends BaseDependencyInjectorComponent, C extends ViewDataBinding>
    extends Fragment {

  protected Context context;
  protected Context appContext;
  protected Activity activity;
  public Dialog loadingDialog;
  public AlrelioPref alrelioPref;
  protected String flow;
  protected C binding;
  /**
   * Set by subclasses; onDestroyView dismisses it if it is showing and then clears it.
   */
  protected Dialog stickyDialog;
  protected RequestManager glide;
  /**
   * Passed to NetworkStatus.isEnabled in onResume, which decides whether the offline check runs
   * there.
   */
  protected boolean isOfflineActive = false;
  /**
   * Holds only the latest sheet from alrelioBottomSheet; onBackPressed and onDestroyView close it.
   */
  private Dialog bottomSheetDialog;
  private BaseFragmentContract<B> baseFragmentContract;
  private FragmentAttachListener fragmentAttachListener;
  private FragmentTransacListener fragmentTransacListener;

  private void dismissBottomSheetDialog() {
    if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) bottomSheetDialog.dismiss();
  }

  protected abstract BaseView getBaseView();

  protected String getCategory() {
    return null;
  }

  protected String getBrand() {
    return null;
  }

  /**
   * Empty hook that onResume calls when the device is offline; subclasses override it to show
   * their own sheet.
   */
  protected void showNetworkBottomSheet() {
  }

  /**
   * Forwards only when the host is a BaseActivity; with any other host the call does nothing.
   */
  public void accessTokenExpired() {
    if (getActivity() != null && getActivity() instanceof BaseActivity) {
      ((BaseActivity) getActivity())
          .accessTokenExpired();
    }
  }

  /**
   * Skips the dismiss when the fragment is detached or the activity is finishing, so a dialog
   * whose window is already going away isn't touched.
   */
  protected void dismissLoadingDialog() {
    if (isAdded()) {
      if (loadingDialog != null && loadingDialog.isShowing() && getActivity() != null && !getActivity().isFinishing()) {
        loadingDialog.dismiss();
      }
    }
  }

  public void finish() {
    if (getActivity() != null) getActivity().finish();
  }

  @LayoutRes
  public abstract int getFragmentLayoutId();

  /**
   * With a host that isn't a BaseActivity, the current NetworkStatus state is used in place of a
   * stored previous state.
   */
  protected int getPreviousState() {
    if (getActivity() instanceof BaseActivity) {
      return ((BaseActivity) getActivity()).previousState;
    } else {
      return NetworkStatus.getState();
    }
  }

  /**
   * Uses the runtime subclass, e.g. a subclass ProfileFragment yields "ProfileFragment".
   */
  protected String getScreenName() {
    return getClass().getSimpleName();
  }

  /**
   * Reads the injected context field, so injection must already have run; returns quietly when
   * nothing in the activity has focus.
   */
  protected void hideKeyboard() {
    if (getActivity() != null && getActivity().getCurrentFocus() != null) {
      final InputMethodManager inputMethodManager =
          (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
      if (inputMethodManager != null) {
        inputMethodManager.hideSoftInputFromWindow(
            getActivity().getCurrentFocus().getWindowToken(), 0);
      }
    }
  }

  /**
   * The cast is unchecked: the host must be a BaseActivity with a toolbar, or this throws.
   */
  protected void hideToolbar() {
    ((BaseActivity) getActivity()).getToolbar().setVisibility(View.GONE);
  }

  protected void initToolbar(String title, int backButton, int menuRes, int color, FlavourSpecificHandle data) {
    ActivityUtils.initToolbar((BaseActivity) getActivity(), title, backButton, menuRes, color, data);
  }

  /**
   * getBaseView is called here, during onCreateView, so it must not depend on fields that this
   * injection step sets.
   */
  protected void initialiseDaggerDependencies(B baseActivityComponent) {
    callDependencyInjector(initialiseDependencyInjector(baseActivityComponent, new BaseViewModule(getBaseView())));
  }

  protected abstract D initialiseDependencyInjector(B baseActivityComponent,
                                                    BaseViewModule baseViewModule);

  protected abstract void callDependencyInjector(D dependencyInjectorComponent);

  protected boolean isNetworkOnline() {
    return ActivityUtils.isNetworkOnline(getActivity());
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // The attach listener is notified before the contract check, so onAttached still runs for a
    // host that then makes this method throw.
    if (context instanceof FragmentTransacListener) {
      this.fragmentTransacListener = (FragmentTransacListener) context;
    }
    if (context instanceof FragmentAttachListener) {
      this.fragmentAttachListener = (FragmentAttachListener) context;
      fragmentAttachListener.onAttached(this);
    }
    if (context instanceof BaseFragmentContract) {
      // The generic cast isn't checked at runtime; a host whose component type differs from B
      // fails later, when the component is used.
      baseFragmentContract = (BaseFragmentContract<B>) context;
    } else {
      // A host without BaseFragmentContract can't supply the component that onCreateView needs, so
      // attaching fails at once.
      throw new RuntimeException("Implement BaseFragmentContract to use BaseFragment");
    }
  }

  /**
   * Closes any open bottom sheet and always returns false.
   */
  public boolean onBackPressed() {
    dismissBottomSheetDialog();
    return false;
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Dependencies are set up before the layout is inflated, so the component and the binding both
    // exist once onCreateView returns.
    if (baseFragmentContract != null) {
      initialiseDaggerDependencies(baseFragmentContract.getBaseActivityComponent());
    }
    // attachToParent is false because the fragment manager adds the returned view to the container
    // itself.
    binding = DataBindingUtil.inflate(inflater, getFragmentLayoutId(), container, false);
    return binding.getRoot();
  }

  @Override
  public void onDestroy() {
    RxBus.unregisterSubject("appOnline", this);
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Each dialog is dismissed and its reference cleared once the view is gone, so none stays on
    // screen or held past the view.
    dismissBottomSheetDialog();
    bottomSheetDialog = null;
    dismissLoadingDialog();
    loadingDialog = null;
    if (stickyDialog != null && stickyDialog.isShowing()) {
      stickyDialog.dismiss();
    }
    stickyDialog = null;
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    // The sheet hook runs only when NetworkStatus.isEnabled(isOfflineActive) is false and the
    // device also reports being offline.
    if (!NetworkStatus.isEnabled(isOfflineActive)) {
      if (!NetworkStatus.isOnline()) {
        showNetworkBottomSheet();
      }
    }
  }

  public void overridePendingTransition(int enterAnim, int exitAnim) {
    if (getActivity() != null) {
      getActivity().overridePendingTransition(enterAnim, exitAnim);
    }
  }

  /**
   * Does nothing when the host isn't a FragmentTransacListener; otherwise asks the host to put
   * fragment into containerId, with true for the back stack.
   */
  protected void replaceFragment(BaseFragment fragment, int containerId) {
    if (fragmentTransacListener != null) {
      fragmentTransacListener.requestTransaction(fragment, true, containerId);
    }
  }

  /**
   * Online runs runnableCompletion, which must then be non-null. Offline with runElseBlock null
   * shows the short custom connect-to-internet toast, which alrelioToast drops if the fragment
   * isn't both added and visible.
   */
  protected void runNetworkDependentTask(Runnable runnableCompletion, Runnable runElseBlock) {
    if (NetworkStatus.isOnline()) {
      runnableCompletion.run();
    } else {
      if (runElseBlock != null) {
        runElseBlock.run();
      } else {
        alrelioToast(getString(R.string.serv_please_connect_to_internet_to_contiue), Toast.LENGTH_SHORT, true);
      }
    }
  }

  protected void alrelioBottomSheet(String title, String desc, String buttonText, Runnable runnable) {
    // Stores the returned dialog so onBackPressed and onDestroyView can close it; only the latest
    // sheet is kept.
    bottomSheetDialog = ActivityUtils.showBottomsheet(context, title, desc, buttonText, runnable);
  }

  /**
   * Shows nothing unless the fragment is added and visible.
   */
  protected void alrelioToast(CharSequence msg, int duration, boolean isCustom) {
    if (isAdded() && isVisible()) {
      ActivityUtils.alrelioToast(context, msg, duration, isCustom);
    }
  }

  protected void setBaseActivityPresenter(BasePresenterImp basePresenterImp) {
    // Only a BaseActivity host takes the presenter; other hosts just get a log line.
    if (getActivity() instanceof BaseActivity) {
      AppLog.e("Setting base presenter");
      ((BaseActivity) getActivity()).setBasePresenterImp(basePresenterImp);
    } else {
      AppLog.log("Please extend base activity for usage");
    }
  }

  protected void showKeyboard(View view) {
    if (view != null) {
      final InputMethodManager inputMethodManager =
          (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
      // Focus is requested first because the input method is shown for the focused view; a null
      // view does nothing at all.
      view.requestFocus();
      if (inputMethodManager != null) {
        inputMethodManager.showSoftInput(view, 0);
      }
    }
  }

  /**
   * Needs the injected loadingDialog to contain a tvLoadingText view. withCloseIcon true makes the
   * dialog cancelable. A null or empty message hides the text, e.g. "" sets it to GONE while
   * "Saving" shows "Saving".
   */
  protected void showLoadingDialog(String message, boolean withCloseIcon) {
    if (isAdded()) {
      if (withCloseIcon) {
        loadingDialog.setCancelable(true);
      } else {
        loadingDialog.setCancelable(false);
      }
      TextView tv = loadingDialog.findViewById(R.id.tvLoadingText);
      if (message != null && !message.isEmpty()) {
        tv.setVisibility(View.VISIBLE);
        tv.setText(message);
      } else {
        tv.setVisibility(View.GONE);
      }
      // show() is skipped for a finishing activity, and any exception it throws is logged rather
      // than passed on.
      try {
        if (getActivity() != null && !getActivity().isFinishing()) {
          loadingDialog.show();
        }
      } catch (Exception e) {
        AppLog.log(e.getLocalizedMessage());
      }
    }
  }

  /**
   * Listener for the container activity, returns the same fragment using the interface method
   */
  public interface FragmentAttachListener {
    void onAttached(BaseFragment fragment);
  }

  /**
   * Listener for container activity for replacement of fragment
   */
  public interface FragmentTransacListener {
    /**
     * frameLayout is the container view id, the value replaceFragment passes as containerId.
     */
    void requestTransaction(BaseFragment baseFragment, boolean addFragToStack, int frameLayout);
  }
}
