/*
 * Maps each accepted client key, matched by constant name, to the app name that SdkAuthHelper
 * stores; several keys share one app name.
 */
package alrelio.consumer.mirrortestsdk.common

enum class ClientNames(val appName: String) {

    /**
     * SamsungMembers, SamsungMyGalaxy and BulkDiagnosis all yield the same app name, Samsung.
     */
    SamsungMembers("Samsung"),
    SamsungMyGalaxy("Samsung"),
    MInspect("AlrelioDiagnose"),
    BulkDiagnosis("Samsung"),
    AirtelSDK("Airtel"),
    Alrelio("Alrelio"),
    OnePlus("OnePlus"),
    MedionCare("MedionCare"),
    GlydeSCP("GlydeSCP"),
    TurtleMint("TurtleMint"),
    AlrelioServiceCenter("AlrelioDiagnosisSC"),
    Evo("Evo"),
    BharatiAssist("BharatiAssist"),
    AfterSalesGroupApp("AfterSalesGroupApp"),
    Vivo("Vivo"),
    ClearlyCovered("ClearlyCovered"),
    livewire("livewire"),
    BhartiAXA("BhartiAXA"),
    Realme("Realme"),
    Motorola("Motorola"),
    Godrej("Godrej"),
    Redington("Redington"),
    SamsungConsumer("SamsungConsumer");

}
