package alrelio.consumer.diagnosissdk.diagnosis.utils.ui

import android.graphics.drawable.GradientDrawable

/**
 * Rounded fill in the tooltip's colour, the background of ToolTipWindow's message.
 */
class TooltipBackground(color: Int) : GradientDrawable() {
    init {
        setColor(color)
        cornerRadius = 16f
    }
}
