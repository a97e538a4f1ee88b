/*
 * Sets the readDeviceUtils field of a DiagnosisResultActivity instance to the given object.
 */
package alrelio.consumer.diagnosissdk.diagnosis.result;

import alrelio.consumer.mirrortestsdk.util.ReadDeviceUtils;

public final class DiagnosisResultActivity_MembersInjector {

  public static void injectReadDeviceUtils(
      DiagnosisResultActivity instance, ReadDeviceUtils readDeviceUtils) {
    instance.readDeviceUtils = readDeviceUtils;
  }
}
