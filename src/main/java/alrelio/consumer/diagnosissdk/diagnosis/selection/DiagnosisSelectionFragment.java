/*
 * Shows the screen where the user picks a full or custom diagnosis run, with past diagnosis
 * results listed beneath. The feature parameter comes from the fragment arguments, and several
 * methods dereference it without a null check, so it must be read before initView runs. On every
 * resume history is requested from the injected presenter, which answers through
 * showDiagnosisData. That method merges locally saved history in front, optionally keeps only
 * recent entries, and fills a RecyclerView or shows an empty message. Tapping an option replaces
 * the container with a StartDiagnosisFragment carrying the chosen list and type.
 */
package alrelio.consumer.diagnosissdk.diagnosis.selection;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import alrelio.consumer.diagnosissdk.DiagnosisComponentImpl;
import alrelio.consumer.diagnosissdk.DiagnosisInjector;
import alrelio.consumer.diagnosissdk.R;
import alrelio.consumer.diagnosissdk.g.AnalyticsTracker;
import alrelio.consumer.diagnosissdk.base.ActivityComponent;
import alrelio.consumer.diagnosissdk.binding.AbstractHistoryBinding;
import alrelio.consumer.diagnosissdk.binding.DiagnosisHistoryBaseBinding;
import alrelio.consumer.diagnosissdk.features.HistoryPresenter;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.DiagnosisDataView;
import alrelio.consumer.diagnosissdk.support.DiagnosisDateUtils;
import alrelio.consumer.diagnosissdk.support.DiagnosisUtilsKt;
import alrelio.consumer.diagnosissdk.diagnosis.viewholder.DiagnosisHistoryViewHolder;
import alrelio.consumer.diagnosissdk.diagnosis.constants.DiagnosisConstantKt;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisData;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisGroup;
import alrelio.consumer.diagnosissdk.diagnosis.result.DiagnosisResultActivity;
import alrelio.consumer.mirrortestsdk.base.activity.BaseViewModule;
import alrelio.consumer.mirrortestsdk.base.adapter.AbstractBetterViewHolder;
import alrelio.consumer.mirrortestsdk.base.contract.BaseView;
import alrelio.consumer.mirrortestsdk.base.fragment.BaseFragment;
import alrelio.consumer.mirrortestsdk.common.adapters.genericadapters.SimpleGenericAdapterBuilder;
import alrelio.consumer.mirrortestsdk.common.adapters.genericadapters.SimpleGenericRecyclerViewAdapter;
import alrelio.consumer.mirrortestsdk.util.ConfigUtilsKt;
import alrelio.consumer.mirrortestsdk.util.FragmentUtils;
import alrelio.consumer.mirrortestsdk.util.Optional;
import alrelio.consumer.mirrortestsdk.util.RxBus;

public class DiagnosisSelectionFragment extends BaseFragment<ActivityComponent, DiagnosisInjector, AbstractHistoryBinding>
    implements DiagnosisDataView {
  /**
   * Package-private rather than private so DiagnosisSelectionFragment_MembersInjector in the same
   * package can assign it; it is null until injection happens.
   */
  HistoryPresenter presenter;
  private SimpleGenericRecyclerViewAdapter<DiagnosisData, DiagnosisHistoryBaseBinding> adapter;
  /**
   * Set by readArguments and left null when the fragment has no arguments.
   */
  private DiagnosisFeatureParameter featureParameter;

  /**
   * Stores the inputs in an arguments Bundle so the fragment can be recreated with them;
   * featureParameter must be Parcelable for putParcelable.
   */
  public static DiagnosisSelectionFragment newInstance(ArrayList<String> diagnosisList, int selectedDiagnosisType,
                                                       DiagnosisFeatureParameter featureParameter) {
    DiagnosisSelectionFragment fragment = new DiagnosisSelectionFragment();
    Bundle args = new Bundle();
    args.putStringArrayList("diagnosis_feature_list", diagnosisList);
    args.putInt("diagnosis_type", selectedDiagnosisType);
    args.putParcelable("diagnosis_feature_parameter", featureParameter);
    fragment.setArguments(args);
    return fragment;
  }

  private void readArguments() {
    if (getArguments() == null) {
      return;
    }
    featureParameter = getArguments().getParcelable("diagnosis_feature_parameter");
  }

  public int getContainerId() {
    return R.id.diagnosis_container;
  }

  @Override protected DiagnosisInjector initialiseDependencyInjector(ActivityComponent parentComponent, BaseViewModule viewModule) {
    return DiagnosisComponentImpl.builder().setDependencies(parentComponent).setBaseViewModule(viewModule).build();
  }

  /**
   * Reads the arguments as a side effect here, so featureParameter is set whenever the layout id
   * is requested.
   */
  @Override public int getFragmentLayoutId() {
    readArguments();
    return R.layout.serv_fragment_diagnosis_selection;
  }

  @Override public void hideProgress() {
    binding.loader.setVisibility(View.GONE);
  }

  /**
   * Called from onViewCreated, so presenter must already be injected and featureParameter already
   * read.
   */
  @Override public void initView() {
    initToolbar(getString(R.string.serv_diagnose_action_util), R.color.serv_toolbar_text, R.color.serv_toolbar,
        R.drawable.serv_ic_back_cross, featureParameter.getFlavourSpecificHandle());
    presenter.loadLocalHistory();
    setClickListeners();
  }

  /**
   * Copies FULL_DIAGNOSIS_LIST into a new list so the addAll below cannot modify the shared
   * constant. Only DIAGNOSIS_CUSTOM_WITH_SELECTION appends the parameter's extra tests. The
   * clicked view's tag, falling back to an empty string through Optional.orElse, is the analytics
   * label.
   */
  public void openDiagnosisList(int diagnosisType, View view) {
    ArrayList<String> diagnosisList = new ArrayList<>(DiagnosisConstantKt.getFULL_DIAGNOSIS_LIST());
    if(diagnosisType==DiagnosisConstantKt.DIAGNOSIS_CUSTOM_WITH_SELECTION){
      diagnosisList.addAll(featureParameter.getAddCustomTestListDuringTypeSelection());
    }
    AnalyticsTracker.trackEvent("diagnostics_type_selected", Optional.orElse(view.getTag(), "").get().toString(),
            getScreenName(), flow);
    StartDiagnosisFragment fragment = StartDiagnosisFragment.newInstance(diagnosisList, diagnosisType, featureParameter);
    // Analytics has already been sent by this point; only the fragment replace is skipped when
    // there is no activity or it is finishing.
    if (getActivity() != null && !getActivity().isFinishing()) {
      FragmentUtils.replaceFragment(getActivity().getSupportFragmentManager(),
          getContainerId(), fragment, true);
    }
  }

  public void setClickListeners() {
    binding.fullDiagnosisLayout.setOnClickListener(view -> onFullListClicked(view));

    binding.customDiagnosisLayout.setOnClickListener(view -> onCustomListClicked(view));
  }

  /**
   * Always passes type 1, with the full-diagnosis layout as the view that supplies the analytics
   * tag.
   */
  private void onFullListClicked(View view) {
    openDiagnosisList(1,binding.fullDiagnosisLayout);
  }

  /**
   * Type 4 picks up the extra custom tests in openDiagnosisList only when it equals
   * DIAGNOSIS_CUSTOM_WITH_SELECTION.
   */
  private void onCustomListClicked(View view) {
    openDiagnosisList(4,binding.customDiagnosisLayout);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Subscribes to the diagnosisCompleted topic once per creation, with this fragment passed as
    // the subscriber.
    RxBus.subscribe("diagnosisCompleted", this, new DelegatingConsumer(this));
  }

  @Override public void onResume() {
    super.onResume();
    // Runs on every resume, so coming back from another screen requests history again.
    fetchDiagnosisHistory();
  }

  private void fetchDiagnosisHistory() {
    presenter.fetchDiagnosisData(featureParameter.getConsumerId(), featureParameter.getImei(), featureParameter);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initView();
  }

  @Override public void showProgress() {
    binding.loader.setVisibility(View.VISIBLE);
  }

  /**
   * Injection must fill presenter before initView and fetchDiagnosisHistory use it.
   */
  @Override protected void callDependencyInjector(DiagnosisInjector diagnosisInjector) {
    diagnosisInjector.injectFeatureFragment(this);
  }

  @Override
  public void showDiagnosisData(ArrayList<DiagnosisData> diagnosisDataArrayList, boolean isOnline, String message) {
    // A null result becomes an empty list so locally saved entries can still be shown. Saved
    // history is inserted at index 0, ahead of the presenter's entries, and addAll changes the
    // list that was passed in.
    diagnosisDataArrayList = (diagnosisDataArrayList == null ? new ArrayList<>() : diagnosisDataArrayList);
    diagnosisDataArrayList.addAll(0, DiagnosisUtilsKt.getSavedDiagnosisHistory(alrelioPref));
    if (diagnosisDataArrayList.size() > 0) {
      // Filtering can empty a non-empty list, which is why the size is checked a second time
      // below. The other branch copies the list without changing its contents.
      if (featureParameter.isMedion()) {
        diagnosisDataArrayList = (ArrayList<DiagnosisData>) filterRecentHistory(diagnosisDataArrayList);
      } else {
        diagnosisDataArrayList = new ArrayList<>(diagnosisDataArrayList);
      }
      if (diagnosisDataArrayList.size() > 0) {
        showHistory(diagnosisDataArrayList);
      } else {
        showEmptyState();
      }
    } else {
      showEmptyState();
    }
  }

  /**
   * Builds a new layout manager and adapter on every call instead of updating the existing
   * adapter. Rows are set not clickable, so user actions come only through the view holder's
   * listener.
   */
  private void showHistory(ArrayList<DiagnosisData> diagnosisDataArrayList) {
    binding.historyList.setVisibility(View.VISIBLE);
    binding.historyMessage.setVisibility(View.GONE);
    binding.historyList.setHasFixedSize(false);
    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
    binding.historyList.setLayoutManager(layoutManager);
    adapter = new SimpleGenericAdapterBuilder<DiagnosisData, DiagnosisHistoryBaseBinding>(context, DiagnosisData.class, DiagnosisHistoryViewHolder.layoutId,
        this::createItemViewHolder).setItems(diagnosisDataArrayList).setClickable(false).buildRecyclerViewAdapter();
    binding.historyList.setAdapter(adapter);
  }

  private void showEmptyState() {
    binding.historyMessage.setText(context.getString(R.string.serv_no_history_found));
    binding.historyList.setVisibility(View.GONE);
    binding.historyMessage.setVisibility(View.VISIBLE);
  }

  /**
   * Every row gets the diagnosis config read from alrelioPref plus a listener. Both listener
   * callbacks open the same history result screen with the same arguments, then apply the slide-up
   * transition.
   */
  private AbstractBetterViewHolder createItemViewHolder(ViewDataBinding layout) {
    return new DiagnosisHistoryViewHolder<DiagnosisHistoryBaseBinding>((DiagnosisHistoryBaseBinding) layout, context,
        ConfigUtilsKt.getDiagnosisConfig(alrelioPref), featureParameter, new DiagnosisHistoryViewHolder.DiagnosisHistoryListener() {
      @Override
      public void onExpertHelpRequested(ArrayList<DiagnosisGroup> diagnosisGroupList, ArrayList<String> historyFeatureList,
                                        String diagnosisId, boolean voiceCall, boolean diagnosisData) {

        context.startActivity(
            DiagnosisResultActivity.newHistoryIntent(context, diagnosisGroupList, historyFeatureList, diagnosisId, voiceCall, diagnosisData,
                featureParameter));
        DiagnosisSelectionFragment.this.overridePendingTransition(R.anim.serv_slide_up_bottom, R.anim.serv_stay);
      }

      @Override public void onRunAgainRequested(ArrayList<DiagnosisGroup> diagnosisGroupList,
                                                ArrayList<String> historyFeatureList, String diagnosisId, boolean voiceCall,
                                                boolean diagnosisData) {
        context.startActivity(
            DiagnosisResultActivity.newHistoryIntent(context, diagnosisGroupList, historyFeatureList, diagnosisId, voiceCall, diagnosisData,
                featureParameter));
        DiagnosisSelectionFragment.this.overridePendingTransition(R.anim.serv_slide_up_bottom, R.anim.serv_stay);
      }
    });
  }

  private List<DiagnosisData> filterRecentHistory(List<DiagnosisData> diagnosisDataList) {
    // Runs synchronously on the calling thread through blockingGet, and a null list is replaced by
    // an empty one first. An entry is kept only when parseCreatedDate returns a date and
    // isWithinHours(date, 120) is true. showDiagnosisData casts the result to ArrayList, which
    // works because RxJava's toList collects into an ArrayList by default.
    return io.reactivex.Flowable.fromIterable(Optional.orElse(diagnosisDataList, new ArrayList<DiagnosisData>()).get())
        .filter(diagnosisData -> {
          Date createdAt = DiagnosisDateUtils.parseCreatedDate(diagnosisData);
          return createdAt != null && DiagnosisDateUtils.isWithinHours(createdAt, 120);
        }).toList().blockingGet();
  }


  private void handleRxEvent(Object event) {
  }

  /**
   * Public entry point for bus events; it hands each event to handleRxEvent.
   */
  public void onRxEvent(Object event) {
    handleRxEvent(event);
  }

  /**
   * The fragment itself serves as the BaseView for the base class.
   */
  @Override protected BaseView getBaseView() {
    return this;
  }

  @Override public void showToastMessage(String message, boolean isLong) {

  }
}
