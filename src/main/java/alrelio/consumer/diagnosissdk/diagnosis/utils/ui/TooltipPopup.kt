/*
 * Shows a full-width popup centred in the anchor's window, with the message drawn on a
 * TooltipBackground and a cancel control that closes it. Both show and dismiss are posted to the
 * anchor's message queue, so a dismiss runs after any show that was queued before it.
 */
package alrelio.consumer.diagnosissdk.diagnosis.utils.ui

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import alrelio.consumer.diagnosissdk.R

class ToolTipWindow (
    private val anchorView: View,
    private val message: String,
    private val tooltipBackground: Int
) {
    private val context = anchorView.context

    /**
     * The popup is created on first access and has no content until buildContent sets it.
     */
    private val popupWindow by lazy {
        PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun buildContent() {
        val inflater = LayoutInflater.from(context)

        // The view is inflated with no parent, so it is not attached until the popup shows it.
        val tooltipView = inflater.inflate(R.layout.serv_tooltip_layout, null)
        val tooltipMessageTv: TextView = tooltipView.findViewById(R.id.tvTooltipMessage)!!
        // The int is passed to TooltipBackground unchanged.
        tooltipMessageTv.background = TooltipBackground(tooltipBackground)
        tooltipMessageTv.text = message

        val window = popupWindow
        window.contentView = tooltipView

        window.isOutsideTouchable = true
        popupWindow.contentView = tooltipView

        tooltipView.findViewById<View>(R.id.cancel)!!.setOnClickListener {
           dismiss()
       }
    }

    fun dismiss() {
        anchorView.post({ popupWindow.dismiss() })
    }

    fun show() {
        anchorView.post{
            // The content is rebuilt with a fresh view on every show.
            buildContent()
            // The anchor only supplies the window; CENTER with offsets of 0 places the popup in
            // the middle of that window.
            popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0)
        }
    }
}
