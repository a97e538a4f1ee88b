package alrelio.consumer.mirrortestsdk.base.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.RequestManager;

import app.common.logging.AppLog;

import alrelio.consumer.mirrortestsdk.R;
import alrelio.consumer.mirrortestsdk.android.BaseDependencyInjectorComponent;
import alrelio.consumer.mirrortestsdk.android.NetworkStatus;
import alrelio.consumer.mirrortestsdk.base.contract.BasePresenterImp;
import alrelio.consumer.mirrortestsdk.base.contract.BaseView;
import alrelio.consumer.mirrortestsdk.base.fragment.BaseFragmentContract;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;
import alrelio.consumer.mirrortestsdk.data.models.FlavourSpecificHandle;
import alrelio.consumer.mirrortestsdk.util.ActivityUtils;

/**
 * Activity base of all three packages: binds getLayoutId() through DataBindingUtil, builds the
 * activity component B from a BaseActivityModule and the screen injector D from a BaseViewModule
 * wrapping getBaseView(), then hands D to callDependencyInjector before subclasses run their
 * onCreate code. The toolbar (serv_partial_toolbar) sits above the bound layout and stays hidden
 * until initToolbar is called.
 */
public abstract class BaseActivity<B, D extends BaseDependencyInjectorComponent, C extends ViewDataBinding>
    extends AppCompatActivity implements BaseFragmentContract<B> {

  protected Context context;
  protected Context appContext;
  public Dialog loadingDialog;
  public Dialog dialog;
  protected Dialog stickyDialog;
  protected String flow;
  /**
   * Screens that work offline set this in onCreate, before onResume shows the status.
   */
  protected boolean isOfflineActive = false;
  public AlrelioPref alrelioPref;
  protected RequestManager glide;
  protected C binding;
  public int previousState = NetworkStatus.getDefaultState();
  private B baseActivityComponent;
  private BasePresenterImp basePresenterImp;
  private Toolbar toolbar;
  private Dialog bottomSheetDialog;

  @LayoutRes
  protected abstract int getLayoutId();

  protected abstract BaseView getBaseView();

  protected abstract B createBaseActivityComponent(BaseActivityModule baseActivityModule);

  protected abstract D initialiseDaggerInjector(BaseViewModule baseViewModule);

  protected abstract void callDependencyInjector(D dependencyInjector);

  /**
   * Hosts whose component hangs off an SDK singleton stop here when it is gone.
   */
  protected void handleIfAlrelioIsNull() {
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Runs before super.onCreate, so an override acts before any view or component exists;
    // onCreate still continues after it.
    handleIfAlrelioIsNull();
    super.onCreate(savedInstanceState);
    binding = DataBindingUtil.setContentView(this, getLayoutId());
    // Must follow setContentView, because addToolbar moves the bound root.
    addToolbar();
    // Injection runs before the subclass body of onCreate, so injected fields are usable there.
    baseActivityComponent = createBaseActivityComponent(new BaseActivityModule(this));
    // getBaseView() may return null, as DiagnosisResultActivity's does.
    callDependencyInjector(initialiseDaggerInjector(new BaseViewModule(getBaseView())));
    // This is the baseline state that screens compare later changes against.
    previousState = NetworkStatus.getState();
  }

  /**
   * Puts the toolbar and the bound layout into one vertical column in the content frame.
   */
  private void addToolbar() {
    ViewGroup content = findViewById(android.R.id.content);
    View root = binding.getRoot();
    // A view has one parent, so the root must leave the content frame before the column can take
    // it.
    content.removeView(root);
    LinearLayout column = new LinearLayout(this);
    column.setOrientation(LinearLayout.VERTICAL);
    // Inflated against the column so its layout params suit a LinearLayout, but it is not attached
    // yet.
    toolbar = (Toolbar) getLayoutInflater().inflate(R.layout.serv_partial_toolbar, column, false);
    toolbar.setVisibility(View.GONE);
    column.addView(toolbar);
    // Height 0 with weight 1 gives the layout all the space below the toolbar, whether the toolbar
    // is shown or gone.
    column.addView(root, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
    content.addView(column);
  }

  @Override
  public B getBaseActivityComponent() {
    return baseActivityComponent;
  }

  public View getToolbar() {
    return toolbar;
  }

  /**
   * Shows the toolbar with the title, text and background colours and the navigation icon (0 for
   * none); the icon goes back. The flavour flags change nothing in this toolbar.
   */
  public void initToolbar(String title, int textColor, int backgroundColor, int navigationIcon,
                          FlavourSpecificHandle data) {
    toolbar.setVisibility(View.VISIBLE);
    TextView tvTitle = toolbar.findViewById(R.id.tvToolbarTitle);
    tvTitle.setText(title);
    // textColor and backgroundColor are colour resource ids, not colour values.
    tvTitle.setTextColor(ContextCompat.getColor(this, textColor));
    toolbar.setBackgroundColor(ContextCompat.getColor(this, backgroundColor));
    if (navigationIcon != 0) {
      toolbar.setNavigationIcon(navigationIcon);
      // Going through onBackPressed means a screen's override also handles the toolbar icon.
      toolbar.setNavigationOnClickListener(v -> onBackPressed());
    } else {
      // Clears an icon left by an earlier call.
      toolbar.setNavigationIcon(null);
    }
  }

  protected String getScreenName() {
    return getClass().getSimpleName();
  }

  public void setBasePresenterImp(BasePresenterImp basePresenterImp) {
    this.basePresenterImp = basePresenterImp;
  }

  /**
   * Nothing to drop here; the SDK base and screens that hold a session override it.
   */
  public void accessTokenExpired() {
  }

  @Override
  protected void onResume() {
    super.onResume();
    showAppStatus();
  }

  /**
   * Tells the user when the device is offline, unless the screen works offline (isOfflineActive
   * with offline mode enabled).
   */
  protected void showAppStatus() {
    if (!NetworkStatus.isEnabled(isOfflineActive) && !NetworkStatus.isOnline()) {
      alrelioToast(NetworkStatus.getStatusMessage(this), Toast.LENGTH_SHORT, true);
    }
  }

  /**
   * Remembers the state so screens can compare it with the next change.
   */
  public void onNetworkChanged() {
    previousState = NetworkStatus.getState();
  }

  protected boolean isNetworkOnline() {
    return ActivityUtils.isNetworkOnline(this);
  }

  /**
   * runnableCompletion must not be null; with no else block and no network, a default toast is
   * shown.
   */
  protected void runNetworkDependentTask(Runnable runnableCompletion, Runnable runElseBlock) {
    if (NetworkStatus.isOnline()) {
      runnableCompletion.run();
    } else if (runElseBlock != null) {
      runElseBlock.run();
    } else {
      // Reached only when offline and no else block was given.
      alrelioToast(getString(R.string.serv_please_connect_to_internet_to_contiue), Toast.LENGTH_SHORT, true);
    }
  }

  protected void alrelioToast(CharSequence msg, int duration, boolean isCustom) {
    // No toast is shown once the activity is finishing.
    if (!isFinishing()) {
      ActivityUtils.alrelioToast(this, msg, duration, isCustom);
    }
  }

  protected void alrelioBottomSheet(String title, String desc, String buttonText, Runnable runnable) {
    // Only one bottom sheet at a time: the previous one is dismissed first.
    dismissBottomSheetDialog();
    bottomSheetDialog = ActivityUtils.showBottomsheet(this, title, desc, buttonText, runnable);
  }

  private void dismissBottomSheetDialog() {
    if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) bottomSheetDialog.dismiss();
  }

  /**
   * The loading dialog's layout has tvLoadingText; an empty or null message hides the text.
   */
  protected void showLoadingDialog(String message, boolean withCloseIcon) {
    // loadingDialog must already be set, since it is not created here. withCloseIcon only decides
    // whether the dialog can be cancelled.
    loadingDialog.setCancelable(withCloseIcon);
    TextView tv = loadingDialog.findViewById(R.id.tvLoadingText);
    if (message != null && !message.isEmpty()) {
      tv.setVisibility(View.VISIBLE);
      tv.setText(message);
    } else {
      tv.setVisibility(View.GONE);
    }
    // show() can throw once the window is gone; the error is logged and the screen goes on.
    try {
      if (!isFinishing()) {
        loadingDialog.show();
      }
    } catch (Exception e) {
      AppLog.log(e.getLocalizedMessage());
    }
  }

  protected void dismissLoadingDialog() {
    // Safe to call before any loading dialog was set.
    if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
      loadingDialog.dismiss();
    }
  }

  protected void hideKeyboard() {
    View focus = getCurrentFocus();
    if (focus != null) {
      InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      if (inputMethodManager != null) {
        inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
      }
    }
  }

  /**
   * Dialogs are dismissed so they don't leak the window of the destroyed activity, and the
   * presenter a fragment set drops its calls.
   */
  @Override
  protected void onDestroy() {
    dismissBottomSheetDialog();
    dismissLoadingDialog();
    if (dialog != null && dialog.isShowing()) dialog.dismiss();
    if (basePresenterImp != null) basePresenterImp.unsubscribe();
    // super runs last, after every dialog is gone and the presenter has unsubscribed.
    super.onDestroy();
  }
}
