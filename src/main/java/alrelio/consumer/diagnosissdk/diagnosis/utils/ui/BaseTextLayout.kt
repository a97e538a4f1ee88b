/*
 * Base container whose text and click hooks do nothing, so a subclass such as AppButton can point
 * them at a child view.
 */
package alrelio.consumer.diagnosissdk.diagnosis.utils.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

open class BaseTextLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    /**
     * The listener is dropped here; it only has an effect when a subclass overrides this method.
     */
    override fun setOnClickListener(listener: View.OnClickListener?) {
    }

    open fun setText(resId: Int) {

    }

    open fun getText(): CharSequence {
        return ""
    }

    open fun setText(text: String) {

    }
}
