/*
 * Parses JSON text from raw resources into a caller-given type with Gson, and writes a map as a
 * JSON file that is then copied into the public Downloads collection. saveMapAsJsonFile drives the
 * write path in a fixed order: it serializes the map, builds a private path with setupFullPath,
 * writes it with saveFile, copies it with copyFileToDownloads, and reports the result through the
 * callback. Both file names are callTag, then the stored "RandomFileName" preference, then
 * ".json".
 */
package alrelio.consumer.mirrortestsdk.util

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import androidx.core.content.FileProvider

import com.google.gson.Gson

import com.orhanobut.logger.Logger

import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.reflect.Type

import alrelio.consumer.mirrortestsdk.data.AlrelioPref

object JsonUtils {
    private const val DEFAULT_APP_DATA_DIRECTORY = "MirrorTest"
    fun getJsonFromRawResource(context: Context, resource: Int, type: Type?) : Any {
        val textFileContent = readRawTextFile(context, resource)
        return getJsonFromString(textFileContent, type)
    }

    fun getJsonFromString(json: String?, jsonObjectClassType: Type?): Any {
        return Gson().fromJson(json, jsonObjectClassType)
    }
    /**
     * Puts a '\n' after every line, including the last, so a one-line resource "abc" becomes
     * "abc\n". Returns null if reading throws IOException.
     */
    fun readRawTextFile(ctx: Context, resId: Int): String? {
        val inputStream: InputStream = ctx.resources.openRawResource(resId)
        val inputreader = InputStreamReader(inputStream)
        val buffreader = BufferedReader(inputreader)
        var line: String?
        val text = StringBuilder()
        try {
            // readLine strips line terminators and returns null at end of stream, so also() keeps
            // the line for appending while the loop tests for the end.
            while (buffreader.readLine().also { line = it } != null) {
                text.append(line)
                text.append('\n')
            }
        } catch (e: IOException) {
            return null
        }
        return text.toString()
    }

    /**
     * The false flag truncates any existing file instead of appending. An IOException is logged
     * and not rethrown, so the caller is not told that writing failed.
     */
    fun saveFile(rawJSONFile: File?, outputJSONFileData: String?) {
        try {
            val writer = FileWriter(rawJSONFile, false)
            writer.write(outputJSONFileData)
            writer.close()
        } catch (io: IOException) {
            Logger.e(io, io.message)
        }
    }

    /**
     * save & create json content as file
     */
    @Throws(IOException::class)
    fun saveMapAsJsonFile(
        context: Context,
        pref: AlrelioPref?,
        responseMap: HashMap<String, Any>?,
        callTag: String,
        run: (Boolean) -> Unit
    ) {
        val outputJSONFileData = Gson().toJson(responseMap)
        // A null pref or missing key makes this null or "", and string concatenation then gives,
        // for callTag "Diag", "Diagnull.json" or "Diag.json".
        val randomFileName = pref?.getString("RandomFileName", "")
        val rawJSONFile = File(
            setupFullPath(
                context,
                callTag + randomFileName + ".json"
            )
        )

        // The write must come first because the copy reads rawJSONFile back from disk.
        JsonUtils.saveFile(rawJSONFile, outputJSONFileData)
        val downloadsUri = copyFileToDownloads(
            context,
            rawJSONFile,
            callTag + randomFileName + ".json"
        )
        // The callback gets true whenever a Downloads URI was obtained, regardless of whether
        // saveFile succeeded.
        run(downloadsUri != null)
    }

    @Throws(IOException::class)
    private fun copyFileToDownloads(
        context: Context,
        rawJSONFile: File,
        fileName: String
    ): Uri? {
        val resolver = context.contentResolver
        val downloadsUri: Uri?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val contentValues = ContentValues().apply {
                put(
                    MediaStore.Downloads.DISPLAY_NAME,
                    fileName
                )
            }

            downloadsUri = resolver.insert(
                MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                contentValues
            )
        } else {
            val file = File(
                Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS
                ), fileName
            )
            downloadsUri =
                FileProvider.getUriForFile(
                    context,
                    context.packageName + ".provider",
                    file
                )
        }

        if (downloadsUri != null) {
            // Copies in 1024-byte chunks. If openOutputStream returns null, no writes happen but
            // the URI is still returned. use() closes the output stream.
            resolver.openOutputStream(downloadsUri).use { outputStream ->
                val buffer = ByteArray(1024)
                val inputStream = BufferedInputStream(FileInputStream(rawJSONFile.absoluteFile))
                var len: Int
                while (inputStream.read(buffer, 0, 1024).also { len = it } != -1) {
                    outputStream?.write(buffer, 0, len)
                }
                outputStream?.flush()
                inputStream.close()
            }
        }

        return downloadsUri
    }

    /**
     * Builds a path for the given file name inside the app-specific external files directory.
     */
    fun setupFullPath(context: Context, name: String): String? {
        var isSuccess = true
        val folder = File(context.getExternalFilesDir(null), DEFAULT_APP_DATA_DIRECTORY)

        /**
         * the folder is only created when external storage is available to read and write
         */
        if (AlrelioPref.isExternalStorageReadable() && AlrelioPref.isExternalStorageWritable()) {
            if (!folder.exists()) {
                isSuccess = folder.mkdirs()

                if (isSuccess) {
                    return folder.path + "/" + name
                } else {
                    Logger.i("ERROR", "Failed to setup folder")
                    return ""
                }
            }
            return folder.path + "/" + name
        }

        return folder.path + "/" + name
    }
}
