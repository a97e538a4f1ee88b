/*
 * Shows text in the medium font with an underline, applying both when the view is constructed.
 */
package alrelio.consumer.diagnosissdk.diagnosis.utils.ui

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import alrelio.consumer.diagnosissdk.R

class AppUnderlinedTextView(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int
) : TextView(
    context, attrs, defStyle
) {
    var resourceId: Int = -1
    var mTextId: Int = -1

    /**
     * This is the constructor used by XML inflation, and it applies the font after init has
     * already applied it.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        applyFont()
    }

    init {
        applyFont()
    }

    private fun applyFont() {
        if (!isInEditMode) {
            val font: Typeface? = ResourcesCompat.getFont(context, R.font.medium)
            setTypeface(font)
            // The OR keeps any existing paint flags and adds the underline; in edit mode the
            // underline is skipped along with the font.
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
    }

    override fun setTag(tag: Any?) {
        super.setTag(tag)
    }
}
