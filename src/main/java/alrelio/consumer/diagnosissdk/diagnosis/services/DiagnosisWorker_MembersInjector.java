/*
 * Static setters that assign a DiagnosisWorker's package-private resultSender, context and
 * alrelioPref fields, one field each. Each writes its argument to the instance as given.
 */
package alrelio.consumer.diagnosissdk.diagnosis.services;

import android.content.Context;

import alrelio.consumer.diagnosissdk.features.DiagnosisResultPresenter;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;

public final class DiagnosisWorker_MembersInjector {

  public static void injectResultSender(
      DiagnosisWorker instance, DiagnosisResultPresenter resultSender) {
    instance.resultSender = resultSender;
  }

  public static void injectContext(DiagnosisWorker instance, Context context) {
    instance.context = context;
  }

  public static void injectAlrelioPref(DiagnosisWorker instance, AlrelioPref alrelioPref) {
    instance.alrelioPref = alrelioPref;
  }
}
