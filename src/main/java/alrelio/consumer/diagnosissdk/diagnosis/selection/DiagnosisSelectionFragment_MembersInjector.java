/*
 * Assigns the HistoryPresenter to the fragment's package-private presenter field, which it can
 * reach because it lives in the same package.
 */
package alrelio.consumer.diagnosissdk.diagnosis.selection;

import alrelio.consumer.diagnosissdk.features.HistoryPresenter;

public final class DiagnosisSelectionFragment_MembersInjector {
  public static void injectPresenter(DiagnosisSelectionFragment instance,
      HistoryPresenter presenter) {
    instance.presenter = presenter;
  }
}
