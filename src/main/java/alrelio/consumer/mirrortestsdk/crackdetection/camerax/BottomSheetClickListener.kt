/*
 * Click handler that hands its stored bitmap, zoom image view and bottom sheet to the activity's
 * expandImage when the view it listens to is tapped.
 */
package alrelio.consumer.mirrortestsdk.crackdetection.camerax

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView

class BottomSheetClickListener(private val resizedBitmap: Bitmap, private val activity: CrackDetectionCameraXActivity, private val zoomimg: ImageView, private val bottomSheetRSheet: View) : View.OnClickListener {
    override fun onClick(v: View) {
        CrackDetectionCameraXActivity.expandImage(activity, zoomimg, resizedBitmap, bottomSheetRSheet)
    }
}
