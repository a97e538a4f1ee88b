/*
 * Defines the Int result codes and a filter that keeps, from a result map, the JSON "Status" of
 * each entry whose text contains "event" in any case; null input yields an empty map.
 */
@file:JvmName("ResponseCodeKt")

package alrelio.consumer.mirrortestsdk.common.constants

import com.google.gson.Gson
import org.json.JSONException
import org.json.JSONObject

const val SUCCESS_CODE = 200
const val TEST_FAILED = 400
const val UNAUTHORIZED = 401
const val NETWORK_ERROR = 404
const val USER_EXIT_ACTION = 405

@Throws(JSONException::class)
fun getOnlyDiagnosisResultStatus(resultData: HashMap<String, Any>?): HashMap<String, Any> {
    var currentResultData = HashMap<String, Any>()
    resultData?.entries?.forEach {
        val value: String = Gson().toJson(it.value?.toString())

        val isEvent = value.contains("event", true)
        if (isEvent) {
            val value1 = Gson().toJson(it.value)
            // A matching value that Gson does not serialize as a JSON object makes this line throw
            // JSONException.
            val json = JSONObject(value1)
            if (json.has("Status")) {
                currentResultData[it.key] = json.get("Status")
            }
        }
    }
    return currentResultData
}
