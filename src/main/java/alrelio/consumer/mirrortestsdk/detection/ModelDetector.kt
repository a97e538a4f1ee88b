/*
 * Base for detectors that fetch a Firebase ML custom remote model chosen by modelType, check
 * whether it is present, and run it on a bitmap. startDownload reports its outcome through
 * listener.onFrameStatus and sets downloaded on success. runInference builds an interpreter for
 * the same model name, turns the bitmap into an input buffer and hands the finished Task to the
 * subclass's onInferenceResult, so subclasses only decide what a result means.
 */
package alrelio.consumer.mirrortestsdk.detection

import android.content.Context
import android.graphics.Bitmap
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.ml.common.FirebaseMLException
import com.google.firebase.ml.common.modeldownload.FirebaseModelDownloadConditions
import com.google.firebase.ml.common.modeldownload.FirebaseModelManager
import com.google.firebase.ml.custom.FirebaseCustomRemoteModel
import com.google.firebase.ml.custom.FirebaseModelInputs
import com.google.firebase.ml.custom.FirebaseModelOutputs
import com.orhanobut.logger.Logger
import java.io.File
import kotlin.jvm.internal.Ref
import alrelio.consumer.mirrortestsdk.crackdetection.convertBitmapToByteBuffer
import alrelio.consumer.mirrortestsdk.data.AlrelioPref

/**
 * [ModelDetector] is a base class that provides the required setup
 * methods for all the [ModelDetector] types.
 */
 abstract class ModelDetector(
    protected val modelType: Int,
    protected val listener: FrameListener?
) {
    /**
     * Type 1 maps to phone_detection and type 2 to finger_detection; any other type gets no model
     * name. Every method below uses this name.
     */
    private fun resolveModelName(): String {
        return when (modelType) {
            1 -> "phone_detection"
            2 -> "finger_detection"
            else -> ""
        }
    }

    /**
     * Set true only by the download success listener; nothing here resets it.
     */
    var downloaded = false

    fun startDownload() {

        try {
            val switchModel = FirebaseCustomRemoteModel.Builder(resolveModelName()).build()
            val downloadConditions = FirebaseModelDownloadConditions.Builder().build()
            val manager = FirebaseModelManager.getInstance()
            // The download runs asynchronously, so startDownload returns before either listener
            // fires.
            manager.download(switchModel, downloadConditions)
                .addOnSuccessListener(object : OnSuccessListener<Void> {
                    override fun onSuccess(result: Void?) {
                        downloaded = true
                        // Success reports (true, true, modelType) and the failure listener reports
                        // (true, false, modelType). An exception while setting up the request
                        // reports (false, false, modelType).
                        listener?.let { listener?.onFrameStatus(true, true, modelType) }

                    }
                })
                .addOnFailureListener(object : OnFailureListener {
                    override fun onFailure(exception: Exception) {
                        listener?.let { listener?.onFrameStatus(true, false, modelType) }
                    }
                })

        } catch (e: Exception) {
            listener?.let { listener?.onFrameStatus(false, false, modelType) }
        }
    }

    open  fun isModelDownloaded(): Boolean {
        val ref = Ref.BooleanRef()
        ref.element = false
        val cloudModel =
            FirebaseCustomRemoteModel.Builder(resolveModelName()).build()

        // The check result reaches ref through DownloadCheckCallback only when the Task succeeds.
        // The method returns whatever ref holds at return time, which is false unless that
        // listener has already run.
        FirebaseModelManager.getInstance().isModelDownloaded(cloudModel)
            .addOnSuccessListener(DownloadCheckCallback<Any?>(ref))
        return ref.element
    }



     /**
      * Only checks that the file at the path from getModelFilePath exists; it does not consult
      * downloaded.
      */
     open  fun isModelFileReady(context: Context): Boolean {
        val model: File = File(
            getModelFilePath(
                context,
                resolveModelName()
            )
        )
        return model.exists()
    }

     open fun runInference(context: Context, pref: AlrelioPref, image: Bitmap?

    ) {
        // A null image does nothing, and onInferenceResult is not called.
        if (image != null) {
            try {
                Logger.d("running Inference")
                // Create Interpreter instance.
                val interpreter = createInterpreter(pref, context, resolveModelName())

                // Create input buffer.
                val input = convertBitmapToByteBuffer(image)
                val ioOptions = createIoOptions()
                val inputs = FirebaseModelInputs.Builder()
                    .add(input).build()
                // If createInterpreter returns null, no inference runs and no result is reported.
                // The continuation fires once the Task completes, successful or not, and always
                // passes success=true, so onInferenceResult must inspect the task itself.
                interpreter?.run(inputs, ioOptions)
                    ?.continueWith(object : Continuation<FirebaseModelOutputs, Unit> {
                        override fun then(task: Task<FirebaseModelOutputs>) {
                            onInferenceResult(true, task, image)
                        }
                    })
                Logger.d("runInference Finish")
            } catch (e: FirebaseMLException) {
                Logger.d("runInference FirebaseMLException" + e.localizedMessage + "Message: " + e.message);
                // Only FirebaseMLException is caught here; it is reported with success=false and a
                // null task.
                onInferenceResult(false, null, image)
            }



        }


    }

    abstract fun onInferenceResult(success: Boolean, result: Task<FirebaseModelOutputs>?, image: Bitmap?)

}
