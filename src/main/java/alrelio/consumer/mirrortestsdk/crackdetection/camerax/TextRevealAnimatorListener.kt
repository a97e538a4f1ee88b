/*
 * Zoom animation listener that clears the activity's zoom animator reference when the animation
 * ends or is cancelled; the end callback also makes the text view visible.
 */
package alrelio.consumer.mirrortestsdk.crackdetection.camerax

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.RectF
import android.view.View
import android.widget.ImageView
import android.widget.TextView

class TextRevealAnimatorListener(private val activity: CrackDetectionCameraXActivity, imageView: ImageView, rectangle: RectF, imageRect: RectF, heightRatio: Float, private val textView: TextView) :
    AnimatorListenerAdapter() {

    /**
     * Android calls onAnimationEnd after onAnimationCancel, so the text still appears after a
     * cancel.
     */
    override fun onAnimationCancel(animation: Animator) {

        CrackDetectionCameraXActivity.setZoomAnimator(activity, null)
    }

    override fun onAnimationEnd(animation: Animator) {
        textView.visibility = View.VISIBLE
        CrackDetectionCameraXActivity.setZoomAnimator(activity, null)
    }
}
