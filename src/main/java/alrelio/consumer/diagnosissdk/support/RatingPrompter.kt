/*
 * Drives a rating flow on a DiagnosisResultActivity. showRatingSheet puts up a two-button sheet:
 * the left button opens a free-text feedback form, and the right button starts the Google Play
 * in-app review. The review path and the feedback path both end by calling finishWithResult. The
 * sheet is stored in the activity's dialog field and the feedback form in its bottomSheet field,
 * so the activity owns both.
 */
package alrelio.consumer.diagnosissdk.support

import android.graphics.Color
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.OnCompleteListener
import com.orhanobut.logger.Logger
import alrelio.consumer.diagnosissdk.R
import alrelio.consumer.diagnosissdk.diagnosis.activity.Alrelio
import alrelio.consumer.diagnosissdk.diagnosis.bottomSheet.StickyBottomSheetDialog
import alrelio.consumer.diagnosissdk.diagnosis.bottomSheet.models.BottomSheetInfo
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter
import alrelio.consumer.diagnosissdk.diagnosis.result.DiagnosisResultActivity

class RatingPrompter(val activity: DiagnosisResultActivity?) {
    private var sheetId: Int = 10010


    private fun requestReview() {
        // Needs a non-null activity, because the !! throws otherwise.
        val manager = ReviewManagerFactory.create(activity!!)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener(OnCompleteListener<ReviewInfo> { task ->
            if (task.isSuccessful) {
                val reviewInfo = task.result
                val flow = manager.launchReviewFlow(activity!!, reviewInfo)
                // The activity finishes once the review flow completes, whether or not the user
                // actually left a review.
                flow.addOnCompleteListener { _ ->
                    activity?.finishWithResult()
                }
            }
        })
    }

    private fun showBottomSheet(info: BottomSheetInfo?, parameter: DiagnosisFeatureParameter?) {
        info?.apply {
            try {
                activity?.let {
                    // A sheet that is already showing is dismissed first so the new one replaces
                    // it; any failure here is only logged.
                    if (it.dialog?.isShowing == true)
                        it.dialog?.dismiss()
                }
            } catch (e: Exception) {
                Logger.d(e.localizedMessage)
            }
            // Building the dialog on the UI thread lets showRatingSheet be called from another
            // thread.
            activity?.runOnUiThread {
                activity?.dialog = BottomSheetFactory.createStickyDialog(activity!!, glide = null, info = this,
                    dismissable = false, callback = object: StickyBottomSheetDialog.StickyBottomSheetCallback {
                        override fun onClickLeft(obj: Any) {
                            showFeedbackDialog()
                        }

                        override fun onClickRight(obj: Any) {
                            requestReview()
                        }
                    }, parameter = parameter)
                // This runs after creation with dismissable = false, so the dialog still ends up
                // cancelable with the back key.
                activity?.dialog?.setCancelable(true)
                activity?.dialog?.show()
            }
        }
    }

    fun showRatingSheet(parameter: DiagnosisFeatureParameter?) {

        val bottomSheetInfo = BottomSheetInfo().apply {
            // sheetId tags the sheet info, and each string is null when activity is null.
            id = sheetId
            title = activity?.getString(R.string.serv_rate_description)
            btnLeftText = activity?.getString(R.string.serv_rate_not_really)
            btnRightText = activity?.getString(R.string.serv_rate_yes)
        }
        showBottomSheet(bottomSheetInfo, parameter)
    }

    fun showFeedbackDialog() {
        val layoutInflater = LayoutInflater.from(activity)
        val rootView = layoutInflater.inflate(
            R.layout.serv_dailog_with_input_action,
            null, false
        )
        val tvTitle = rootView.findViewById<TextView>(R.id.tvTitle)!!
        tvTitle.visibility = View.GONE
        val tvDescription = rootView.findViewById<TextView>(R.id.tvDescription)!!
        tvDescription.text = activity?.getString(R.string.serv_feedback_header)
        tvDescription.movementMethod = LinkMovementMethod.getInstance()
        tvDescription.highlightColor = Color.TRANSPARENT
        tvDescription.visibility = View.VISIBLE
        val etInput = rootView.findViewById<EditText>(R.id.etInput)!!
        val btnNo = rootView.findViewById<Button>(R.id.btnNo)!!
        btnNo.visibility = View.GONE
        val btnYes = rootView.findViewById<Button>(R.id.btnYes)!!
        btnYes.text = activity?.getString(R.string.serv_send)
        btnYes.setOnClickListener {
            // Only non-empty text is sent, as an analytics event carrying the request code, or 0
            // when there is no Alrelio instance; text of only spaces still counts as non-empty.
            if(!TextUtils.isEmpty(etInput.text.toString())) {
                var map = HashMap<String,Any>()
                map["customer_feedback"] = etInput.text.toString()
                Alrelio.instance?.onCompletionCallback?.apply {
                    sendAnalyticsEvent(true,
                        "App Usage - Customer Feedback",
                        map, Alrelio.instance?.getRequestCode() ?: 0
                    )
                }
            }
            // The form is dismissed and the activity finished even when nothing was entered.
            activity?.bottomSheet?.dismiss()
            activity?.finishWithResult()
        }
        activity?.bottomSheet?.setContentView(rootView)
        activity?.bottomSheet?.setCancelable(true)
        activity?.bottomSheet?.show()
    }
}
