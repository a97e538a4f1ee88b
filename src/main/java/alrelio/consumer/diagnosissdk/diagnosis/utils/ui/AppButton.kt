/*
 * Wraps a single inflated Button inside a FrameLayout so that XML can set the button's look and
 * content through the AppButtonDefault attributes. The init block reads buttonType to choose
 * between the negative and default layouts, then copies the text, text size and end drawable onto
 * the inner Button, and finally applies the medium font. The setText, getText, setEnabled and
 * setOnClickListener overrides from BaseTextLayout all act on that inner Button rather than on the
 * wrapper. For this to work, button must be assigned before applyFont runs or before any of these
 * overrides is called.
 */
package alrelio.consumer.diagnosissdk.diagnosis.utils.ui

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.Button

import androidx.core.content.res.ResourcesCompat

import alrelio.consumer.diagnosissdk.R

class AppButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
): BaseTextLayout(context, attrs, defStyle) {
    /**
     * Only a buttonType of 1 selects the negative layout; 0 and any other value fall through to
     * the default layout.
     */
    val DEFAULT_STYLE: Int = 0
    val NEGATIVE_STYLE: Int = 1
    var mTextId: Int = -1
    var resourceId: Int = -1
    var resourceName: String? = null
    val theme: Int
    val button: Button

    init {
        // Both style arguments are 0 and the defStyle constructor argument is never used, so only
        // attributes from the XML tag or the theme take effect.
        val a = context!!.theme.obtainStyledAttributes(
            attrs,
            R.styleable.AppButtonDefault,
            0,
            0
        )

        try {
            theme = a.getInteger(R.styleable.AppButtonDefault_buttonType, DEFAULT_STYLE)
            val text: CharSequence? =
                a.getText(R.styleable.AppButtonDefault_android_text)
            // A missing attribute gives 0, which the check below treats as keeping the layout's
            // own size; for example, 16sp on a 2.0 density screen arrives here as 32 px.
            val textSize: Int =
                a.getDimensionPixelSize(R.styleable.AppButtonDefault_android_textSize, 0)
            val endDrawable: Drawable? =
                a.getDrawable(R.styleable.AppButtonDefault_android_drawableEnd)

            if (theme == NEGATIVE_STYLE) {
                // inflate attaches the chosen layout as a child of this view.
                inflate(context, R.layout.serv_layout_button_negative, this)
            } else {
                inflate(context, R.layout.serv_layout_button, this)
            }

            // Both layouts must contain a Button with id button, or this cast throws during
            // construction.
            button = findViewById<View>(R.id.button) as Button
            button.text = text

            textSize.let {
                if(textSize > 0) {
                    // The unit is pixels because getDimensionPixelSize has already converted the
                    // value, so it is not scaled a second time.
                    button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
                }
            }

            endDrawable.let {
                it?.let {
                    // The drawable goes into the right-hand slot and is sized to its intrinsic
                    // bounds.
                    button.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        endDrawable, null
                    )

                    button.setPadding(
                        button.paddingLeft,
                        button.paddingTop,
                        button.paddingRight + 0,
                        button.paddingBottom
                    )
                }
            }

        } finally {
            // Recycling in finally returns the TypedArray even when inflation or the cast throws.
            a.recycle()
        }

        // This call runs after the try block because applyFont dereferences button.
        applyFont()
    }

    private fun applyFont() {
        // In the layout editor preview the font is not loaded and the layout's default typeface
        // stays.
        if (!isInEditMode) {
            val font: Typeface? = ResourcesCompat.getFont(context, R.font.medium)
            button.setTypeface(font)
        }
    }


    override fun setText(resId: Int) {
        button.setText(resId)
    }

    override fun setOnClickListener(listener: View.OnClickListener?) {
        button.setOnClickListener(listener)
    }

    override fun setEnabled(enabled: Boolean) {
        button.isEnabled = enabled
    }

    override fun getText(): CharSequence {
        return button.text
    }

    /**
     * The tag is stored on the wrapper, not on the inner Button.
     */
    override fun setTag(tag: Any?) {
        super.setTag(tag)
    }

    override fun setText(text: String) {
        button.text = text
    }

}
