/*
 * A fixed set of client, place and environment triples, each rendered by toString as one
 * comma-joined string; every entry shown uses the prod environment.
 */
package alrelio.consumer.mirrortestsdk.common

enum class BatteryHealthTag(
    val clientName: String,
    val place: String,
    val environment: String
) {
    /**
     * Shares clientName Alrelio with the Alrelio entry and differs from it only in place.
     */
    Default("Alrelio", "Default", "prod"),
    /**
     * clientName differs from Alrelio only in case, so case-sensitive comparisons tell them apart.
     */
    AlrelioSF("alrelio", "AlrelioSF", "prod"),
    Alrelio("Alrelio", "Alrelio", "prod"),
    AlrelioCare("AlrelioCare", "AlrelioCare", "prod"),
    Evo("Evo", "Evo", "prod"),
    /**
     * Here clientName and place are both lower case, unlike the constant name Samsung.
     */
    Samsung("samsung", "samsung", "prod"),
    AlrelioDiagnose("AlrelioDiagnose", "AlrelioDiagnose", "prod"),
    OnePlus("OnePlus", "OnePlus", "prod"),
    GlydeSCP("GlydeSCP", "GlydeSCP", "prod"),
    TurtleMint("TurtleMint", "TurtleMint", "prod"),
    AfterSalesGroupApp("AfterSalesGroupApp", "AfterSalesGroupApp", "prod"),
    BharatiAssist("BharatiAssist", "BharatiAssist", "prod"),
    Motorola("Motorola", "Motorola", "prod"),
    BhartiAXA("BhartiAXA", "BhartiAXA", "prod"),
    Godrej("Godrej", "Godrej", "prod"),
    ClearlyCovered("ClearlyCovered", "ClearlyCovered", "prod"),
    livewire("livewire", "livewire", "prod"),
    Vivo("Vivo", "Vivo", "prod"),
    Redington("Redington", "Redington", "prod"),
    SamsungConsumer("SamsungConsumer", "SamsungConsumer", "prod");


    /**
     * For example, Evo gives "Evo,Evo,prod" and AlrelioSF gives "alrelio,AlrelioSF,prod".
     */
    override fun toString(): String {
        var s = this.clientName + ","
        s += place + ","
        s += environment
        return s
    }
}
