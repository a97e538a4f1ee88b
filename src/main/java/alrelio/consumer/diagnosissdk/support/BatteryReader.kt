/*
 * Reads battery state and a few radio and location switches from Android system services. Battery
 * data comes from the sticky ACTION_BATTERY_CHANGED broadcast: registering a null receiver returns
 * the latest sticky intent and leaves no registration behind. Each battery method registers again
 * to get a fresh snapshot. getBatteryInfo turns raw extras into localized health and status text
 * and adds a design capacity read by reflection. getOsBatteryInfo lowercases that text for its own
 * model. A null context yields default models, empty strings, null or false.
 */
package alrelio.consumer.diagnosissdk.support

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Looper

import app.common.logging.AppLog
import alrelio.consumer.diagnosissdk.R
import alrelio.consumer.diagnosissdk.diagnosis.model.BatteryInfo
import alrelio.consumer.diagnosissdk.diagnosis.model.OSBatteryInfo

class BatteryReader(private val context: Context?) {
    /**
     * Holds the last sticky battery intent. It is set at construction and replaced by
     * getBatteryLevel and isCharging.
     */
    private var batteryIntent: Intent? = null

    init {
        val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // With a null receiver, registerReceiver just returns the current sticky intent, or null
        // if none exists, so there is nothing to unregister later.
        batteryIntent = context?.registerReceiver(null, ifilter)
    }

    /**
     * A null context gives 0.0, but a reflection failure at either step gives null, so callers
     * must handle both. If the constructor fails, powerProfile stays null and the instance call
     * throws; that is logged and the result is null.
     */
    private fun getBatteryCapacity(context: Context?): Double? {
        if (context == null) return 0.0
        var powerProfile: Any? = null
        var batteryCapacity: Double? = null
        try {
            powerProfile = Class
                .forName("com.android.internal.os.PowerProfile")
                .getConstructor(Context::class.java)
                .newInstance(context)
        } catch (e: Exception) {
            AppLog.error(e.localizedMessage)
        }
        try {
            // Capacity is read from the device power profile by the key "battery.capacity".
            batteryCapacity = Class
                .forName("com.android.internal.os.PowerProfile")
                .getMethod("getAveragePower", String::class.java)
                .invoke(powerProfile, "battery.capacity") as Double
        } catch (e: Exception) {
            AppLog.error(e.localizedMessage)
        }

        return batteryCapacity
    }

    /**
     * Maps the EXTRA_HEALTH code to a localized label. Unlisted codes, including the 0 default
     * used by getBatteryInfo, give "".
     */
    private fun getHealthStatus(healthCode: Int): String {
        if (context == null) {
            return ""
        }
        return when (healthCode) {
            BatteryManager.BATTERY_HEALTH_COLD -> context.getString(R.string.serv_cold)
            BatteryManager.BATTERY_HEALTH_DEAD -> context.getString(R.string.serv_dead)
            BatteryManager.BATTERY_HEALTH_GOOD -> context.getString(R.string.serv_good)
            BatteryManager.BATTERY_HEALTH_OVERHEAT -> context.getString(R.string.serv_over_heat)
            BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> context.getString(R.string.serv_over_voltage)
            BatteryManager.BATTERY_HEALTH_UNKNOWN -> context.getString(R.string.serv_unknown)
            BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE -> context.getString(R.string.serv_unspecified_failure)
            else -> ""
        }
    }

    /**
     * Maps EXTRA_STATUS to a localized label. The -1 default used when the extra is missing falls
     * to the else branch and gives "".
     */
    private fun getChargingStatus(status: Int): String {

        if (context == null) {
            return ""
        }

        return when (status) {
            BatteryManager.BATTERY_STATUS_CHARGING -> context.getString(R.string.serv_charging)
            BatteryManager.BATTERY_STATUS_DISCHARGING -> context.getString(R.string.serv_discharging)
            BatteryManager.BATTERY_STATUS_FULL -> context.getString(R.string.serv_full_charged)
            BatteryManager.BATTERY_STATUS_NOT_CHARGING -> context.getString(R.string.serv_not_charging)
            BatteryManager.BATTERY_STATUS_UNKNOWN -> context.getString(R.string.serv_unknown)
            else -> ""
        }
    }

    fun getBatteryLevel(): Float? {
        val batteryIntent = context?.registerReceiver(
            null,
            IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        )
        this.batteryIntent = batteryIntent
        return if (batteryIntent != null) {
            // Percent is level divided by scale; for example level 45 and scale 100 give 45.0.
            val level: Int = batteryIntent.getIntExtra("level", -1)
            val scale: Int = batteryIntent.getIntExtra("scale", -1)
            (level / scale.toFloat()) * 100
        } else null
    }

    fun getBatteryInfo(): BatteryInfo {
        val batIntent = context?.registerReceiver(
            null,
            IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        )

        return if (batIntent != null) {
            // Level is taken raw from EXTRA_LEVEL and is not divided by EXTRA_SCALE as in
            // getBatteryLevel.
            val level = batIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
            val health = batIntent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0)
            val healthText = getHealthStatus(health)

            val batteryStatus = batIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
            val statusText = getChargingStatus(batteryStatus)

            val temp = batIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)
            // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so a raw 312 becomes 31.2.
            val temprature = temp.toFloat() / 10

            val capacity = getBatteryCapacity(context)

            BatteryInfo(level, temprature, capacity = capacity, health = healthText, status = statusText)
        } else BatteryInfo()
    }

    fun getOsBatteryInfo(): OSBatteryInfo {
        val batIntent = context?.registerReceiver(
            null,
            IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        )

        return if (batIntent != null) {
            // getBatteryInfo registers for the sticky intent again. The intent fetched above only
            // decides whether that call is made.
            val batInfo = getBatteryInfo()
            val battery = batInfo.level
            val health = batInfo.health?.lowercase()
            val status = batInfo.status?.lowercase()
            // Capacity is read a second time here, and a null result becomes 0.0.
            val capacity = getBatteryCapacity(context) ?: 0.0
            val temprature = batInfo.temprature
            OSBatteryInfo(level = battery, health = health, batteryState = status, temperature = temprature , capacity = capacity)
        } else OSBatteryInfo()
    }

    fun isBluetoothEnabled(): Boolean {
        // getDefaultAdapter is only called once the calling thread has a Looper. prepare is
        // skipped when one already exists, since calling it twice on a thread throws.
        if (Looper.myLooper() == null) {
            Looper.prepare()
        }
        val btAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
        return btAdapter != null && btAdapter.isEnabled
    }

    fun isGpsEnabled(): Boolean {
        var enabled = false
        try {
            // The safe cast and the swallowed exception both leave enabled false, so a missing
            // service or context reads as GPS off.
            val locationManager = context?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            // getting GPS status
            enabled = locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)

        } catch (ignore: Exception) {

        }

        return enabled
    }

    fun isCharging() : Boolean {
        val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        val batteryStatus = context?.registerReceiver(null, ifilter)
        this.batteryIntent = batteryStatus
        // This counts as charging when the device is plugged into AC, USB or wireless, whatever
        // EXTRA_STATUS says. A missing extra or null context gives -1, so the result is false.
        val plugged: Int = batteryStatus?.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) ?: -1

        return plugged == BatteryManager.BATTERY_PLUGGED_AC
                || plugged == BatteryManager.BATTERY_PLUGGED_USB
                || plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS
    }

    fun isWifiEnabled(): Boolean {
        // Uses the application context's WifiManager; a null at any step gives false.
        return (context?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as? WifiManager)?.isWifiEnabled ?: false
    }

}
