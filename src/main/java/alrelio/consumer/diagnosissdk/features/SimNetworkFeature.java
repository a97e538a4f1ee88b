/*
 * Diagnoses one SIM slot per call: vibrate reads subscription and telephony data, fills a
 * NetworkEvent for the chosen slot and decides a status code for the feature. Per-slot values live
 * in paired fields ending in 1 and 2; resetFields clears them and fetches the TelephonyManager.
 * readSimSlots, or readSingleSimInfo before API 22, then fills those fields, and getSignalStrength
 * matches registered cells against the subscription's operator codes. The status is written
 * through setSimStatus, or a bottom sheet from createBottomSheet is shown when a call-capable
 * device lacks the SIM. setPattern writes a given choice onto the same event and relies on vibrate
 * having created it.
 */
package alrelio.consumer.diagnosissdk.features;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;

import app.common.logging.AppLog;

import java.util.ArrayList;
import java.util.List;

import alrelio.consumer.diagnosissdk.R;
import alrelio.consumer.diagnosissdk.diagnosis.bottomSheet.models.BottomSheetInfo;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter;
import alrelio.consumer.diagnosissdk.diagnosis.model.event.NetworkEvent;
import alrelio.consumer.diagnosissdk.diagnosis.model.info.NetworkSignalStrengthInfo;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.DiagnosisView;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.VibrationPresenter;
import alrelio.consumer.diagnosissdk.support.DiagnosisUtilsKt;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;
import alrelio.consumer.mirrortestsdk.util.ActivityUtils;
import alrelio.consumer.mirrortestsdk.util.PermissionUtils;
import alrelio.consumer.mirrortestsdk.util.ReadDeviceUtils;

/**
 * Overrides the vibrate and setPattern hooks of VibrationPresenter with SIM checks. Throughout, a
 * simSlot argument of true selects the first slot and false selects the second.
 */
public class SimNetworkFeature extends VibrationPresenter {
  private final Context context;
  private final DiagnosisView handler;
  private final DiagnosisFeature feature;
  private final AlrelioPref prefs;
  /**
   * Collects messages from the permission and airplane-mode checks and from getSignalStrength;
   * vibrate joins them into the event's error text.
   */
  private final ArrayList<String> errors = new ArrayList<>();
  /**
   * Slot-one values, filled by readSimSlots or readSingleSimInfo and copied to the event by
   * vibrate when simSlot is true.
   */
  private String sim1Status;
  private String imei1;
  private String phoneNumber1;
  private String operatorName1;
  private String countryCode1;
  private String simSerial1;
  private String networkType1;
  private String phoneType1;
  /**
   * Assigned in resetFields. Every method that reads telephony data assumes resetFields has
   * already run in the current vibrate call.
   */
  private TelephonyManager telephonyManager;
  private final DiagnosisFeatureParameter featureParameter;
  /**
   * Assigned only in vibrate, which reuses the feature's existing event when there is one, so
   * values written for the other slot survive.
   */
  private NetworkEvent networkEvent;
  private int sim1SignalStrength;
  /**
   * readSimSlots fills status, signal, country and operator for slot two. The other slot-two
   * strings keep the empty values from resetFields, except imei2, which vibrate sets.
   */
  private String sim2Status;
  private String imei2;
  private String phoneNumber2;
  private String operatorName2;
  private String countryCode2;
  private String simSerial2;
  private String networkType2;
  private int sim2SignalStrength;
  /**
   * Only cleared in resetFields; it is passed in the last position of the second logged info
   * object.
   */
  private String phoneNumberFallback;
  /**
   * True whenever a subscription sits in the slot, even when an emergency-only carrier name has
   * set the status text to not active.
   */
  private boolean isSim1Active;
  private boolean isSim2Active;

  public SimNetworkFeature(DiagnosisView handler, DiagnosisFeature feature, Context context, DiagnosisFeatureParameter featureParameter, AlrelioPref prefs) {
    super(handler, feature, featureParameter, prefs, context);
    this.context = context;
    this.handler = handler;
    this.feature = feature;
    this.prefs = prefs;
    this.featureParameter = featureParameter;
  }

  private void reportCallStatus(boolean simSlot) {
    // A device that cannot resolve a call intent gets -1 for either slot, with no bottom sheet.
    if (canMakeCall()) {
      // On a single-SIM device only slot one can pass; asking about slot two always gives -1.
      if (isSingleSimDevice()) {
        if (simSlot) {
          // A missing SIM sets no status here. The handler instead shows sheet 12, built from
          // error code 4 on single-SIM devices and from code 1 or 2 for the first or second slot
          // on dual-SIM devices.
          if (isSim1Active) setSimStatus(1, simSlot);
          else
            this.handler.showBottomSheet(12, createBottomSheet(4));
        } else setSimStatus(-1, simSlot);
      } else if (simSlot) {
        if (isSim1Active) setSimStatus(1, simSlot);
        else
          this.handler.showBottomSheet(12, createBottomSheet(1));
      } else {
        if (isSim2Active) setSimStatus(1, simSlot);
        else
          this.handler.showBottomSheet(12, createBottomSheet(2));
      }
    } else {
      setSimStatus(-1, simSlot);
    }
  }

  /**
   * SubscriptionManager needs API 22, so older devices fall back to readSingleSimInfo, which fills
   * only slot one.
   */
  @SuppressLint("MissingPermission")
  private void readSimSlots() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
      // Cleared first so that a slot with no subscription in the list ends up false and gets the
      // "no SIM detected" status below.
      isSim1Active = false;
      isSim2Active = false;
      SubscriptionManager localSubscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
      if (localSubscriptionManager != null) {
        // A null list leaves both flags false, so both fallback statuses are set after the loop.
        @SuppressLint("MissingPermission") List localList = localSubscriptionManager.getActiveSubscriptionInfoList();
        if (localList != null) {
          for (int i = 0; i < localList.size(); i++) {
            AppLog.logObject(localList);
            SubscriptionInfo localSubscriptionInfo = (SubscriptionInfo) localList.get(i);
            // Index 0 maps to slot one and index 1 to slot two; any other index is ignored.
            int index = localSubscriptionInfo.getSimSlotIndex();

            if (index == 0) {
              isSim1Active = true;
              sim1Status = context.getString(R.string.serv_sim_active);
              // Passing an empty operator string makes getSignalStrength compare the integer MNC
              // and MCC.
              sim1SignalStrength = getSignalStrength(localSubscriptionInfo.getMnc(), localSubscriptionInfo.getMcc(), "");
              countryCode1 = localSubscriptionInfo.getCountryIso();
              if (localSubscriptionInfo.getCarrierName() != null) {
                operatorName1 = localSubscriptionInfo.getCarrierName().toString();
                // An emergency-only carrier changes only the status text; isSim1Active stays true.
                if (!isNotEmergencyCarrier(localSubscriptionInfo.getCarrierName().toString()))
                  sim1Status = context.getString(R.string.serv_sim_not_active);
              }
              // Network and phone type come from the default TelephonyManager, so they are
              // recorded only for slot one.
              networkType1 = getNetworkTypeName(telephonyManager.getNetworkType());
              phoneType1 = getPhoneTypeName(telephonyManager.getPhoneType());
            }
            if (index == 1) {
              isSim2Active = true;
              sim2Status = context.getString(R.string.serv_sim_active);
              sim2SignalStrength = getSignalStrength(localSubscriptionInfo.getMnc(), localSubscriptionInfo.getMcc(), "");
              countryCode2 = localSubscriptionInfo.getCountryIso();
              if (localSubscriptionInfo.getCarrierName() != null) {
                operatorName2 = localSubscriptionInfo.getCarrierName().toString();
                if (!isNotEmergencyCarrier(localSubscriptionInfo.getCarrierName().toString()))
                  sim2Status = context.getString(R.string.serv_sim_not_active);
              }
            }
          }
        }
      }
      if (!isSim1Active)
        sim1Status = context.getString(R.string.serv_no_sim_detected_in_primary_slot);
      if (!isSim2Active)
        sim2Status = context.getString(R.string.serv_no_sim_detected_in_secondary_slot);
    } else {
      readSingleSimInfo();
    }
  }


  /**
   * Codes 1, 2 and 4 give the single-card sheet with yes/no buttons, with id 446 for code 4 and 12
   * otherwise. Any other code gives sheet 421 with skip and go-ahead buttons. The description
   * comes from DiagnosisUtilsKt for every code.
   */
  private BottomSheetInfo createBottomSheet(int errorCode) {
    BottomSheetInfo bottomSheetInfo = new BottomSheetInfo();
    bottomSheetInfo.setDescription(context.getString(DiagnosisUtilsKt.getSimNotFoundStringRes(errorCode)));

    if (errorCode == 1 || errorCode == 2 || errorCode == 4) {
      if (errorCode == 4)
        bottomSheetInfo.setId(446);
      else
        bottomSheetInfo.setId(12);

      bottomSheetInfo.setTitle(context.getString(R.string.serv_sim_card_missing));
      bottomSheetInfo.setBtnLeftText(context.getString(R.string.serv_yes));
      bottomSheetInfo.setBtnRightText(context.getString(R.string.serv_no));
    } else {
      bottomSheetInfo.setId(421);
      bottomSheetInfo.setTitle(context.getString(R.string.serv_sim_cards_missing));
      bottomSheetInfo.setBtnLeftText(context.getString(R.string.serv_skip));
      bottomSheetInfo.setBtnRightText(context.getString(R.string.serv_go_ahead));
    }
    return bottomSheetInfo;
  }

  /**
   * Reads slot one from the default TelephonyManager. When the SIM is not READY, only the device
   * id is stored and isSim1Active stays false.
   */
  @SuppressLint({"MissingPermission", "HardwareIds"})
  private void readSingleSimInfo() {
    isSim1Active = false;
    if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
      isSim1Active = true;
      sim1Status = context.getString(R.string.serv_sim_active);
      // Zero codes plus a non-empty operator string send getSignalStrength down its
      // string-comparison branch.
      sim1SignalStrength = getSignalStrength(0, 0, telephonyManager.getSimOperator());
      imei1 = telephonyManager.getDeviceId();
      phoneNumber1 = telephonyManager.getLine1Number();
      countryCode1 = telephonyManager.getSimCountryIso();
      operatorName1 = telephonyManager.getSimOperatorName();
      simSerial1 = telephonyManager.getSimSerialNumber();
      networkType1 = getNetworkTypeName(telephonyManager.getNetworkType());
      phoneType1 = getPhoneTypeName(telephonyManager.getPhoneType());
    } else {
      imei1 = telephonyManager.getDeviceId();
    }
  }

  // Returns the dBm of the registered cell matching the operator, else of the last registered cell seen.
  private int getSignalStrength(int mnc, int mcc, String mnc_mcc) {
    int buildVersion = Build.VERSION.SDK_INT;
    boolean isAvailable = false;
    int signalStrength = 0;
    // API 29 and later check fine location, earlier versions coarse. Without that permission the
    // method returns 0 and adds an error naming the permission.
    String locationPermission = buildVersion >= Build.VERSION_CODES.Q
            ? Manifest.permission.ACCESS_FINE_LOCATION : Manifest.permission.ACCESS_COARSE_LOCATION;

    try {
      if (ContextCompat.checkSelfPermission(context, locationPermission) == PackageManager.PERMISSION_GRANTED) {
        @SuppressLint("MissingPermission") List<CellInfo> cellInfo = telephonyManager.getAllCellInfo();
        CellInfoWcdma cellInfoWcdma;
        CellInfoGsm cellInfoGsm;
        CellInfoLte cellInfoLte;
        if (cellInfo != null) {
          for (int i = 0; i < cellInfo.size(); i++) {
            // Only registered cells are looked at. If nothing matches, the value returned is from
            // the last registered WCDMA, GSM or LTE cell, or 0 when there was none. Other cell
            // types are skipped and leave signalStrength as it was.
            isAvailable = cellInfo.get(i).isRegistered();
            String net_mcc_mnc = "";
            if (isAvailable) {
              if (cellInfo.get(i) instanceof CellInfoWcdma) {
                cellInfoWcdma = (CellInfoWcdma) cellInfo.get(i);
                signalStrength = cellInfoWcdma.getCellSignalStrength().getDbm();

                if (!mnc_mcc.isEmpty()) {
                  if (buildVersion < Build.VERSION_CODES.P) {
                    // The key is MNC followed by MCC. Before API 28 the int getters drop leading
                    // zeros, so MNC 5 and MCC 262 give "5262". From API 28 the strings keep them,
                    // so "05" and "262" give "05262", and a null string becomes the text "null".
                    net_mcc_mnc = "" + cellInfoWcdma.getCellIdentity().getMnc() +
                            cellInfoWcdma.getCellIdentity().getMcc();
                  } else {
                    net_mcc_mnc = "" + cellInfoWcdma.getCellIdentity().getMncString() +
                            cellInfoWcdma.getCellIdentity().getMccString();
                  }
                  if (net_mcc_mnc.equalsIgnoreCase(mnc_mcc)) {
                    return signalStrength;
                  }
                } else {
                  // With an empty mnc_mcc, the mnc and mcc ints are compared instead. From API 28,
                  // The identity strings are compared as numbers, so an MNC string of "05" matches
                  // the int 5.
                  if (buildVersion < Build.VERSION_CODES.P) {
                    if (cellInfoWcdma.getCellIdentity().getMnc() == mnc &&
                            cellInfoWcdma.getCellIdentity().getMcc() == mcc) {
                      return signalStrength;
                    }
                  } else {
                    // getMncString and getMccString can return null for an unknown identity; such
                    // a cell never matches.
                    String netMnc = cellInfoWcdma.getCellIdentity().getMncString();
                    String netMcc = cellInfoWcdma.getCellIdentity().getMccString();
                    if (operatorMatches(netMnc, netMcc, mnc, mcc)) {
                      return signalStrength;
                    }


                  }
                }
              } else if (cellInfo.get(i) instanceof CellInfoGsm) {
                // Same matching as the WCDMA branch, using the GSM identity.
                cellInfoGsm = (CellInfoGsm) cellInfo.get(i);
                signalStrength = cellInfoGsm.getCellSignalStrength().getDbm();

                if (!mnc_mcc.isEmpty()) {
                  if (buildVersion < Build.VERSION_CODES.P) {
                    net_mcc_mnc = "" + cellInfoGsm.getCellIdentity().getMnc() +
                            cellInfoGsm.getCellIdentity().getMcc();
                  } else {
                    net_mcc_mnc = "" + cellInfoGsm.getCellIdentity().getMncString() +
                            cellInfoGsm.getCellIdentity().getMccString();
                  }
                  if (net_mcc_mnc.equalsIgnoreCase(mnc_mcc)) {
                    return signalStrength;
                  }
                } else {
                  if (buildVersion < Build.VERSION_CODES.P) {
                    if (cellInfoGsm.getCellIdentity().getMnc() == mnc &&
                            cellInfoGsm.getCellIdentity().getMcc() == mcc) {
                      return signalStrength;
                    }
                  } else {
                    String netMnc = cellInfoGsm.getCellIdentity().getMncString();
                    String netMcc = cellInfoGsm.getCellIdentity().getMccString();
                    if (operatorMatches(netMnc, netMcc, mnc, mcc)) {
                      return signalStrength;
                    }
                  }
                }
              } else if (cellInfo.get(i) instanceof CellInfoLte) {
                // Same matching as the WCDMA branch, using the LTE identity.
                cellInfoLte = (CellInfoLte) cellInfo.get(i);
                signalStrength = cellInfoLte.getCellSignalStrength().getDbm();

                if (!mnc_mcc.isEmpty()) {
                  if (buildVersion < Build.VERSION_CODES.P) {
                    net_mcc_mnc = "" + cellInfoLte.getCellIdentity().getMnc() +
                            cellInfoLte.getCellIdentity().getMcc();
                  } else {
                    net_mcc_mnc = "" + cellInfoLte.getCellIdentity().getMncString() +
                            cellInfoLte.getCellIdentity().getMccString();
                  }
                  if (net_mcc_mnc.equalsIgnoreCase(mnc_mcc)) {
                    return signalStrength;
                  }
                } else {
                  if (buildVersion < Build.VERSION_CODES.P) {
                    if (cellInfoLte.getCellIdentity().getMnc() == mnc &&
                            cellInfoLte.getCellIdentity().getMcc() == mcc) {
                      return signalStrength;
                    }
                  } else {
                    String netMnc = cellInfoLte.getCellIdentity().getMncString();
                    String netMcc = cellInfoLte.getCellIdentity().getMccString();
                    if (operatorMatches(netMnc, netMcc, mnc, mcc)) {
                      return signalStrength;
                    }
                  }
                }
              }
            }
          }
          AppLog.e("MONITORDEBUG", "network stats " + signalStrength);
        }
      } else {
        AppLog.e("NETDEBUG", "no permission Location");
        errors.add(locationPermission + " permission not granted");
      }
    } catch (Exception ex) {
      AppLog.e("NETDEBUG", "no permission Location");
      errors.add(Manifest.permission.ACCESS_COARSE_LOCATION + " permission not granted");
    }

    return signalStrength;
  }

  /**
   * Parsing drops leading zeros, so "05" equals 5. A non-numeric string, including an empty one,
   * returns false instead of throwing.
   */
  private boolean operatorMatches(String netMnc, String netMcc, int mnc, int mcc) {
    if (netMnc == null || netMcc == null) return false;
    try {
      return Integer.parseInt(netMnc) == mnc && Integer.parseInt(netMcc) == mcc;
    } catch (NumberFormatException e) {
      return false;
    }
  }

  /**
   * Clears every per-slot string to "" and both flags, then fetches the TelephonyManager. It must
   * run before readSimSlots, readSingleSimInfo or isSingleSimDevice, which all use that manager.
   */
  private void resetFields() {
    // RESET
    this.sim1Status = "";
    this.imei1 = "";
    this.phoneNumber1 = "";
    this.operatorName1 = "";
    this.countryCode1 = "";
    this.simSerial1 = "";
    this.networkType1 = "";
    this.phoneType1 = "";
    this.isSim1Active = false;
    this.sim2Status = "";
    this.imei2 = "";
    this.phoneNumber2 = "";
    this.operatorName2 = "";
    this.countryCode2 = "";
    this.simSerial2 = "";
    this.networkType2 = "";
    this.phoneNumberFallback = "";
    this.isSim2Active = false;
    telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
  }

  /**
   * Builds an ACTION_CALL intent with an empty tel: URI and only asks whether some activity could
   * handle it; nothing is started.
   */
  private boolean canMakeCall() {
    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"));
    if (!isIntentResolvable(context, intent)) {
      AppLog.log("Device can not call");
      return false;
    }
    AppLog.log("Device can call");
    return true;
  }

  private boolean isIntentResolvable(Context context, Intent paramIntent) {
    // MATCH_DEFAULT_ONLY limits the query to activities that accept implicit intents.
    return context.getPackageManager().queryIntentActivities(paramIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
  }

  /**
   * Lowercases the carrier name but not the resource text, so a match requires that resource to be
   * lowercase. Callers check the carrier for null first, since toLowerCase would throw on null.
   */
  private boolean isNotEmergencyCarrier(String carrier) {
    return !carrier.toLowerCase()
            .contains(context.getString(R.string.serv_emergency));
  }

  /**
   * API 30 and later count active modems, and API 23 to 29 use the phone count. Older versions
   * infer a single SIM when imei1 is set and imei2 is empty, which relies on vibrate having filled
   * both first.
   */
  private boolean isSingleSimDevice() {
    boolean result = false;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      if (telephonyManager.getActiveModemCount() == 1)
        result = true;
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (telephonyManager.getPhoneCount() == 1)
        result = true;
    } else if (!TextUtils.isEmpty(imei1) && TextUtils.isEmpty(imei2))
      result = true;
    return result;
  }


  /**
   * Writes the status to the slot's event field and to the feature, and through the feature's
   * getter to the event's overall status. It then attaches the event and enables handler item 12,
   * so the overall status reflects only the slot checked last.
   */
  private void setSimStatus(int status, boolean simSlot) {
    if (simSlot) {
      this.networkEvent.set_SimStatus1(status);
    } else {
      this.networkEvent.set_SimStatus2(status);
    }
    this.feature.setStatus(status);
    this.networkEvent.setStatus(this.feature.getStatus());
    feature.setEvent(networkEvent);
    handler.setItemEnabled(12, true);
  }

  /**
   * isNetwork picks between the call-capability path and a plain active/inactive check; both paths
   * give status 3 in airplane mode.
   */
  @Override
  @SuppressLint("HardwareIds")
  public void vibrate(boolean isNetwork, boolean simSlot) {
    if (feature.getEvent() != null)
      networkEvent = (NetworkEvent) feature.getEvent();
    else
      networkEvent = new NetworkEvent();
    // Must follow the event lookup and come before any reading, because it fetches the
    // TelephonyManager the readers use.
    resetFields();
    // imei , phoneNumber, operatorName, countryCode, simSerial, networkType
    if (PermissionUtils.hasPermissions(context, new String[]{Manifest.permission.READ_PHONE_STATE})) {
      if (!ActivityUtils.isAirplaneModeOn(context)) {
        // In airplane mode the slots are not read, so both flags stay false.
        readSimSlots();
      } else {
        errors.add(context.getString(R.string.serv_device_seems_to_be_on_airplane_mode));
      }

      try {
        // The ReadDeviceUtils keys replace any device id readSingleSimInfo stored. A
        // SecurityException keeps whatever values were already set.
        imei1 = ReadDeviceUtils.getFilteredUniqueKey(context, prefs);
        imei2 = ReadDeviceUtils.getFilteredAlternateUniqueKey(context, prefs);
        simSerial1 = telephonyManager.getSimSerialNumber();
      } catch (SecurityException ex) {
        AppLog.error(ex, ex.getMessage());
      }

    } else {
      AppLog.e("NETDEBUG", "no permission network");
      errors.add(Manifest.permission.READ_PHONE_STATE + context.getString(R.string.serv_permission_not_granted));
    }

    // Only the chosen slot's fields are written. The early SimStatus of 1 can still be replaced
    // below, e.g. with -1 when the device cannot place calls.
    if (simSlot) {
      networkEvent.set_11Sim(isSim1Active);
      networkEvent.set_1signalStrength(sim1SignalStrength);
      networkEvent.set_1stateOfService(sim1Status);
      networkEvent.set_1networkType(networkType1);
      networkEvent.set_1phoneNumber(phoneNumber1);
      networkEvent.set_1operatorName(operatorName1);
      networkEvent.set_1simCountryCode(countryCode1);
      networkEvent.set_1simSerialNumber(simSerial1);
      networkEvent.set_1iMEI(imei1);
      if (isSim1Active)
        networkEvent.set_SimStatus1(1);
    } else {
      networkEvent.set_22Sim(isSim2Active);
      networkEvent.set_2signalStrength(sim2SignalStrength);
      networkEvent.set_2stateOfService(sim2Status);
      networkEvent.set_2networkType(networkType2);
      networkEvent.set_2phoneNumber(phoneNumber2);
      networkEvent.set_2operatorName(operatorName2);
      networkEvent.set_2simCountryCode(countryCode2);
      networkEvent.set_2simSerialNumber(simSerial2);
      networkEvent.set_2iMEI(imei2);
      if (isSim2Active)
        networkEvent.set_SimStatus2(1);
    }

    // Messages are comma-joined; with an empty list the event's error is left as it was.
    if (errors.size() > 0)
      networkEvent.setError(TextUtils.join(",", errors));


    // Both info objects are used only for JSON logging here. The second takes phoneNumberFallback
    // in the position where the first takes phoneType1.
    NetworkSignalStrengthInfo networkSignalStrengthInfo1 = new NetworkSignalStrengthInfo(sim1Status,
            sim1SignalStrength + " dBm", Integer.toString(sim1SignalStrength),
            imei1, phoneNumber1, operatorName1, countryCode1, simSerial1, networkType1, phoneType1);


    NetworkSignalStrengthInfo networkSignalStrengthInfo2 = new NetworkSignalStrengthInfo(sim2Status,
            sim2SignalStrength + " dBm", Integer.toString(sim2SignalStrength),
            imei2, phoneNumber2, operatorName2, countryCode2, simSerial2, networkType2, phoneNumberFallback);
    Gson gson = new Gson();

    AppLog.log(gson.toJson(networkSignalStrengthInfo1));
    AppLog.log(gson.toJson(networkSignalStrengthInfo2));

    AppLog.log("Is Sim 1 " + isSim1Active);
    AppLog.log("Is Sim 2 " + isSim2Active);

    if (isNetwork) {
      if (ActivityUtils.isAirplaneModeOn(context)) {
        setSimStatus(3, simSlot);
      } else {
        // Tablets with the feature parameter's flag set skip the call check and get 1 or -1 from
        // the slot flag alone; every other device goes through reportCallStatus.
        if (ActivityUtils.isOnTablet(context)) {
          if (featureParameter.isMedion()) {
            if (simSlot) {
              if (isSim1Active)
                setSimStatus(1, simSlot);
              else setSimStatus(-1, simSlot);
            } else {
              if (isSim2Active)
                setSimStatus(1, simSlot);
              else setSimStatus(-1, simSlot);
            }
          } else {
            reportCallStatus(simSlot);
          }
        } else {
          reportCallStatus(simSlot);
        }
      }
    } else {
      // The non-network path never shows a bottom sheet; the result is 3, 1 or -1.
      if (ActivityUtils.isAirplaneModeOn(context))
        setSimStatus(3, simSlot);
      else {
        if (simSlot) {
          if (isSim1Active)
            setSimStatus(1, simSlot);
          else setSimStatus(-1, simSlot);
        } else {
          if (isSim2Active)
            setSimStatus(1, simSlot);
          else setSimStatus(-1, simSlot);
        }
      }
    }
  }

  /**
   * Stores the choice as the feature status and on the slot's event field, then enables item 12 as
   * setSimStatus does. networkEvent is assigned only in vibrate, so vibrate must have run on this
   * instance first.
   */
  @Override
  public void setPattern(int choiceNumber, boolean simSlot) {
    if (this.feature != null) {
      this.feature.setStatus(choiceNumber);
      if (simSlot)
        this.networkEvent.set_SimStatus1(this.feature.getStatus());
      else this.networkEvent.set_SimStatus2(this.feature.getStatus());
      this.networkEvent.setStatus(choiceNumber);
      this.feature.setEvent(this.networkEvent);
      handler.setItemEnabled(12, true);
    }


  }

  /**
   * GPRS, EDGE, UMTS, the HSPA family, LTE and NR have names; every other type reports "UNKNOWN".
   */
  private String getNetworkTypeName(int type) {
    String networkTypeName;
    switch (type) {
      case TelephonyManager.NETWORK_TYPE_GPRS:
        networkTypeName = "GPRS";
        break;
      case TelephonyManager.NETWORK_TYPE_EDGE:
        networkTypeName = "EDGE";
        break;
      case TelephonyManager.NETWORK_TYPE_UMTS:
        networkTypeName = "UMTS";
        break;
      case TelephonyManager.NETWORK_TYPE_HSDPA:
        networkTypeName = "HSDPA";
        break;
      case TelephonyManager.NETWORK_TYPE_HSUPA:
        networkTypeName = "HSUPA";
        break;
      case TelephonyManager.NETWORK_TYPE_HSPA:
        networkTypeName = "HSPA";
        break;
      case TelephonyManager.NETWORK_TYPE_HSPAP:
        networkTypeName = "HSPAP";
        break;
      case TelephonyManager.NETWORK_TYPE_LTE:
        networkTypeName = "LTE";
        break;
      case TelephonyManager.NETWORK_TYPE_NR:
        networkTypeName = "NR";
        break;
      default:
        networkTypeName = "UNKNOWN";
    }
    return networkTypeName;
  }

  /**
   * Only GSM gets a name; CDMA, SIP and no phone type all give "UNKNOWN".
   */
  private String getPhoneTypeName(int type) {
    return (type == TelephonyManager.PHONE_TYPE_GSM) ? "GSM" : "UNKNOWN";
  }

  /**
   * Always true; no device check gates this feature.
   */
  @Override
  public boolean isEnabled() {
    return true;
  }
}
