package alrelio.consumer.mirrortestsdk.data

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.os.Environment
import android.util.Log
import alrelio.consumer.mirrortestsdk.common.constants.BASE_URL
import alrelio.consumer.mirrortestsdk.common.constants.REST_CLIENT_APP_NAME
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import javax.inject.Inject

/**
 * The SDKs' and the app's preferences: typed values, and objects/lists stored as Gson JSON strings.
 * One instance per app component (AlrelioPrefFactory), shared by the network interceptors and screens.
 */
class AlrelioPref @Inject constructor(context: Context) {

    /**
     * Holding the application context keeps a passed Activity from being retained; the fallback
     * covers a context with no application context.
     */
    private val appContext: Context = context.applicationContext ?: context
    /**
     * MODE_PRIVATE keeps the file readable only by this app; every instance opens the same named
     * file.
     */
    private val prefs: SharedPreferences = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    private val gson = Gson()

    /** Absolute path of the last image written by [putImage]; null until one was written. */
    var savedImagePath: String? = null
        /**
         * Set only after a successful write, so a failed later write keeps the previous path.
         */
        private set

    /** The app name stored by setSDKAuthentication under "rest_client_app_name". */
    val restClientAppName: String
        get() = getString(REST_CLIENT_APP_NAME)

    /** The core API base URL, or null while none was stored (callers then use their default). */
    val baseUrl: String?
        get() = prefs.getString(BASE_URL, null)

    /**
     * A null url removes the key (Editor.putString with null), so baseUrl reads null again.
     */
    fun putBaseUrl(url: String?) = putString(BASE_URL, url)

    /**
     * Throws ClassCastException when key holds a non-String, such as an Int written by putObject.
     */
    @JvmOverloads
    fun getString(key: String, defaultValue: String = ""): String = prefs.getString(key, defaultValue) ?: defaultValue

    /** key may be null: saveMonitoringData stores under a date it does not check. */
    fun putString(key: String?, value: String?) = prefs.edit().putString(key, value).apply()

    @JvmOverloads
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean = prefs.getBoolean(key, defaultValue)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    @JvmOverloads
    fun getInt(key: String, defaultValue: Int = 0): Int = prefs.getInt(key, defaultValue)

    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    @JvmOverloads
    fun getLong(key: String, defaultValue: Long = 0L): Long = prefs.getLong(key, defaultValue)

    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    fun remove(key: String) = prefs.edit().remove(key).apply()

    /**
     * Primitives and strings are stored as themselves, so getInt/getString read what putObject wrote
     * (ConfigUtils writes "currentCountryData" with putObject and reads it with getInt). Any other
     * object is stored as Gson JSON; null removes the key.
     */
    fun putObject(key: String, value: Any?) {
        // One editor for every branch, so a single apply() commits the write.
        val editor = prefs.edit()
        when (value) {
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, gson.toJson(value))
        }
        editor.apply()
    }

    /** The object stored under key, or defaultValue when it is missing or does not parse as type. */
    @JvmOverloads
    fun <T> getObject(key: String, type: Class<T>, defaultValue: T? = null): T? {
        // Reads prefs.all so the stored type is checked before casting. For example, a stored 5
        // read with Integer.class gives 5, and read with String.class gives defaultValue.
        val stored = prefs.all[key] ?: return defaultValue
        if (stored !is String) return if (type.isInstance(stored)) type.cast(stored) else defaultValue
        return try {
            // Gson returns null for empty input, which also falls back to defaultValue.
            gson.fromJson(stored, type) ?: defaultValue
        } catch (e: JsonParseException) {
            Log.e(TAG, "getObject($key): ${e.message}")
            defaultValue
        }
    }

    /**
     * Same storage as putObject: a null list removes the key, and any other list becomes a JSON
     * array.
     */
    fun <T> putListObject(key: String, list: List<T>?) = putObject(key, list)

    /** The list stored under key with elements of type, or null when missing or unreadable. */
    fun <T> getListObject(key: String, type: Class<T>): ArrayList<T>? {
        // Like getString, this throws ClassCastException if key holds a non-String value.
        val json = prefs.getString(key, null) ?: return null
        return try {
            // getParameterized keeps the element type, so elements come back as T rather than as
            // generic maps.
            gson.fromJson<ArrayList<T>>(json, TypeToken.getParameterized(ArrayList::class.java, type).type)
        } catch (e: JsonParseException) {
            Log.e(TAG, "getListObject($key): ${e.message}")
            null
        }
    }

    /** Writes bitmap as PNG to <external files dir>/dirName/imageName and remembers its path. */
    fun putImage(dirName: String, imageName: String, bitmap: Bitmap?) {
        // A null bitmap writes nothing and leaves savedImagePath unchanged.
        if (bitmap == null) return
        // getExternalFilesDir returns null when shared storage is unavailable, so the image goes
        // to internal storage instead.
        val root = appContext.getExternalFilesDir(null) ?: appContext.filesDir
        val folder = File(root, dirName)
        // An existing folder passes; if the folder cannot be created, the write is abandoned.
        if (!folder.exists() && !folder.mkdirs()) {
            Log.e(TAG, "putImage: cannot create $folder")
            return
        }
        val file = File(folder, imageName)
        try {
            // use closes the stream even if compress throws. PNG is lossless, so the quality of
            // 100 is ignored. An existing file of that name is overwritten.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            savedImagePath = file.absolutePath
        } catch (e: IOException) {
            Log.e(TAG, "putImage: ${e.message}")
        }
    }

    companion object {
        private const val TAG = "AlrelioPref"
        private const val PREF_NAME = "alrelio_pref"

        @JvmStatic
        fun isExternalStorageWritable(): Boolean = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED

        /**
         * A read-only mount counts as readable but not as writable.
         */
        @JvmStatic
        fun isExternalStorageReadable(): Boolean = Environment.getExternalStorageState().let {
            it == Environment.MEDIA_MOUNTED || it == Environment.MEDIA_MOUNTED_READ_ONLY
        }
    }
}
