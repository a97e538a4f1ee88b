package alrelio.consumer.diagnosissdk

import alrelio.consumer.diagnosissdk.diagnosis.model.event.BaseEvent
import alrelio.consumer.diagnosissdk.diagnosis.model.event.BatteryEvent
import alrelio.consumer.diagnosissdk.diagnosis.model.event.CPUEvent
import alrelio.consumer.diagnosissdk.diagnosis.model.event.ChargingEvent
import alrelio.consumer.diagnosissdk.diagnosis.model.event.GPSEvent
import alrelio.consumer.diagnosissdk.diagnosis.model.event.NetworkEvent
import alrelio.consumer.diagnosissdk.diagnosis.model.event.PhoneEvent
import alrelio.consumer.diagnosissdk.diagnosis.model.event.SensorDataEvent
import alrelio.consumer.diagnosissdk.diagnosis.model.event.ShakeEvent
import alrelio.consumer.diagnosissdk.diagnosis.model.event.StatusEvent
import alrelio.consumer.diagnosissdk.diagnosis.model.event.StorageEvent
import alrelio.consumer.diagnosissdk.diagnosis.model.event.WifiEvent

/**
 * Each feature's layoutResId is one of these four row layouts.
 */
private val AUTOMATE = R.layout.serv_partial_diagnosis_automate
private val WITH_BUTTON = R.layout.serv_partial_diagnosis_with_button
private val USER_INPUT = R.layout.serv_partial_diagnosis_user_input
private val MICROPHONE = R.layout.serv_partial_diagnosis_microphone

/**
 * Definition of each diagnosis feature, looked up by feature name (valueOf). The id is the one
 * DiagnosisActivity, DiagnosisWorker and the presenters switch on; layoutResId is the row the
 * feature is shown in. Each read of event gives a new default event of the feature's model type,
 * so features never share one event.
 */
enum class DiagnosisFeatureData(val id: Int, val layoutResId: Int, private val newEvent: () -> BaseEvent,
                                val iconResId: Int = R.drawable.serv_ic_dignose) {
    /**
     * Features without a fourth argument use serv_ic_dignose as their icon.
     */
    ScreenTest(1, WITH_BUTTON, { StatusEvent() }),
    PhoneInfo(2, AUTOMATE, { PhoneEvent() }),
    Battery(3, AUTOMATE, { BatteryEvent() }),
    Bluetooth(4, AUTOMATE, { StatusEvent() }),
    WiFi(5, AUTOMATE, { WifiEvent() }),
    RAM(6, AUTOMATE, { StorageEvent() }),
    InternalStorage(7, AUTOMATE, { StorageEvent() }),
    SDCard(8, AUTOMATE, { StorageEvent() }),
    CPU(9, AUTOMATE, { CPUEvent() }),
    GPS(10, AUTOMATE, { GPSEvent() }),
    Sensor(11, AUTOMATE, { SensorDataEvent() }),
    /**
     * Ids are not unique: NetworkInfo shares 12 and LightSensor shares 25. Ids 26 and 34 are not
     * used. Only name and ordinal identify a feature.
     */
    NetworkInfo1(12, AUTOMATE, { NetworkEvent() }),
    NetworkInfo2(13, AUTOMATE, { NetworkEvent() }),
    // Summary of the SIM features 12 and 13, made by DiagnosisActivity; not run as a test itself.
    NetworkInfo(12, AUTOMATE, { NetworkEvent() }),
    Charging(14, AUTOMATE, { ChargingEvent() }),
    USB(15, AUTOMATE, { StatusEvent() }),
    SpeakerAndMicrophone(16, MICROPHONE, { StatusEvent() }, R.drawable.serv_volume_high),
    Speaker(17, USER_INPUT, { StatusEvent() }, R.drawable.serv_volume_high),
    Microphone(18, MICROPHONE, { StatusEvent() }),
    EarpieceSpeaker(19, USER_INPUT, { StatusEvent() }, R.drawable.serv_volume_medium),
    Vibrator(20, USER_INPUT, { StatusEvent() }),
    Touch(21, WITH_BUTTON, { StatusEvent() }),
    MultiTouch(22, WITH_BUTTON, { StatusEvent() }),
    DeadSpot(23, WITH_BUTTON, { StatusEvent() }),
    Brightness(24, WITH_BUTTON, { StatusEvent() }),
    ProximitySensor(25, WITH_BUTTON, { StatusEvent() }),
    // Light sensor result of feature 25, made by DiagnosisActivity; not run as a test itself.
    LightSensor(25, WITH_BUTTON, { StatusEvent() }),
    Fingerprint(27, WITH_BUTTON, { StatusEvent() }),
    ShakeTest(28, WITH_BUTTON, { ShakeEvent() }, R.drawable.serv_illus_shake_mobile),
    Compass(29, WITH_BUTTON, { StatusEvent() }, R.drawable.serv_gif_compasscalibration),
    VolumeButton(30, AUTOMATE, { StatusEvent() }),
    FrontCamera(31, WITH_BUTTON, { StatusEvent() }),
    BackCamera(32, WITH_BUTTON, { StatusEvent() }),
    FlashLight(33, USER_INPUT, { StatusEvent() }),
    Headphone(35, AUTOMATE, { StatusEvent() });

    /**
     * Both names equal the constant's name. Renaming a constant therefore changes what valueOf
     * accepts and what is shown.
     */
    val featurName: String get() = name
    val displayName: String get() = name
    /**
     * Each read runs newEvent, so changes made to one read's event are not seen by the next read.
     * Keep the reference if one event must be updated.
     */
    val event: BaseEvent get() = newEvent()
}
