/*
 * Runs on-device ML Kit detectors over camera frames and reports their results through callbacks.
 * CameraX calls analyze with each frame, and only YUV frames continue to checkQRWithFirebase. That
 * method drops frames until captureIntervalInSec has passed, then starts every analyser named in
 * listOfAnalyzer on the same ImageProxy. Each analyser reports a hit through listener as a name
 * and value pair. The frame's callbacks share the remainingAnalysis counter, and the callback that
 * brings it to zero closes the frame. A separate brightness check converts a frame to a Bitmap and
 * sends a low-light instruction, or an empty string, through instructionListener.
 */
package alrelio.consumer.mirrortestsdk.crackdetection.camerax

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import android.media.Image

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener

import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.google.mlkit.vision.label.ImageLabel
import com.google.mlkit.vision.label.ImageLabeler
import com.google.mlkit.vision.label.ImageLabeling
import com.google.mlkit.vision.label.defaults.ImageLabelerOptions
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.latin.TextRecognizerOptions

import com.orhanobut.logger.Logger

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import alrelio.consumer.mirrortestsdk.R
import alrelio.consumer.mirrortestsdk.util.tryIgnore

/**
 * Recognised analyser names in listOfAnalyzer are "BarcodeAnalyser", "TextAnalyser",
 * "FaceAnalyser" and "HandAnalyser"; results reach listener under the same name as the key.
 */
class Analyzer(
    private val context: Context,
    private val listOfAnalyzer: ArrayList<String>,
    val instructionListener: ((String) -> Unit)?,
    val captureIntervalInSec: Int,
    val listener: (String, Any) -> Unit
) : ImageAnalysis.Analyzer {
    /**
     * While true, every incoming frame is closed without analysis.
     */
    var testDone = false
    /**
     * Net count of dark frames, moved by checkForImageQuality; it never drops below -5 there.
     */
    var isDarkImage = 0
    /**
     * Number of analyser callbacks still pending for the current frame; close() closes the
     * ImageProxy when it reaches zero.
     */
    var remainingAnalysis = 0
    /**
     * Time in epoch milliseconds of the last frame sent to analysis; 0 means no frame has been
     * seen yet.
     */
    var lastTest = 0L

    @SuppressLint("UnsafeExperimentalUsageError")
    private fun analyseBarcode(imageProxy: ImageProxy) {
        val mediaImage = imageProxy.image!!
        val inputImage: InputImage =
            InputImage.fromMediaImage(mediaImage, 0)
        // A new QR-only scanner is built for every frame.
        val options = BarcodeScannerOptions.Builder()
            .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
            .build()
        val scanner: BarcodeScanner =
            BarcodeScanning.getClient(options)

        // Rotation 0 is passed to ML Kit, so frames are analysed as the sensor delivers them.
        scanner.process(inputImage)
            .addOnSuccessListener(object : OnSuccessListener<List<Barcode>> {
                override fun onSuccess(barcodes: List<Barcode>?) {
                    try {
                        close(imageProxy)

                        // only the first detected barcode is reported
                        if (!barcodes.isNullOrEmpty()) {
                            // rawValue can be null, for example for undecodable content, so only a
                            // non-null value is reported.
                            val rawVal = barcodes[0].rawValue
                            if (rawVal != null) {
                                Logger.d("TfAnalyser" + "BarcodeAnalyser: $rawVal")
                                this@Analyzer.listener.invoke("BarcodeAnalyser", rawVal)
                            }
                        }
                    } catch (e: Exception) {
                        close(imageProxy)
                    }
                }
            })
            .addOnFailureListener(object : OnFailureListener {
                override fun onFailure(e: Exception) {
                    close(imageProxy)
                    Logger.d("TfAnalyser" + "Firebase ::" + e.stackTrace)
                }
            })

    }

    /**
     * Shared by all analyser callbacks of one frame, and each callback calls it once. With three
     * analysers the count goes 3, 2, 1, 0, and only the last callback closes the proxy.
     */
    fun close(imageProxy: ImageProxy) {
        remainingAnalysis--
        if (remainingAnalysis == 0) {
            imageProxy.close()
        }
    }


    @SuppressLint("UnsafeExperimentalUsageError")
    private fun analyseFace(imageProxy: ImageProxy) {
        val mediaImage = imageProxy.image!!

        val image: InputImage =
            InputImage.fromMediaImage(mediaImage, 0)
        // Default face options; only the number of faces found is used.
        val detector: FaceDetector = FaceDetection.getClient(FaceDetectorOptions.Builder().build())

        detector.process(image)
            .addOnSuccessListener(FaceResultListener(imageProxy))
            .addOnFailureListener(object : OnFailureListener {
                override fun onFailure(e: Exception) {
                    close(imageProxy)
                    Logger.d("TfAnalyser" + "Firebase ::" + e.stackTrace)
                }
            })


    }

    /**
     * Reports the face count only when at least one face was found, then releases its share of the
     * frame.
     */
    private inner class FaceResultListener internal constructor(var imageProxy: ImageProxy) :
        OnSuccessListener<List<Face>> {
        override fun onSuccess(faces: List<Face>?) {

            tryIgnore {
                if (!faces!!.isEmpty()) {
                    Logger.d("TfAnalyser" + "FaceAnalyser: " + faces.size)
                    this@Analyzer.listener.invoke("FaceAnalyser", faces.size)
                }
                close(imageProxy)
            }
        }
    }

    @SuppressLint("UnsafeExperimentalUsageError")
    private fun analyseHand(imageProxy: ImageProxy) {
        val mediaImage = imageProxy.image!!

        val firebaseVisionImage: InputImage = InputImage.fromMediaImage(mediaImage, 0)

        val labeler: ImageLabeler =
            ImageLabeling.getClient(ImageLabelerOptions.DEFAULT_OPTIONS)

        // Each label whose index is 425 with confidence above 0.8 reports the value 1; the frame
        // is released once after all labels are checked.
        labeler.process(firebaseVisionImage)
            .addOnSuccessListener(object : OnSuccessListener<List<ImageLabel>> {
                override fun onSuccess(labels: List<ImageLabel>) {
                    for (label in labels) {
                        Logger.d("TfAnalyser" + "HandAnalyser " + label.text + " " + label.confidence)
                        if (label.index == 425 && label.confidence > 0.8f) {
                            Logger.d("TfAnalyser" + "HandAnalyser " + label.confidence)
                            this@Analyzer.listener.invoke("HandAnalyser", 1)
                        }
                    }
                    close(imageProxy)
                }
            })
            .addOnFailureListener(object : OnFailureListener {
                override fun onFailure(e: Exception) {
                    close(imageProxy)
                    Logger.d("TfAnalyser" + "Firebase ::" + e.stackTrace)
                }
            })
    }


    /**
     * Smooths the per-frame darkness result with a counter. Starting at 0, six dark frames raise
     * it to 6, which sends the low-light string and resets it to 0. One bright frame then moves it
     * to -1, which sends "" to clear the instruction.
     */
    private fun checkForImageQuality(image: Image) {
        //assume YUV_420_888
        val isDark = isDark(toBitmap(image));
        if (isDark) {
            isDarkImage++
        } else if (isDarkImage > -5) {
            isDarkImage--
        }
        if (isDarkImage > 5) {
            isDarkImage = 0
            if (instructionListener != null) {
                val instruction = context.getString(R.string.serv_lighting_condition_low)
                instructionListener.invoke(instruction)
            }
        } else if (isDarkImage < 0) {
            if (instructionListener != null) {
                instructionListener.invoke("")
            }
        }
    }


    /**
     * Builds a 256-bin histogram of luminance, using Rec. 709 weights on the RGB channels. The
     * most a pixel can reach is 255, so every value fits a bin.
     */
    private fun isDark(image: Bitmap): Boolean {
        val mHistogram = IntArray(256)
        for (i in 0..255) {
            mHistogram[i] = 0
        }
        val height = image.height
        val width = image.width

        val buffer = IntArray(width)
        for (h in 0 until height - 1) {

            image.getPixels(buffer, 0, width, 0, h, width, 1)
            for (w in 0 until width) {
                val color = buffer[w]
                val luminance = (0.2126 * Color.red(color) + 0.7152 * Color.green(color)
                        + 0.0722 * Color.blue(color)).toInt()
                mHistogram[(luminance).toInt()] = mHistogram[(luminance).toInt()] + 1
            }
        }


        val totalBrightPix = height * width
        var darkPixles = 0

        // Bins 0 to 15 count as dark. For a 640x480 bitmap, 307200 pixels, the frame is dark when
        // more than 46080 pixels fall in those bins.
        for (i in 0..15) {
            darkPixles += mHistogram[i]
        }
        Logger.d("TfAnalyser" + "IsDark Image" + darkPixles + (darkPixles > (0.2 * totalBrightPix)).toString())
        return darkPixles > 0.15 * totalBrightPix
    }

    /**
     * Copies plane 0 and then plane 2 into one array and treats it as NV21, then goes through a
     * quality-50 JPEG to get a Bitmap. Reading with get advances both buffers' positions.
     */
    private fun toBitmap(image: Image): Bitmap {
        val yBuffer: ByteBuffer = image.planes[0].buffer
        val vuBuffer: ByteBuffer = image.planes[2].buffer
        val ySize: Int = yBuffer.remaining()
        val vuSize: Int = vuBuffer.remaining()
        val nv21 = ByteArray(ySize + vuSize)
        yBuffer.get(nv21, 0, ySize)
        vuBuffer.get(nv21, ySize, vuSize)
        val yuvImage = YuvImage(nv21, ImageFormat.NV21, image.width, image.height, null)
        val out = ByteArrayOutputStream()
        yuvImage.compressToJpeg(Rect(0, 0, yuvImage.width, yuvImage.height), 50, out)
        val imageBytes = out.toByteArray()
        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
    }


    @SuppressLint("UnsafeExperimentalUsageError")
    private fun analyseText(imageProxy: ImageProxy) {
        val mediaImage = imageProxy.image!!

        val firebaseVisionImage: InputImage = InputImage.fromMediaImage(mediaImage, 0)

        // A new Latin-script recognizer is created for every frame.
        val recognizer: TextRecognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)

        recognizer.process(firebaseVisionImage)
            .addOnSuccessListener(TextResultListener(imageProxy))
            .addOnFailureListener(object : OnFailureListener {
                override fun onFailure(e: Exception) {
                    close(imageProxy)
                    Logger.d("TfAnalyser" + "Firebase ::" + e.stackTrace)
                }
            })

    }

    /**
     * Reports the whole recognised text only when it is not empty, then releases its share of the
     * frame.
     */
    private inner class TextResultListener internal constructor(
        private val imageProxy: ImageProxy
    ) : OnSuccessListener<Text> {

        override fun onSuccess(visionText: Text) {
            tryIgnore {
                if (visionText.text.isNotEmpty()) {
                    Logger.d("TfAnalyser" + "TextAnalyser: " + visionText.text)
                    this@Analyzer.listener.invoke("TextAnalyser",visionText.text)
                }
                close(imageProxy)
            }
        }
    }


    @SuppressLint("UnsafeExperimentalUsageError")
    private fun checkQRWithFirebase(c: ImageProxy) {
        val time = System.currentTimeMillis();

        // The first frame seen sets lastTest, so with a non-zero interval the first analysis waits
        // one full interval.
        if (lastTest == 0L) lastTest = time
        if (!testDone && c.image != null && !listOfAnalyzer.isEmpty()) {
            if (captureIntervalInSec != 0) {
                // With captureIntervalInSec = 3 and lastTest = 10000, a frame at 12500 is closed
                // because it is below 13000; a frame at 13200 is analysed and becomes the new
                // lastTest. An interval of 0 lets every frame through.
                if (time < lastTest + captureIntervalInSec * 1000) {
                    c.close()
                    return;
                }
            }

            lastTest = System.currentTimeMillis();
            GlobalScope.launch {
                // Set before any analyser starts, so the close() count matches the number of
                // analysers that will call back for this frame.
                remainingAnalysis = listOfAnalyzer.size
                for (i in listOfAnalyzer) {
                    when (i) {
                        "BarcodeAnalyser" -> {
                            analyseBarcode(c)
                        }
                        "TextAnalyser" -> {
                            analyseText(c)
                        }
                        "FaceAnalyser" -> {
                            analyseFace(c)
                        }
                        "HandAnalyser" -> {
                            analyseHand(c)
                        }
                    }
                }
            }
        } else {
            // Frames that are skipped because the test is done, the image is missing or no
            // analysers are configured are closed at once so that CameraX can deliver more frames.
            c.close()
        }
    }

    override fun analyze(image: ImageProxy) {
        // Only the three YUV_*_888 formats are accepted; any other format is only logged.
        if(ImageFormat.YUV_420_888 == image.format || ImageFormat.YUV_422_888 == image.format || ImageFormat.YUV_444_888 == image.format )
            checkQRWithFirebase(image)
        else
            Logger.d("TfAnalyser" + "Expected YUV but got -> "+image.format)
    }

    companion object {
        private const val TAG = "TfAnalyser"
    }

}
