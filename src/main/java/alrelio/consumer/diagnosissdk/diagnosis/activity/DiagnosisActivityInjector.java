/*
 * Assigns a DiagnosisResultPresenter straight into a DiagnosisActivity's presenter field from one
 * static helper.
 */
package alrelio.consumer.diagnosissdk.diagnosis.activity;

import alrelio.consumer.diagnosissdk.features.DiagnosisResultPresenter;

public final class DiagnosisActivityInjector {
  public static void injectTracker(DiagnosisActivity instance, DiagnosisResultPresenter tracker) {
    instance.presenter = tracker;
  }
}
