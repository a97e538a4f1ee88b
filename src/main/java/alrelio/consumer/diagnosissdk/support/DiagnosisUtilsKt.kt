/*
 * Builds and orders the list of diagnosis features from requested names, group names and a
 * per-feature configuration, reads feature events by reflection into display rows grouped for
 * history screens, and derives overall status, icons, colours and failed iris codes. Results are
 * persisted in AlrelioPref under their created date, with the key lists "diagnosisResultKeys" and
 * "monitoringResultKeys" recording the order; saveDiagnosisResult also stores a converted
 * DiagnosisData copy under the date plus "converted". getSavedDiagnosisHistory reads that copy
 * back, and deleteLastDiagnosisResult moves it into "diagnosis_history_local". createFeature makes
 * features that buildFeatureList and addSpeakerAndMicrophoneFeature then adjust, and
 * extractEventInfo and extractNetworkEventInfo feed both history grouping paths.
 */
@file:JvmName("DiagnosisUtilsKt")

package alrelio.consumer.diagnosissdk.support

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import alrelio.consumer.diagnosissdk.DiagnosisFeatureData
import alrelio.consumer.diagnosissdk.R
import alrelio.consumer.diagnosissdk.diagnosis.activity.Alrelio
import alrelio.consumer.diagnosissdk.diagnosis.constants.ALL_GROUPS
import alrelio.consumer.diagnosissdk.diagnosis.constants.BUTTONS
import alrelio.consumer.diagnosissdk.diagnosis.constants.CAMERA
import alrelio.consumer.diagnosissdk.diagnosis.constants.CONNECTIVITY
import alrelio.consumer.diagnosissdk.diagnosis.constants.FULL_DIAGNOSIS_LIST
import alrelio.consumer.diagnosissdk.diagnosis.constants.HARDWARE
import alrelio.consumer.diagnosissdk.diagnosis.constants.IS_BACK_BUTTON_PRESSED
import alrelio.consumer.diagnosissdk.diagnosis.constants.PORTS
import alrelio.consumer.diagnosissdk.diagnosis.constants.SCREEN
import alrelio.consumer.diagnosissdk.diagnosis.constants.SENSORS
import alrelio.consumer.diagnosissdk.diagnosis.constants.SILENT_DIAGNOSIS
import alrelio.consumer.diagnosissdk.diagnosis.constants.SOUND
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisData
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisGroup
import alrelio.consumer.diagnosissdk.diagnosis.model.HistoryData
import alrelio.consumer.diagnosissdk.diagnosis.model.event.BatteryEvent
import alrelio.consumer.diagnosissdk.diagnosis.model.event.CPUEvent
import alrelio.consumer.diagnosissdk.diagnosis.model.event.ChargingEvent
import alrelio.consumer.diagnosissdk.diagnosis.model.event.GPSEvent
import alrelio.consumer.diagnosissdk.diagnosis.model.event.NetworkEvent
import alrelio.consumer.diagnosissdk.diagnosis.model.event.PhoneEvent
import alrelio.consumer.diagnosissdk.diagnosis.model.event.SensorDataEvent
import alrelio.consumer.diagnosissdk.diagnosis.model.event.StatusEvent
import alrelio.consumer.diagnosissdk.diagnosis.model.event.StorageEvent
import alrelio.consumer.diagnosissdk.diagnosis.model.event.WifiEvent
import alrelio.consumer.diagnosissdk.diagnosis.model.info.EventInfo
import alrelio.consumer.mirrortestsdk.base.OnCompletionCallbackImpl
import alrelio.consumer.mirrortestsdk.common.adapters.ItemEncapsulator
import alrelio.consumer.mirrortestsdk.crackdetection.models.CrackDetectionParameters
import alrelio.consumer.mirrortestsdk.data.AlrelioPref
import alrelio.consumer.mirrortestsdk.data.models.DiagnosisConfigEvent
import alrelio.consumer.mirrortestsdk.util.ReadDeviceUtils
import alrelio.consumer.mirrortestsdk.util.getDiagnosisConfig

/**
 * Returns FULL_DIAGNOSIS_LIST, the same list buildFeatureList falls back to when no feature names
 * are requested.
 */
fun getFullDiagnosisList(): ArrayList<String> = FULL_DIAGNOSIS_LIST

/**
 * True when at least one feature has isChecked exactly true; a null flag counts as unchecked, and
 * an empty list gives false.
 */
internal fun anyFeatureChecked(selectedDiagnosisFeature: ArrayList<DiagnosisFeature>): Boolean {
    return selectedDiagnosisFeature.any {
        it.isChecked == true
    }
}

/**
 * Answers whether the last completion is still within timeoutInHours of now; timestamps that
 * cannot be a past completion time count as fresh.
 */
internal fun isTimestampFresh(lastDiagnosisCompletionTime: Long, timeoutInHours: Int): Boolean {
    // Out-of-range values are treated as fresh: zero or negative, anything below the 1000000000000
    // ms threshold, or a time later than the current clock.
    if (lastDiagnosisCompletionTime < 1000000000000L || lastDiagnosisCompletionTime > Calendar.getInstance().timeInMillis || lastDiagnosisCompletionTime <= 0L) {
        return true
    }
    val currentTime = Calendar.getInstance()
    // Hours are converted to milliseconds in Int arithmetic; for example, 24 hours gives
    // 86,400,000 ms.
    val timeout = timeoutInHours * 60 * 60 * 1000
    // Stale only when strictly more than the timeout has passed: with a 24-hour timeout, a
    // completion 25 hours ago returns false and one exactly 24 hours ago returns true.
    return if ((currentTime.timeInMillis - lastDiagnosisCompletionTime) > timeout) {
        false
    } else {
        true
    }
}

/**
 * Moves the converted record stored under createdDate + "converted" to the front of the
 * "diagnosis_history_local" list, then removes the converted key, so the record is kept in that
 * local history rather than discarded.
 */
internal fun deleteSavedDiagnosis(createdDate: String, alrelioPref: AlrelioPref?) {
    Logger.i("Deleting saved diagnosis data")
    // Registers the same sensor value adapters that saveConvertedDiagnosisData uses when writing,
    // so the converted JSON is read with matching rules.
    val runtimeTypeAdapterFactory = GsonBuilder()
    val type = object : TypeToken<DiagnosisData>() {}.type
    SensorValueTypeAdapters.registerSensorValueSerializer(runtimeTypeAdapterFactory);
    SensorValueTypeAdapters.registerSensorValueCreator(runtimeTypeAdapterFactory);
    val gson = runtimeTypeAdapterFactory.create();

    // A missing list comes back as null and is replaced by an empty list, so the converted record
    // can still be inserted.
    var listOfDiagnosisData = alrelioPref?.getListObject("diagnosis_history_local", DiagnosisData::class.java)
    if (listOfDiagnosisData == null)
        listOfDiagnosisData = ArrayList()

    // Only a non-empty converted entry is parsed; it is inserted at index 0, so the most recently
    // archived record comes first.
    if (!TextUtils.isEmpty(alrelioPref?.getString(createdDate + "converted"))) {
        val diagnosisObj: DiagnosisData = gson.fromJson(alrelioPref?.getString(createdDate + "converted") as String, type)
        listOfDiagnosisData.add(0, diagnosisObj)
    }
    // An empty list is not written, so no empty history entry is created when there was nothing to
    // convert.
    if (listOfDiagnosisData.isNotEmpty() && alrelioPref != null) {
        alrelioPref.putListObject("diagnosis_history_local", listOfDiagnosisData)
    }

    // Removed after the copy, so the record then lives only in the local history list.
    alrelioPref?.remove(createdDate + "converted")
}

/**
 * Features without a configuration, or with a null isHidden flag, are not counted.
 */
internal fun countHiddenFeatures(featureList: ArrayList<DiagnosisFeature>): Int {
    return featureList.count { it.diagnosisConfigEvent?.isHidden == true }
}

/**
 * Ids 17 and 18 are the pair that isCameraPairPresent looks for and that
 * addSpeakerAndMicrophoneFeature replaces.
 */
internal fun isCameraFeature(feature: DiagnosisFeature): Boolean {
    return feature.id == 18 || feature.id == 17
}

/**
 * Keeps only the features with id 17 or 18, in their original order, as a new ArrayList.
 */
internal fun filterCameraFeatures(diagnosisFeatureList: ArrayList<DiagnosisFeature>) = ArrayList(diagnosisFeatureList.filter { isCameraFeature(it) })

/**
 * Hands the feature parameters to the mirror test SDK and starts its test assistant, with
 * onCompletionCallback and requestId passed straight through.
 */
internal fun startCrackDetection(application: Application, context: Activity, diagnosisFeatureParameter: DiagnosisFeatureParameter, onCompletionCallback: OnCompletionCallbackImpl, isDiagnosisSdk: Boolean, requestId: Int?) {
    // Without the diagnosis SDK instance there is no client key or component to pass on, so
    // nothing starts.
    if (Alrelio.instance == null) {
        return
    }
    // The mirror test SDK is initialised only when it has no instance yet, using the diagnosis
    // SDK's client key, production flag and crackDComponent; an existing instance is reused as is.
    if (alrelio.consumer.mirrortestsdk.base.activity.Alrelio.instance == null) {
        val clientKey = Alrelio.instance!!.builder.clientSecretKey
        alrelio.consumer.mirrortestsdk.base.activity.Alrelio.init(application, clientKey, Alrelio.instance!!.builder.isForProduction)
                .setAppComponent(Alrelio.instance?.crackDComponent)
                .build()
    }
    // Filled from diagnosisFeatureParameter; a null imei becomes an empty product unique id.
    val crackDetectionParameters = CrackDetectionParameters()
    crackDetectionParameters.consumerID = diagnosisFeatureParameter.consumerId.toString()
    crackDetectionParameters.consumerProductID = ""
    crackDetectionParameters.productUniqueId = diagnosisFeatureParameter.imei ?: ""
    // Whether results are pushed to diagnosis follows isDiagnosisSdk.
    crackDetectionParameters.shouldPushToDiagnosis = isDiagnosisSdk
    crackDetectionParameters.enableScalingFactor = true
    crackDetectionParameters.uniqueIdentifier = diagnosisFeatureParameter.uniqueIdentifier
    // The mirror test may be skipped when diagnosis is explicitly not mandatory and MirrorTest is
    // not among the mandatory results.
    crackDetectionParameters.shouldSkipMirrorTest = diagnosisFeatureParameter.isMandatory == false && diagnosisFeatureParameter.mandatoryDiagnosisResult?.contains("MirrorTest") != true
    crackDetectionParameters.shouldUploadCroppedImage = true
    crackDetectionParameters.coloredImages = diagnosisFeatureParameter.coloredImages
    crackDetectionParameters.countryCode = diagnosisFeatureParameter.countryCode
    crackDetectionParameters.diagnosisSDKVersion = "2.0.1"
    crackDetectionParameters.appVersion = diagnosisFeatureParameter.appVersion


    // If the mirror test instance is still null here, the safe call makes this a no-op.
    alrelio.consumer.mirrortestsdk.base.activity.Alrelio.instance?.startAlrelioTestAssistant(context, crackDetectionParameters, onCompletionCallback, requestId)
}

internal fun getDeviceSerial(context: Context): String {
    // Android 10 and above: Android ID; Android 8 to 9 with the phone state permission: Build.getSerial(); otherwise Build.SERIAL
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        ReadDeviceUtils.getAndroidID(context)
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
        Build.getSerial()
    } else {
        Build.SERIAL
    }
}

/**
 * Precondition: a feature with id i must be present. The first match is returned, and an empty
 * filter result makes [0] throw IndexOutOfBoundsException.
 */
internal fun findFeatureById(i: Int, diagnosisFeatureList: ArrayList<DiagnosisFeature>) = diagnosisFeatureList.filter { i == it.id }[0]

/**
 * Outside silent diagnosis every name is allowed; in silent mode only names listed in
 * SILENT_DIAGNOSIS pass.
 */
internal fun isFeatureAllowed(feature: String, isSilentDiaignosis: Boolean): Boolean {
    return !isSilentDiaignosis || SILENT_DIAGNOSIS.contains(feature)
}

/**
 * True only when both id 17 and id 18 occur at least once; duplicates and their order don't
 * matter.
 */
internal fun isCameraPairPresent(featuresList: ArrayList<DiagnosisFeature>): Boolean {
    var hasRearCameraFeature = false
    var hasFrontCameraFeature = false
    featuresList.forEach { diagnosisFeature ->
        when {
            diagnosisFeature.id == 17 -> {
                hasRearCameraFeature = true
            }
            diagnosisFeature.id == 18 -> {
                hasFrontCameraFeature = true
            }
        }
    }
    return hasRearCameraFeature && hasFrontCameraFeature
}

// Replaces features 17 and 18 by a single speaker and microphone feature when both are present
internal fun addSpeakerAndMicrophoneFeature(context: Context?, diagnosisFeatureParameter: DiagnosisFeatureParameter, diagnosisFeatureList: ArrayList<DiagnosisFeature>): ArrayList<DiagnosisFeature> {
    // Nothing is replaced unless both ids are present; with only one of them, the list goes
    // straight to distinctFeatures.
    if (isCameraPairPresent(diagnosisFeatureList)) {

        // Matches are collected first and removed afterwards, because removing from
        // diagnosisFeatureList inside its own forEach would throw ConcurrentModificationException.
        val camerafeaturesToRemove = ArrayList<DiagnosisFeature>()
        diagnosisFeatureList.forEach { diagnosisFeature ->

            if (isCameraFeature(diagnosisFeature)) {
                camerafeaturesToRemove.add(diagnosisFeature)
            }
        }

        camerafeaturesToRemove.forEach { diagnosisFeatureList.remove(it) }
        // Built from the SpeakerAndMicrophone enum entry with a configuration in group Sound and
        // model type StatusEvent; valueOf throws IllegalArgumentException if the enum has no such
        // entry.
        val diagnosisFeature = createFeature(DiagnosisFeatureData.valueOf("SpeakerAndMicrophone"), DiagnosisConfigEvent(groupName = "Sound", displayName = "Microphone And Speaker", modelType = "StatusEvent"))
        // A null context gives an empty display name.
        diagnosisFeature.displayName = context?.getString(R.string.serv_speaker_and_microphone) ?: ""
        // isSkip is cleared when diagnosis is mandatory or when Microphone or Speaker is among the
        // mandatory results; otherwise it stays as createFeature left it.
        if (diagnosisFeatureParameter.isMandatory != null && diagnosisFeatureParameter.isMandatory == true) {
            diagnosisFeature.isSkip = false
        } else if (diagnosisFeatureParameter.mandatoryDiagnosisResult?.contains("Microphone") == true) {
            diagnosisFeature.isSkip = false
        } else if (diagnosisFeatureParameter.mandatoryDiagnosisResult?.contains("Speaker") == true) {
            diagnosisFeature.isSkip = false
        }


        // Appended at the end; the final order comes from distinctFeatures below.
        diagnosisFeatureList.add(diagnosisFeature)
    }
    // Reached on every path, so the returned list is sorted with compareFeatures whether or not a
    // replacement took place.
    return distinctFeatures(diagnosisFeatureList)
}

/**
 * Creates one feature for each allowed known name, sets display names and skip flags from the
 * parameters, and sorts by id on request.
 */
fun buildFeatureList(featureList: ArrayList<String>?, isSilentDiaignosis: Boolean,
                     diagnosisFeatureParameter: DiagnosisFeatureParameter?,
                     diagnosisConfiguration: HashMap<String, DiagnosisConfigEvent>?): ArrayList<DiagnosisFeature> {
    val diagnosisFeatureList = ArrayList<DiagnosisFeature>()
    // Names from configuration are appended after the requested list, so configured features are
    // added even when not requested. A name present in both is added once.
    val featureNameList = ((featureList ?: FULL_DIAGNOSIS_LIST) + (diagnosisConfiguration?.keys ?: emptyList())).distinct()
    // Example: requested ["Battery"] with configured keys {"GPS", "Battery"} gives the names
    // ["Battery", "GPS"] in that order, before filtering.
    featureNameList.forEach { featureName ->
        if (isFeatureAllowed(featureName, isSilentDiaignosis)) {
            // Empty names and names outside FULL_DIAGNOSIS_LIST are dropped here, which keeps
            // DiagnosisFeatureData.valueOf from throwing on an unknown name.
            if (!featureName.isEmpty() && FULL_DIAGNOSIS_LIST.contains(featureName)) {
                val diagnosisFeatureData = DiagnosisFeatureData.valueOf(featureName)
                // The configuration may be null for a name; such a feature then has no
                // diagnosisConfigEvent and appears in neither getHiddenFeatures nor
                // getVisibleFeatures.
                diagnosisFeatureList.add(createFeature(diagnosisFeatureData, diagnosisConfiguration?.get(featureName)))
            }
        }
    }

    // The display name prefers the configured one, then the feature name, then an empty string.
    diagnosisFeatureList.forEach { diagnosisFeature ->
        diagnosisFeature.displayName = diagnosisFeature.diagnosisConfigEvent?.displayName
                ?: diagnosisFeature.featurName ?: ""
        // Mandatory diagnosis makes every feature non-skippable. Otherwise a non-empty mandatory
        // list makes a feature skippable unless its name is listed, and with no mandatory list
        // isSkip keeps its created value.
        if (diagnosisFeatureParameter?.isMandatory == true) {
            diagnosisFeature.isSkip = false
        } else {
            if (diagnosisFeatureParameter != null && !diagnosisFeatureParameter.mandatoryDiagnosisResult.isNullOrEmpty()) {
                // Example: with the mandatory list ["Battery"], Battery gets isSkip false and GPS
                // gets isSkip true.
                diagnosisFeature.isSkip = diagnosisFeatureParameter.mandatoryDiagnosisResult?.contains(diagnosisFeature.featurName ?: "") == false
            }
        }

    }
    // Features are sorted by id only on request; otherwise the order of featureNameList is kept.
    if ((diagnosisFeatureParameter?.isSortingRequired == true) && (diagnosisFeatureList.size > 1)) {
        diagnosisFeatureList.sortWith(Comparator<DiagnosisFeature> { a, b ->

            compareValues(a.id, b.id)
        });
    }

    return diagnosisFeatureList
}

// Hidden features come first, features with the same visibility are ordered by id
internal fun compareFeatures(feature1: DiagnosisFeature?, feature2: DiagnosisFeature?) = if (feature1 == null || feature2 == null) 0 else if (feature1.diagnosisConfigEvent!!.isHidden == feature2.diagnosisConfigEvent!!.isHidden) feature1.id - feature2.id else if (feature1.diagnosisConfigEvent!!.isHidden!!) -1 else +1

/**
 * Copies the enum entry's id, names, event, layout and icon into a new unchecked feature and
 * attaches the given configuration, which may be null.
 */
internal fun createFeature(diagnosisFeatureData: DiagnosisFeatureData, diagnosisConfigEvent: DiagnosisConfigEvent?): DiagnosisFeature {
    return DiagnosisFeature(
            id = diagnosisFeatureData.id,
            featurName = diagnosisFeatureData.featurName,
            displayName = diagnosisFeatureData.displayName,
            isChecked = false,
            event = diagnosisFeatureData.event,
            layoutResId = diagnosisFeatureData.layoutResId,
            iconId = diagnosisFeatureData.iconResId,
            diagnosisConfigEvent = diagnosisConfigEvent
    )

}

/**
 * Returns null when there is no configuration, which is how groupFeatureHistory leaves
 * unconfigured features out. Otherwise the rows come from getEventInfoForFeature, which also fills
 * historyData.status, and the name falls back to the feature name when the configured display name
 * is empty.
 */
internal fun createHistoryData(diagnosisFeature: DiagnosisFeature, diagnosisConfigEvent: DiagnosisConfigEvent?): HistoryData? {
    if (diagnosisConfigEvent != null) {
        val historyData = HistoryData()
        historyData.eventData = getEventInfoForFeature(diagnosisFeature, historyData, diagnosisConfigEvent)
        if (TextUtils.isEmpty(diagnosisConfigEvent.displayName)) {
            historyData.name = diagnosisFeature.featurName
        } else {
            historyData.name = diagnosisConfigEvent.displayName
        }
        return historyData
    }
    return null
}

/**
 * Only the exact names NetworkInfo, NetworkInfo1 and NetworkInfo2 use the SIM-aware extractor;
 * every other name uses the generic field reader.
 */
internal fun getEventInfoForFeature(diagnosisFeature: DiagnosisFeature, historyData: HistoryData?, diagnosisConfigEvent: DiagnosisConfigEvent?): ArrayList<EventInfo> =
        when (diagnosisFeature.featurName) {
            "NetworkInfo", "NetworkInfo1", "NetworkInfo2" -> {
                extractNetworkEventInfo(diagnosisFeature.event, diagnosisConfigEvent, historyData)
            }

            else -> {
                extractEventInfo(diagnosisFeature.event, diagnosisConfigEvent, historyData)
            }

        }

/**
 * Looks up the configuration by feature name and returns an empty list when the feature has no
 * event. Because of startsWith, any name beginning with NetworkInfo takes the network path. No
 * HistoryData is passed, so no status is recorded.
 */
internal fun getEventInfoList(feature: DiagnosisFeature, configuration: HashMap<String, DiagnosisConfigEvent>?): ArrayList<EventInfo> {
    val eventInfoList: ArrayList<EventInfo> = ArrayList()
    val diagnosisConfigEvent = configuration?.get(feature.featurName)
    return if (feature.event != null) {
        if (!feature.featurName!!.startsWith("NetworkInfo") && !feature.featurName!!.startsWith("NetworkInfo1") && !feature.featurName!!.startsWith("NetworkInfo2")) {
            extractEventInfo(feature.event, diagnosisConfigEvent, null)
        } else {
            extractNetworkEventInfo(feature.event, diagnosisConfigEvent, null)
        }
    } else {
        eventInfoList
    }
}

/**
 * Creates a map when none is given and returns the instance it wrote into, so callers assign the
 * result back; an existing key is overwritten.
 */
private fun <T> putIntoMap(map: HashMap<String, T>?, key: String, feature: T): HashMap<String, T> {
    val hashMap: HashMap<String, T> = map ?: HashMap()
    hashMap[key] = feature
    return hashMap
}

/**
 * Groups the history data of configured, non-hidden features by configured group name; features
 * without a configuration are dropped. Group order follows first appearance in resultArray, since
 * mutableMapOf keeps insertion order.
 */
internal fun groupFeatureHistory(resultArray: List<DiagnosisFeature>, configrations: HashMap<String, DiagnosisConfigEvent?>?): Map<String, List<HistoryData>> {
    val map = mutableMapOf<String, MutableList<HistoryData>>()
    resultArray.forEach { feature ->
        // Skip hidden feature
        if (feature.diagnosisConfigEvent?.isHidden == true) {
            return@forEach
        }

        // Create history data
        val diagnosisConfigEvent = configrations?.get(feature.featurName)
        val historyData = createHistoryData(feature, diagnosisConfigEvent)
        if (historyData != null) {
            // A configuration with a null groupName puts its data under the empty string key.
            if (map.containsKey(diagnosisConfigEvent!!.groupName)) {
                map[diagnosisConfigEvent.groupName]!!.add(historyData)
            } else {
                map[diagnosisConfigEvent.groupName
                        ?: ""] = mutableListOf(historyData)
            }
        }
    }
    return map
}

/**
 * Returns an empty list for null or empty results. Each group gets id 0 and its history list, in
 * the order groupFeatureHistory produced them.
 */
internal fun getDiagnosisGroups(diagnosisResult: List<DiagnosisFeature>?, alrelioPref: AlrelioPref): List<DiagnosisGroup> {
    var diagnosisGroupList: MutableList<DiagnosisGroup> = mutableListOf()
    if (diagnosisResult == null || diagnosisResult.isEmpty()) {
        return diagnosisGroupList
    }

    // Groups keyed by group name
    val groups = groupFeatureHistory(diagnosisResult, getDiagnosisConfig(alrelioPref))

    diagnosisGroupList.addAll(groups.map { group ->
        DiagnosisGroup(0, group.key, group.value)
    })

    return diagnosisGroupList
}

/**
 * Walks the eleven event maps of DiagnosisData in a fixed order and turns each configured entry
 * into HistoryData under its group, then numbers the groups from 0.
 */
internal fun buildDiagnosisGroups(diagnosisData: DiagnosisData, diagnosisConfigEvent: HashMap<String, DiagnosisConfigEvent>?): ArrayList<DiagnosisGroup> {
    val historyGroup = HashMap<String, ArrayList<HistoryData>>()
    val diagnosisGroups: ArrayList<DiagnosisGroup> = ArrayList()
    val diagnosisEventSources = ArrayList<HashMap<String, *>?>()
    diagnosisEventSources.addAll(listOf(diagnosisData.batteryEvent, diagnosisData.statusEvent, diagnosisData.chargingEvent, diagnosisData.networkEvent, diagnosisData.wifiEvent, diagnosisData.valueEvent, diagnosisData.storageEvent, diagnosisData.senorDataEvent, diagnosisData.cpuEvent, diagnosisData.gpsEvent, diagnosisData.phoneEvent))
    diagnosisEventSources.forEach { eventSource ->
        addEventsToGroups(eventSource, historyGroup, diagnosisConfigEvent)
    }

    var groupId = 0
    // filter is used only for its side effect and its result is discarded. Ids follow HashMap
    // iteration order, which is not the order in which the groups were first seen.
    historyGroup.filter { (k, v) ->
        val diagnosisGroup = DiagnosisGroup(groupId++, k)
        diagnosisGroup.historyData = v
        diagnosisGroups.add(diagnosisGroup)
    }
    return diagnosisGroups
}

/**
 * Nothing is added without a configuration map. Each event map entry is keyed by feature name, and
 * entries with no configuration of their own are ignored.
 */
private fun addEventsToGroups(eventMap: HashMap<String, *>?, historyGroup: HashMap<String, ArrayList<HistoryData>>, configEvent: HashMap<String, DiagnosisConfigEvent>?) {
    if (configEvent == null)
        return
    eventMap?.forEach { (key, value) ->
        Logger.i("Creating data for ${key}with value $value")
        val config = configEvent[key]
        if (config != null) {
            val eventData = HistoryData()

            // Network events are read with the network specific extractor
            eventData.eventData = when (key) {
                "NetworkInfo", "NetworkInfo1", "NetworkInfo2" -> {
                    extractNetworkEventInfo(value, config, eventData)
                }

                else -> {
                    extractEventInfo(value, config, eventData)
                }
            }
            // Entries whose status is -1 are dropped unless the configuration asks to show
            // not-available results; entries with a null status are kept.
            if (!config.isShowNotAvailable && (eventData.status != null && eventData.status == -1)) {
                // Not added
            } else {
                // The name falls back to the map key when the configured display name is null or
                // empty.
                eventData.name = key
                if (!config.displayName.isNullOrEmpty()) {
                    eventData.name = config.displayName
                }

                if (historyGroup.containsKey(config.groupName)) {
                    historyGroup[config.groupName]?.add(eventData)
                } else {
                    val array = ArrayList<HistoryData>()
                    array.add(eventData)
                    historyGroup.put(config.groupName!!, array)
                }
            }
        }
    }
}


/**
 * Builds a feature for a single sensor, using the same string as both feature name and display
 * name; all other fields take DiagnosisFeature's defaults.
 */
internal fun createSensorFeature(featureNameId: Int, name: String, event: SensorDataEvent, diagnosisConfigEvent: DiagnosisConfigEvent?): DiagnosisFeature {
    return DiagnosisFeature(id = featureNameId,
            featurName = name,
            displayName = name,
            event = event,
            diagnosisConfigEvent = diagnosisConfigEvent)
}


/**
 * Reads every declared field of the event object by reflection and turns each configured, non-null
 * field into a name and value row, copying the status field into eventData along the way.
 */
internal fun extractEventInfo(eventObject: Any?, config: DiagnosisConfigEvent?, eventData: HistoryData?): ArrayList<EventInfo> {
    val eventInfoList: ArrayList<EventInfo> = ArrayList()
    if (eventObject == null) return eventInfoList

    // Only fields declared on the object's own class are read; inherited fields are not returned
    // by declaredFields.
    val declaredFields = eventObject.javaClass.declaredFields

    for (field in declaredFields) {
        // isAccessible is set so that private backing fields can be read.
        field.isAccessible = true

        try {
            if (field.get(eventObject) != null) {
                var isVisible = false

                // A row can be visible only when the configuration has a non-null, non-empty
                // eventNames map. With no configuration nothing is listed, though status is still
                // copied.
                if (config?.eventNames.isNullOrEmpty() != true) {
                    if (config?.eventNames != null && config.eventNames!!.isNotEmpty()) {
                        isVisible = true
                    }
                }

                // The branches compare the value with the String, Float and Double companion objects
                when (field.get(eventObject)) {
                    String -> if (field.get(eventObject).toString().isEmpty() || field.get(eventObject) == "0.0") isVisible = false
                    Float -> isVisible = field.get(eventObject) != 0.0
                    Double -> isVisible = field.get(eventObject) != 0.0
                }

               // Fields named CREATOR, $change, serialVersionUID and status never become rows.
               if ((isVisible) && !(field.name == "CREATOR" || field.name == "\$change" || field.name == "serialVersionUID" || field.name == "status")) {
                    // Create id value and extract extra unit part
                    val eventInfo = EventInfo()
                   Logger.i("Field name ${field.name} for event ${config?.displayName}")
                    // Only fields named in eventNames produce a row. For example, eventNames
                    // {level: "Battery level"}, eventUnits {level: "%"} and a value of 80 give the
                    // name "Battery level" and the value "80 %".
                    if (config?.eventNames != null && config.eventNames!!.containsKey(field.name)) {
                      Logger.i("Field name found in config")
                        eventInfo.name = config.eventNames!![field.name]
                        eventInfo.value = field.get(eventObject).toString()

                        if (config.eventUnits != null && config.eventUnits!!.containsKey(field.name))
                            eventInfo.value = "${eventInfo.value} ${config.eventUnits!![field.name]}"

                        eventInfoList.add(eventInfo)
                    }

                    Logger.i("event Info name: ${eventInfo.name} event info value ${eventInfo.value}")


                }

                // Status extraction
                if ((field.name == "status") && (eventData != null)) {
                    // Status is read only when a HistoryData was passed; getEventInfoList passes
                    // none.
                    eventData.status = field.get(eventObject) as Int
                }
            }
        } catch (iae: IllegalAccessException) {
           // An access failure is logged and only that field is skipped; the loop carries on with
           // the remaining fields.
           Logger.d(iae.localizedMessage)
        }

    }

    return eventInfoList
}

/**
 * Reads a network event that carries fields for two SIMs. The flag fields _11Sim and _22Sim gate
 * the rows of fields prefixed _1 and _2, and a second pass adds one status row for each field
 * whose name starts with _SimStatus.
 */
internal fun extractNetworkEventInfo(eventObject: Any?, config: DiagnosisConfigEvent?, eventData: HistoryData?): ArrayList<EventInfo> {
    val eventInfoList: ArrayList<EventInfo> = ArrayList()
    if (eventObject == null) return eventInfoList

    val declaredFields = eventObject.javaClass.declaredFields
    // The flags are set as the flag fields are met, so a _1 or _2 field produces a row only if its
    // SIM flag field came earlier in the order declaredFields returns.
    var isSimOneResult = false
    var isSimTwoResult = false

    for (field in declaredFields) {
        field.isAccessible = true

        try {
            if (field.get(eventObject) != null) {
                var isVisible = false

                if (config?.eventNames != null && config.eventNames!!.isNotEmpty()) {
                    isVisible = true
                }

                // The branches compare the value with the String, Float and Double companion objects
                when (field.get(eventObject)) {
                    String -> if (field.get(eventObject).toString().isEmpty() || field.get(eventObject) == "0.0") isVisible = false
                    Float -> isVisible = field.get(eventObject) != 0.0
                    Double -> isVisible = field.get(eventObject) != 0.0
                }

                if (isVisible && !(field.name == "CREATOR" || field.name == "\$change" || field.name == "serialVersionUID" || field.name == "status")) {
                    // Create id value and extract extra unit part
                    val eventInfo = EventInfo()

                    if (config?.eventNames != null) {
                       Logger.i("Field name ${field.name} for event ${config.displayName}")

                        // Handle sim 1 result
                        if (field.name == "_11Sim") {
                            // A true _11Sim adds a row with its configured name and no value; the
                            // field must hold a Boolean for the cast.
                            if (field.get(eventObject) as Boolean) {
                                isSimOneResult = true
                                Logger.d("_11Sim Boolean true")
                                eventInfo.name = config.eventNames!![field.name]
                                eventInfoList.add(eventInfo)
                            } else {
                                isSimOneResult = false
                            }
                            // Handle sim 2 result
                        } else if (field.name == "_22Sim") {
                            // A true _22Sim adds an empty EventInfo first, then its named row.
                            if (field.get(eventObject) as Boolean) {
                                eventInfoList.add(EventInfo())
                                isSimTwoResult = true
                                Logger.d("_22Sim Boolean true")
                                eventInfo.name = config.eventNames!![field.name]
                                eventInfoList.add(eventInfo)
                            } else {
                                isSimTwoResult = false
                                Logger.d("_22Sim Boolean false")
                                // A false _22Sim ends the first pass at once, so no later field
                                // produces a row; the status pass below still runs.
                                break
                            }
                        } else {
                            if (config.eventNames!!.containsKey(field.name)) {
                               Logger.i("Field name found in config")
                                // Add data for sim 1 configuration
                                if (field.name.startsWith("_1") && isSimOneResult) {
                                    eventInfo.name = config.eventNames!![field.name]
                                    eventInfo.value = field.get(eventObject).toString()

                                    if (config.eventUnits != null && config.eventUnits!!.containsKey(field.name))
                                        eventInfo.value = "${eventInfo.value} ${config.eventUnits!![field.name]}"

                                    eventInfoList.add(eventInfo)
                                }
                                // Add data for sim 2 configuration
                                if (field.name.startsWith("_2") && isSimTwoResult) {
                                    // Sim 2 fields need isSimTwoResult. A configured field whose
                                    // name matches neither prefix gets no row.
                                    eventInfo.name = config.eventNames!![field.name]
                                    eventInfo.value = field.get(eventObject).toString()

                                    if (config.eventUnits != null && config.eventUnits!!.containsKey(field.name))
                                        eventInfo.value = "${eventInfo.value} ${config.eventUnits!![field.name]}"

                                    eventInfoList.add(eventInfo)
                                }
                            }
                        }
                    }
                }
            }
        } catch (iae: IllegalAccessException) {
           Logger.d(iae.localizedMessage)
        }

    }

    // Sim status creation
    for (field in declaredFields) {
        // A second pass over all fields that ignores the SIM flags: every _SimStatus field adds a
        // row, even when its value is null, and status is copied into eventData.
        field.isAccessible = true

        try {
            // Sim Status extract
            if (field.name.startsWith("_SimStatus")) {
                val eventInfo = EventInfo()
                // Precondition: config and its eventNames must be non-null when any _SimStatus
                // field exists, because !! throws a NullPointerException that is not caught here.
                // The name is null when the field is not listed.
                eventInfo.name = config?.eventNames!![field.name]

                // Add status text
                if (field.get(eventObject) is Int)
                    // The row carries a string resource instead of a value; a non-Int status
                    // leaves resource unset.
                    eventInfo.resource = getStatusText(field.get(eventObject) as Int)

                eventInfoList.add(eventInfo)
            }

            if (field.name == "status") {
               Logger.i("Status for network event")
                if (eventData != null) {
                    eventData.status = field.get(eventObject) as Int
                }
            }
        } catch (iae: IllegalAccessException) {
           Logger.d(iae.localizedMessage)
        }

    }

    return eventInfoList
}

/**
 * Maps status codes to result strings; -1 and every unlisted code, including 3, give the
 * not-tested text.
 */
fun getStatusText(status: Int) = when (status) {
    1 -> R.string.serv_diagnosis_result_working
    4 -> R.string.serv_diagnosis_result_incomplete
    0 -> R.string.serv_diagnosis_result_skipped
    2 -> R.string.serv_diagnosis_result_failed
    -1 -> R.string.serv_diagnosis_result_not_tested
    else -> R.string.serv_diagnosis_result_not_tested
}

/**
 * Expands group names into feature names. A null list means ALL_GROUPS, unknown group names add
 * nothing, and a name shared by several groups appears once per group.
 */
internal fun expandGroupNames(groupNames: List<String>?): List<String> {
    val featureNames = mutableListOf<String>()
    (groupNames ?: ALL_GROUPS).forEach { groupName ->
        when (groupName) {
            "SCREEN" -> {
                // remove deletes only the first MirrorTest in the list built so far, so a
                // MirrorTest added by a later group stays.
                featureNames.addAll(SCREEN)
                // Remove mirror test feature from screen
                featureNames.remove("MirrorTest")
            }

            "SENSORS" -> {
                featureNames.addAll(SENSORS)
            }
            "CONNECTIVITY" -> {
                featureNames.addAll(CONNECTIVITY)
            }

            "PORTS" -> {
                featureNames.addAll(PORTS)
            }

            "SOUND" -> {
                featureNames.addAll(SOUND)
            }
            "HARDWARE" -> {
                featureNames.addAll(HARDWARE)
            }

            "BUTTONS" -> {
                featureNames.addAll(BUTTONS)
            }

            "CAMERA" -> {
                featureNames.addAll(CAMERA)
            }
        }
    }

    return featureNames
}

// Joins at most five codes, separated by an encoded comma
internal fun joinIrisCodes(failedIrisCodes: List<String>?): String {
    val irisCodePattern = StringBuilder()
    // Null and empty lists both give an empty string: null reaches the loop with a count of 0, and
    // an empty list skips it.
    if (!(failedIrisCodes != null && failedIrisCodes.isEmpty())) {
        // Example: ["A","B","C","D","E","F"] gives "A%2CB%2CC%2CD%2CE"; the separator is written
        // only between codes.
        val to: Int = if ((failedIrisCodes?.size ?: 0) > 5)
            5
        else failedIrisCodes?.size ?: 0
        for (i in 0 until to) {
            irisCodePattern.append(failedIrisCodes!![i])
            if (i != to - 1) {
                irisCodePattern.append("%2C")
            }
        }
    }

    return irisCodePattern.toString()
}

/**
 * Collects the iris codes of configured events whose status field is 2 (the failed text in
 * getStatusText), without duplicates and in event map order.
 */
internal fun getFailedIrisCodes(diagnosisDataSource: DiagnosisData?, diagnosisConfig: HashMap<String, DiagnosisConfigEvent>): ArrayList<String> {
    val failedIrisCodeList = ArrayList<String>()
    if (diagnosisDataSource == null) return failedIrisCodeList
    val diagnosisEventSources = ArrayList<HashMap<String, *>?>()
    diagnosisEventSources.addAll(listOf(diagnosisDataSource.batteryEvent, diagnosisDataSource.statusEvent, diagnosisDataSource.chargingEvent, diagnosisDataSource.networkEvent, diagnosisDataSource.wifiEvent, diagnosisDataSource.valueEvent, diagnosisDataSource.storageEvent, diagnosisDataSource.senorDataEvent, diagnosisDataSource.cpuEvent, diagnosisDataSource.gpsEvent, diagnosisDataSource.phoneEvent))

    diagnosisEventSources.forEach { eventSource ->
        addFailedIrisCodes(eventSource, failedIrisCodeList, diagnosisConfig)
    }

    return failedIrisCodeList
}

private fun addFailedIrisCodes(eventData: HashMap<String, *>?, historyData: ArrayList<String>, diagnosisConfiguration: HashMap<String, DiagnosisConfigEvent>) {
    eventData?.forEach { (k, v) ->
        Logger.i("Creating data for ${k}with value $v")
        val configuration = diagnosisConfiguration[k]
        if (configuration != null) {
            var status = -1
            // The value must be non-null for a configured key. Reflection stops at the first field
            // named status, and a missing status keeps -1, so that event is not counted.
            val declaredFields = v!!.javaClass.declaredFields
            for (field in declaredFields) {
                field.isAccessible = true
                try {
                    if (field.name == "status") {
                        status = field.get(v) as Int
                        break
                    }
                } catch (iae: IllegalAccessException) {
                    Logger.d(iae.localizedMessage)
                }
            }

            // Example: two failed events sharing code X add X once, and a failed event with an
            // empty code adds nothing.
            if ((status == 2) && (configuration.irisCode?.isNotEmpty() == true) && !historyData.contains(configuration.irisCode!!)) {
                historyData.add(configuration.irisCode!!)
            }
        }
    }
}

/**
 * Returns an empty list when no configuration is stored. Otherwise each feature contributes
 * exactly one entry, an empty string when it has no configuration or code, so the result matches
 * resultArray in size and order and may repeat codes.
 */
internal fun getIrisCodesForFeatures(resultArray: List<DiagnosisFeature>, alrelioPref: AlrelioPref): List<String> {
    val diagnosisConfiguration = getDiagnosisConfig(alrelioPref)
    if (diagnosisConfiguration == null) {
        return emptyList()
    } else {
        val irisCodes = resultArray.asSequence().map { feature ->
            diagnosisConfiguration[feature.featurName]?.irisCode ?: ""
        }.filterNotNull().toList()

        return irisCodes
    }
}

/**
 * Returns the configured image for imageKey from the feature's configuration, or an empty string
 * when the configuration, its image map, the key or the entry is missing.
 */
internal fun getEventImage(imageKey: String?, feature: DiagnosisFeature, alrelioPref: AlrelioPref): String {
    val diagnosisConfig = getDiagnosisConfig(alrelioPref)
    val diagnosisConfigEvent = if (diagnosisConfig != null && diagnosisConfig.containsKey(feature.featurName)) diagnosisConfig[feature.featurName] else null
    var eventImage = ""
    if (diagnosisConfigEvent?.eventImages != null && !imageKey.isNullOrEmpty()) {
        if (diagnosisConfigEvent.eventImages?.containsKey(imageKey) == true) {
            eventImage = diagnosisConfigEvent.eventImages?.get(imageKey) ?: ""
        }
    }
    return eventImage
}

/**
 * Uses the first feature with the id; gives an empty string when the list is null, no feature
 * matches or the reference id is null.
 */
internal fun getTestReferenceIdById(featureId: Int, resultArray: List<DiagnosisFeature>?): String = resultArray?.find { featureId == it.id }?.testReferenceId ?: ""

/**
 * Keeps only features whose configuration has isHidden exactly false; a feature with no
 * configuration or a null flag appears in neither this list nor getHiddenFeatures.
 */
internal fun getVisibleFeatures(feature: ArrayList<DiagnosisFeature>?): ArrayList<DiagnosisFeature> {
    return feature?.filter { it?.diagnosisConfigEvent?.isHidden == false }?.toList()?.let { ArrayList(it) }
            ?: ArrayList()
}

internal fun getHiddenFeatures(feature: ArrayList<DiagnosisFeature>?): ArrayList<DiagnosisFeature> {
    return feature?.filter { it?.diagnosisConfigEvent?.isHidden == true }?.toList()?.let { ArrayList(it) }
            ?: ArrayList()
}

/**
 * Checked in priority order: an empty list gives 4, any status 2 gives 2, then any status 0 or 3
 * gives 4, otherwise 1. Example: [1, 0, 2] gives 2, [1, 3] gives 4, and a null list gives 1.
 */
internal fun getOverallStatus(diagnosisResult: List<DiagnosisFeature>?): Int {
    return when {
        diagnosisResult != null && diagnosisResult.isEmpty() -> 4
        diagnosisResult?.any { it.status == 2 } == true -> 2
        diagnosisResult?.any { isSkippedOrIncomplete(it) } == true -> 4
        else -> 1
    }
}

/**
 * True for status 0 or 3; a null feature counts as neither.
 */
internal fun isSkippedOrIncomplete(it: DiagnosisFeature?) = it?.status == 0 || it?.status == 3

/**
 * Makes one item per feature, in list order, each wrapping the feature together with its
 * layoutResId.
 */
internal fun toItemEncapsulators(diagnosiFeature: ArrayList<DiagnosisFeature>): ArrayList<ItemEncapsulator> {
    val result = ArrayList<ItemEncapsulator>();
    diagnosiFeature.forEach { feature ->
        result.add(ItemEncapsulator(feature.layoutResId, feature))
    }

    return result;
}

/**
 * Statuses 3 and 4 fall into else and show the not-available icon.
 */
internal fun getStatusIcon(status: Int): Int = when (status) {
    1 -> R.drawable.serv_success
    0 -> R.drawable.serv_skip
    2 -> R.drawable.serv_fail
    -1 -> R.drawable.serv_not_available
    else -> R.drawable.serv_not_available
}

/**
 * Status 4 shares the success colour with 1. Unknown or null statuses give -1, which is not a
 * colour resource.
 */
internal fun getStatusColor(status: Int?): Int = when (status) {
    1, 4 -> R.color.serv_success_color
    2 -> R.color.serv_red
    -1, 0 -> R.color.serv_general_text
    3 -> R.color.serv_general_text
    else -> -1
}

/**
 * Two 3s, or a 3 with a -1, give 3, and two -1s give -1; after that, a 2 on either side beats a 1.
 * Example: (1, 2) gives 2, (3, 1) gives 1, and (0, 4) gives -1, since neither side is 1 or 2.
 */
fun mergeStatus(a: Int, b: Int): Int {
    return when {
        a == 3 && b == 3 -> 3
        a == -1 && b == -1 -> -1
        a == 3 && b == -1 -> 3
        a == -1 && b == 3 -> 3
        a == 2 || b == 2 -> 2
        a == 1 || b == 1 -> 1
        else -> -1
    }
}

/**
 * Unknown provider codes fall back to the both-SIMs message.
 */
fun getSimNotFoundStringRes(simProvider: Int): Int {
    return when (simProvider) {
        3 -> R.string.serv_both_sim_not_found
        1 -> R.string.serv_sim1_not_found
        2 -> R.string.serv_sim2_not_found
        4 -> R.string.serv_single_sim_not_found
        else -> R.string.serv_both_sim_not_found
    }
}

/**
 * Reads the oldest kept result: saveDiagnosisResult appends keys, so index 0 is the oldest.
 * Returns null when there are no keys or the stored JSON is empty.
 */
fun getLastSavedDiagnosisResult(alrelioPref: AlrelioPref?): HashMap<String, Any>? {
    Logger.d("getLastSavedDiagnosisResult")
    val gson = Gson()
    var params: HashMap<String, Any>? = null
    var resultKeys: ArrayList<String>? = null
    var createDate: String? = null
    resultKeys = alrelioPref?.getListObject("diagnosisResultKeys", String::class.java)
    Logger.d("Result Keys : ${gson.toJson(resultKeys)}")
    if (resultKeys != null && resultKeys.size != 0) {
        try {
            createDate = resultKeys[0]
            val params_type = object : TypeToken<HashMap<String, Any>>() {}.type
            if (!TextUtils.isEmpty( alrelioPref?.getString(createDate))) {
                params = gson.fromJson(alrelioPref?.getString(createDate), params_type)
            }
            Logger.d("CreatedDate : ${gson.toJson(createDate)}")
            Logger.d("Params : ${gson.toJson(params)}")
        } catch (e: Exception) {
            // On any failure the oldest result goes through deleteLastDiagnosisResult and the next
            // key is tried recursively while keys remain. Each retry shortens the key list by one,
            // so the recursion ends.
            Logger.d(e.localizedMessage)
            deleteLastDiagnosisResult(alrelioPref)
            if (!isDiagnosisDataSynced(alrelioPref))
                params = getLastSavedDiagnosisResult(alrelioPref)
        }

    }
    return params
}

/**
 * Synced means no pending result keys: a null or empty key list returns true.
 */
internal fun isDiagnosisDataSynced(alrelioPref: AlrelioPref?): Boolean {
    Logger.d("isDiagnosisDataSynced")
    val resultKey = alrelioPref?.getListObject("diagnosisResultKeys", String::class.java)
    return if (resultKey == null || resultKey.size == 0) {
        Logger.i("no result found")
        true
    } else {
        Logger.i("some result found")
        false
    }
}

// Sorts the features with compareFeatures
internal fun distinctFeatures(diagnosisFeatureList: ArrayList<DiagnosisFeature>): ArrayList<DiagnosisFeature> =
        io.reactivex.Flowable.fromIterable(diagnosisFeatureList).sorted { feature1, feature2 -> compareFeatures(feature1, feature2) }.toList().blockingGet() as ArrayList<DiagnosisFeature>

/**
 * Reuses the given bundle, or creates one when it is null, and returns it with the back-button
 * flag set.
 */
internal fun addBackButtonExtra(bundle: Bundle?, isBackButtonPressed: Boolean): Bundle {
    val b = bundle ?: Bundle()
    b.putBoolean(IS_BACK_BUTTON_PRESSED, isBackButtonPressed)
    return b
}

/**
 * Removes the oldest key and its raw JSON entry, then passes its date to deleteSavedDiagnosis,
 * which moves the converted record into the local history. The shortened key list is written back
 * before the entries are removed.
 */
fun deleteLastDiagnosisResult(alrelioPref: AlrelioPref?) {
    Logger.d("deleteLastDiagnosisResult")
    var resultKeys: ArrayList<String>? = null
    var createDate: String? = null
    val gson = Gson()
    resultKeys = alrelioPref?.getListObject("diagnosisResultKeys", String::class.java)
    Logger.d("ResultKey : ${gson.toJson(resultKeys)}")
    if (resultKeys != null && resultKeys.size != 0) {
        createDate = resultKeys[0]
        resultKeys.removeAt(0)
        Logger.d("Updated ResultKey : ${gson.toJson(resultKeys)}")
        alrelioPref?.putListObject("diagnosisResultKeys", resultKeys)
        alrelioPref?.remove(createDate)
        deleteSavedDiagnosis(createDate, alrelioPref)
    }
}

/**
 * Monitoring counterpart without a converted record: removes the oldest key and its JSON entry.
 */
fun deleteLastMonitoringResult(alrelioPref: AlrelioPref?) {
    Logger.d("deleteLastMonitoringResult")
    var resultKey: ArrayList<String>? = null
    var createDate: String? = null
    val gson = Gson()
    resultKey = alrelioPref?.getListObject("monitoringResultKeys", String::class.java)
    Logger.d("ResultKey : ${gson.toJson(resultKey)}")
    if (resultKey != null && resultKey.size != 0) {
        createDate = resultKey[0]
        resultKey.removeAt(0)
        Logger.d("Updated ResultKey : ${gson.toJson(resultKey)}")
        alrelioPref?.putListObject("monitoringResultKeys", resultKey)
        alrelioPref?.remove(createDate)
    }
}

/**
 * Monitoring counterpart of getLastSavedDiagnosisResult, with the same oldest-first read and
 * drop-and-retry on failure.
 */
fun getLastSavedMonitoringResult(alrelioPref: AlrelioPref?): HashMap<String, Any>? {
    Logger.d("getLastSavedMonitoringResult")
    val gson = Gson()
    var params: HashMap<String, Any>? = null
    var resultKey: ArrayList<String>? = null
    var createDate: String? = null
    resultKey = alrelioPref?.getListObject("monitoringResultKeys", String::class.java)
    Logger.d("Result Keys : ${gson.toJson(resultKey)}")
    if (resultKey != null && resultKey.size != 0) {
        try {
            createDate = resultKey[0]
            val params_type = object : TypeToken<HashMap<String, Any>>() {}.type
            if (!TextUtils.isEmpty( alrelioPref?.getString(createDate))) {
                params = gson.fromJson(alrelioPref?.getString(createDate), params_type)
            }
            Logger.d("CreatedDate : ${gson.toJson(createDate)}")
            Logger.d("Params : ${gson.toJson(params)}")
        } catch (e: Exception) {
            Logger.e(e.localizedMessage)
            deleteLastMonitoringResult(alrelioPref)
            if (!isMonitoringDataSynced(alrelioPref))
                params = getLastSavedMonitoringResult(alrelioPref)
        }

    }

    return params
}

/**
 * A null or empty monitoring key list counts as synced.
 */
internal fun isMonitoringDataSynced(alrelioPref: AlrelioPref?): Boolean {
    Logger.d("isMonitoringDataSynced")
    val resultKey = alrelioPref?.getListObject("monitoringResultKeys", String::class.java)
    return if (resultKey == null || resultKey.size == 0) {
        Logger.i("no result found")
        true
    } else {
        Logger.i("some result found")
        false
    }
}

// Save diagnosis result to shared pref
internal fun saveDiagnosisResult(result: HashMap<String, Any>?, createdDate: String?, alrelioPref: AlrelioPref?) {
    // Stores the raw result JSON under createdDate and a converted DiagnosisData copy under
    // createdDate plus "converted", and appends createdDate to the key list.
    Logger.d("saveDiagnosisResultsLocally")
    val params_type = object : TypeToken<HashMap<String, Any>>() {}.type
    val runtimeTypeAdapterFactory = GsonBuilder()
    SensorValueTypeAdapters.registerSensorValueSerializer(runtimeTypeAdapterFactory);
    SensorValueTypeAdapters.registerSensorValueCreator(runtimeTypeAdapterFactory);
    val gson: Gson = runtimeTypeAdapterFactory.create();

    Logger.d("CreatedDate : ${gson.toJson(createdDate)}")
    Logger.d("Params : ${gson.toJson(result, params_type)}")
    // The first saved result starts the key list: the pref holds none yet
    val resultKey = alrelioPref?.getListObject("diagnosisResultKeys", String::class.java) ?: ArrayList()
    // More than five past results
    if ((resultKey?.size ?: 0) > 5) {
        // Copied, as the sub list is a view of the list cleared below
        val updatedResult: List<String>? = if (resultKey != null) ArrayList(resultKey.subList(resultKey.size - 5, resultKey.size)) else null
        // Example: seven keys k1 to k7 become k3 to k7, and with the new date appended the stored
        // list holds six, so no more than six keys remain after any save.
        resultKey?.clear()
        if (updatedResult != null) resultKey?.addAll(updatedResult)
    }
    // A null or empty date stores nothing, but the possibly trimmed key list is still written back
    // below.
    if (!createdDate.isNullOrEmpty()) {
        resultKey?.add(createdDate)
        alrelioPref?.putString(createdDate, gson.toJson(result, params_type))

        // The result must hold CreatedDate, type and status, which convertToDiagnosisData casts.
        saveConvertedDiagnosisData(result, createdDate, alrelioPref)
    }

    alrelioPref?.putListObject("diagnosisResultKeys", resultKey)
}

// Save monitoring result to shared pref
internal fun saveMonitoringData(result: HashMap<String, Any>?, createdDate: String?, alrelioPref: AlrelioPref?) {
    // Uses the same five-key trimming as saveDiagnosisResult, but the date is appended even when
    // null or empty, and no converted copy is written.
    Logger.d("saveMonitoringDataLocally")
    val gson = Gson()
    val params_type = object : TypeToken<HashMap<String, Any>>() {}.type
    Logger.d("CreatedDate : ${gson.toJson(createdDate)}")
    Logger.d("Params : ${gson.toJson(result, params_type)}")
    // The first saved event starts its key list too
    val resultKey = alrelioPref?.getListObject("monitoringResultKeys", String::class.java) as ArrayList<String?>? ?: ArrayList()
    // More than five past results
    if ((resultKey?.size ?: 0) > 5) {
        // Copied, as the sub list is a view of the list cleared below
        val updatedResult: List<String?>? = if (resultKey != null) ArrayList(resultKey.subList(resultKey.size - 5, resultKey.size)) else null
        resultKey?.clear()
        if (updatedResult != null) resultKey?.addAll(updatedResult)
    }
    resultKey?.add(createdDate)
    alrelioPref?.putListObject("monitoringResultKeys", resultKey)
    // Stored with a plain Gson, without the sensor value adapters used for diagnosis results.
    alrelioPref?.putString(createdDate, Gson().toJson(result))
    Logger.d("Result Keys : ${gson.toJson(resultKey)}")
}

/**
 * Puts each feature's event into the map under the feature name, plus the overall status.
 */
fun addFeatureEventsToMap(diagnosisFeatures: ArrayList<DiagnosisFeature>, event: HashMap<String, Any?>): HashMap<String, Any?> = event.apply {
    // Writes into the given map and returns that same map. A feature name already in the map is
    // overwritten, and a null name goes under the empty key.
    diagnosisFeatures.forEach { diagnosisFeature ->
        // Combined feature: its event is stored for both microphone and speaker
        if (diagnosisFeature != null && diagnosisFeature.id == 16) {
            // The single event of the id-16 feature is stored under both the Microphone and the
            // Speaker keys.
            put("Microphone", diagnosisFeature.event)
            put("Speaker", diagnosisFeature.event)
        } else {
            // Statuses other than 1 and -1 are only logged; the event is still stored.
            if (!isStatusResolved(diagnosisFeature)) {
                Logger.d("DiagnosisSDK Results Builder: ${diagnosisFeature?.featurName} Diagnosis Failed ")
            }
            put(diagnosisFeature?.featurName ?: "", diagnosisFeature?.event)
        }
    }

    // Written after the features, so "status" holds getOverallStatus over the whole list.
    put("status", getOverallStatus(diagnosisFeatures))
}

/**
 * Only 1 and -1 count as resolved; a null feature is unresolved.
 */
internal fun isStatusResolved(diagnosisFeature: DiagnosisFeature?) = (diagnosisFeature?.status == 1
        || diagnosisFeature?.status == -1)

/**
 * Tries a pattern with a T separator, milliseconds and a numeric zone offset, then a plain date
 * and time separated by a space. Returns null when createdDate is null or both fail; the fallback
 * pattern is read in the default time zone.
 */
internal fun parseCreatedDate(diagnosisData: DiagnosisData): Date? {
    var parsedDate: Date? = null
    try {
        val dfCurrent = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH)
        parsedDate = diagnosisData.createdDate?.let { dfCurrent.parse(it) }
    } catch (e: ParseException) {
       Logger.d(e.localizedMessage)
        try {
            val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
            parsedDate = diagnosisData.createdDate?.let { df.parse(it) }
        } catch (e: ParseException) {
           Logger.d("Date Parsing Error")
        }
    }
    return parsedDate
}

/**
 * Rebuilds DiagnosisData from each key's converted entry, falling back to getObject when the
 * string is empty, and reverses the list so the newest key comes first. A key with neither entry
 * is skipped.
 */
fun getSavedDiagnosisHistory(alrelioPref: AlrelioPref):ArrayList<DiagnosisData> {
    var resultKeys: ArrayList<String>? = null
    val diagnosisHistory = ArrayList<DiagnosisData>()
    resultKeys = alrelioPref.getListObject("diagnosisResultKeys", String::class.java)
    val params_type = object : TypeToken<DiagnosisData>() {}.type
    if (resultKeys == null) return diagnosisHistory
    val gson: Gson = GsonBuilder().create()

    for (resultKey in resultKeys) {
        val diagnosisConvertedData = alrelioPref.getString(resultKey + "converted")
        if (diagnosisConvertedData.isNotEmpty()) {
            diagnosisHistory.add(gson.fromJson(diagnosisConvertedData, params_type))
        } else {
            val saved = alrelioPref.getObject(resultKey + "converted", DiagnosisData::class.java)

            if (null != saved) diagnosisHistory.add(saved)
        }
    }

    diagnosisHistory.reverse()
    return diagnosisHistory
}

/**
 * Nothing is written without preferences. The key is the created date plus "converted", which is
 * what deleteSavedDiagnosis and getSavedDiagnosisHistory read.
 */
private fun saveConvertedDiagnosisData(result: HashMap<String, Any>?, createdDate: String?, alrelioPref: AlrelioPref?) {
    val runtimeTypeAdapterFactory = GsonBuilder()
    SensorValueTypeAdapters.registerSensorValueSerializer(runtimeTypeAdapterFactory);
    SensorValueTypeAdapters.registerSensorValueCreator(runtimeTypeAdapterFactory);
    if (alrelioPref != null) {
        val key = createdDate + "converted"
        val gson: Gson? = runtimeTypeAdapterFactory.create();
        alrelioPref.putString(key, gson?.toJson(convertToDiagnosisData(result, alrelioPref)))
    }
}

/**
 * Sorts each result entry into the DiagnosisData map that matches its configured modelType;
 * entries without a configuration or model type are skipped. CreatedDate, type and status must be
 * present as String, String and Int, or the casts throw.
 */
private fun convertToDiagnosisData(params: HashMap<String, Any>?, alrelioPref: AlrelioPref?): DiagnosisData {
    val diagnosisConfig: HashMap<String, DiagnosisConfigEvent?>? = getDiagnosisConfig(alrelioPref)
    val diagnosisData = DiagnosisData()
    diagnosisData.createdDate = params?.get("CreatedDate") as String
    diagnosisData.type = params!!.get("type") as String
    diagnosisData.status = params.get("status") as Int

    for (param in params) {
        val key = param.key
        val value = param.value

        if (diagnosisConfig != null && diagnosisConfig.containsKey(key)) {
            val diagnosisConfigEvent = diagnosisConfig[key]

            if (diagnosisConfigEvent != null) {
                // For the GPS, Charging, USB and Compass keys, in any letter case, the model type
                // is set on the configuration object itself, so the change stays on that object
                // after this call.
                if (key.equals("GPS", true)) {
                    diagnosisConfigEvent.modelType = "GPSEvent"
                }

                if (key.equals("Charging", true)) {
                    diagnosisConfigEvent.modelType = "ChargingEvent"
                }

                if (key.equals("USB", true)) {
                    diagnosisConfigEvent.modelType = "StatusEvent"
                }

                if (key.equals("Compass", true)) {
                    diagnosisConfigEvent.modelType = "StatusEvent"
                }

                // An entry with an empty model type is skipped.
                if (TextUtils.isEmpty(diagnosisConfigEvent.modelType))
                    continue

                when (diagnosisConfigEvent.modelType) {
                    "BatteryEvent" -> {
                        // as? stores null under the key when the value is not of the expected
                        // event class.
                        diagnosisData.batteryEvent = putIntoMap(diagnosisData.batteryEvent, key, value as? BatteryEvent)
                    }
                    "SensorEvent" -> {
                        diagnosisData.senorDataEvent = putIntoMap(diagnosisData.senorDataEvent, key, value as? SensorDataEvent)
                    }
                    "WifiEvent" -> {
                        diagnosisData.wifiEvent = putIntoMap(diagnosisData.wifiEvent, key, value as? WifiEvent)
                    }
                    "GPSEvent" -> {
                        diagnosisData.gpsEvent = putIntoMap(diagnosisData.gpsEvent, key, value as? GPSEvent)
                    }
                    "NetworkEvent" -> {
                        diagnosisData.networkEvent = putIntoMap(diagnosisData.networkEvent, key, value as? NetworkEvent)
                    }
                    "PhoneEvent" -> {
                        diagnosisData.phoneEvent = putIntoMap(diagnosisData.phoneEvent, key, value as? PhoneEvent)
                    }
                    "StatusEvent" -> {
                        diagnosisData.statusEvent = putIntoMap(diagnosisData.statusEvent, key, value as? StatusEvent)
                    }
                    "StorageEvent" -> {
                        diagnosisData.storageEvent = putIntoMap(diagnosisData.storageEvent, key, value as? StorageEvent)
                    }
                    "CPUEvent" -> {
                        diagnosisData.cpuEvent = putIntoMap(diagnosisData.cpuEvent, key, value as? CPUEvent)
                    }
                    "ChargingEvent" -> {
                        diagnosisData.chargingEvent = putIntoMap(diagnosisData.chargingEvent, key, value as? ChargingEvent)
                    }
                }
            }
        }
    }

    return diagnosisData
}

/**
 * Builds one NetworkEvent from the SIM 1 fields of the first feature and the SIM 2 fields of the
 * second; either feature may be null.
 */
internal fun mergeNetworkEvents(networkSim1Feature: DiagnosisFeature?, networkSim2Feature: DiagnosisFeature?): NetworkEvent {
    val networkEvent = NetworkEvent()
    if (networkSim1Feature != null) {
        networkEvent._11Sim = (networkSim1Feature.event as? NetworkEvent)?._11Sim
        networkEvent._1signalStrength = (networkSim1Feature.event as? NetworkEvent)?._1signalStrength
        networkEvent._1stateOfService = (networkSim1Feature.event as? NetworkEvent)?._1stateOfService
        networkEvent._1networkType = (networkSim1Feature.event as? NetworkEvent)?._1networkType
        networkEvent._1phoneNumber = (networkSim1Feature.event as? NetworkEvent)?._1phoneNumber
        networkEvent._1operatorName = (networkSim1Feature.event as? NetworkEvent)?._1operatorName
        networkEvent._1simCountryCode = (networkSim1Feature.event as? NetworkEvent)?._1simCountryCode
        networkEvent._1simSerialNumber = (networkSim1Feature.event as? NetworkEvent)?._1simSerialNumber
        networkEvent._1iMEI = (networkSim1Feature.event as? NetworkEvent)?._1iMEI
        networkEvent._1phoneNumber = (networkSim1Feature.event as? NetworkEvent)?._1phoneNumber
        networkEvent._SimStatus1 = (networkSim1Feature.event as? NetworkEvent)?._SimStatus1
        // status is taken from SIM 1 here and overwritten when a SIM 2 feature is given.
        networkEvent.status = (networkSim1Feature.event as? NetworkEvent)?.status

        // When the SIM 1 feature carries a StatusEvent instead, its status fills both _SimStatus1
        // and status.
        if (networkEvent.status == null && networkSim1Feature.event is StatusEvent) {
            networkEvent._SimStatus1 = (networkSim1Feature.event as StatusEvent).status
            networkEvent.status = (networkSim1Feature.event as StatusEvent).status
        }
    }
    if (networkSim2Feature != null) {
        networkEvent._22Sim = (networkSim2Feature.event as? NetworkEvent)?._22Sim
        networkEvent._2signalStrength = (networkSim2Feature.event as? NetworkEvent)?._2signalStrength
        networkEvent._2stateOfService = (networkSim2Feature.event as? NetworkEvent)?._2stateOfService
        networkEvent._2networkType = (networkSim2Feature.event as? NetworkEvent)?._2networkType
        networkEvent._2phoneNumber = (networkSim2Feature.event as? NetworkEvent)?._2phoneNumber
        networkEvent._2operatorName = (networkSim2Feature.event as? NetworkEvent)?._2operatorName
        networkEvent._2simCountryCode = (networkSim2Feature.event as? NetworkEvent)?._2simCountryCode
        networkEvent._2simSerialNumber = (networkSim2Feature.event as? NetworkEvent)?._2simSerialNumber
        networkEvent._2iMEI = (networkSim2Feature.event as? NetworkEvent)?._2iMEI
        networkEvent._2phoneNumber = (networkSim2Feature.event as? NetworkEvent)?._2phoneNumber
        networkEvent._SimStatus2 = (networkSim2Feature.event as? NetworkEvent)?._SimStatus2
        // Example: a SIM 1 status of 1 and a SIM 2 NetworkEvent with status 2 give status 2; a SIM
        // 2 event of neither class leaves status null.
        networkEvent.status = (networkSim2Feature.event as? NetworkEvent)?.status

        if (networkEvent.status == null && networkSim2Feature.event is StatusEvent) {
            networkEvent._SimStatus2 = (networkSim2Feature.event as StatusEvent).status
            networkEvent.status = (networkSim2Feature.event as StatusEvent).status
        }
    }

    return networkEvent
}
