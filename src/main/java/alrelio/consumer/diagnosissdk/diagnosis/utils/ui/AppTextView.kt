/*
 * Shows text in the medium font and can load string resources, either as plain text or parsed as
 * HTML. Each loader tags the view with the resource id it used.
 */
package alrelio.consumer.diagnosissdk.diagnosis.utils.ui

import android.content.Context
import android.graphics.Typeface
import android.text.Html
import android.text.Spanned
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat

import alrelio.consumer.diagnosissdk.R

class AppTextView(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int
) : AppCompatTextView(
    context, attrs, defStyle
) {
    var resourceId: Int = -1
    var mTextId: Int = -1

    /**
     * This is the constructor used by XML inflation; the font is applied once by init and then
     * again here.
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
        }
    }

    override fun setTag(tag: Any?) {
        super.setTag(tag)
    }

    /**
     * An id of 0 changes nothing; otherwise the shown resource id is kept as the view's tag.
     */
    fun setTextRes(id: Int) {
        if (id != 0) {
            setText(id)

            setTag(id)
        }
    }

    fun setTextResHtml(id: Int) {
        if (id != 0) {
            val text: String = context.getString(id)
            // The single-argument fromHtml parses the string in the platform's legacy HTML mode.
            val htmlText: Spanned = Html.fromHtml(text)
            setText(htmlText)
            setTag(id)
        }
    }

}
