/*
 * Builds small views in code and appends them to a given LinearLayout. addLayoutDynamically turns
 * each string into a horizontal row of an icon (getImageView) beside a text (getTextView).
 * addStepsDynamically turns each Step into a bold-title Spanned through getClearedString and
 * appends one styled TextView per step. Both add nothing for a null or empty list, and all padding
 * is given in dp and converted through ActivityUtils.dpToPx.
 */
package alrelio.consumer.mirrortestsdk.util

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import alrelio.consumer.mirrortestsdk.R
import alrelio.consumer.mirrortestsdk.data.models.Step

fun addLayoutDynamically(context: Context, layout: LinearLayout, stuff: List<String>?) {

    // Each string gets its own row, appended in list order, so a list of three strings adds three
    // rows.
    stuff?.takeIf { it.isNotEmpty() }?.forEach { text ->
        val ll = LinearLayout(context)
        ll.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        ll.orientation = LinearLayout.HORIZONTAL
        // The icon is added before the text, so it sits on the left of the horizontal row.
        ll.addView(getImageView(context))
        ll.addView(getTextView(text, context))
        layout.addView(ll)


    }
}

fun getImageView(context: Context) = ImageView(context).apply { layoutParams = TableLayout.LayoutParams(
    ViewGroup.LayoutParams.WRAP_CONTENT,
    ViewGroup.LayoutParams.WRAP_CONTENT
)
setImageDrawable(ContextCompat.getDrawable(context, R.drawable.serv_circle_background))
// Only the top padding is set (23dp), which moves the icon down inside its row.
setPadding(ActivityUtils.dpToPx(0f, context) ,ActivityUtils.dpToPx(23f, context), ActivityUtils.dpToPx(0f, context), ActivityUtils.dpToPx(0f, context))
}

fun getTextView(it: String, context: Context) = TextView(context).apply {
    layoutParams= TableLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    // The 12dp left padding spaces the text away from the icon, and the 16dp top padding spaces
    // the rows apart.
    setPadding(ActivityUtils.dpToPx(12f, context), ActivityUtils.dpToPx(16f, context), ActivityUtils.dpToPx(0f, context), ActivityUtils.dpToPx(0f, context))
    // Adds 1.43dp of extra line spacing, converted to pixels for the screen density; the
    // multiplier of 1 keeps normal spacing otherwise.
    setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.43f, context.resources.displayMetrics), 1f)
    text = it
    setTextColor(ContextCompat.getColor(context, R.color.text_color))
    setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
}

/**
 * This overload keeps the bold markup from getClearedString. Unlike the String version, it sets no
 * layout params and no left padding.
 */
fun getTextView(it: Spanned, context: Context) = TextView(context).apply {
    setPadding(ActivityUtils.dpToPx(0f, context), ActivityUtils.dpToPx(16f, context), ActivityUtils.dpToPx(0f, context), ActivityUtils.dpToPx(0f, context))
    setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.43f, context.resources.displayMetrics), 1f)
    text = it
    setTextColor(ContextCompat.getColor(context, R.color.text_color))
    setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
}

/**
 * a function using which we add the steps dynamically in main ui
 */
fun addStepsDynamically(context: Context, layout: LinearLayout, steps: List<Step>?) {
    // Every step is converted to a Spanned first, and then each one gets its own TextView in list
    // order.
    steps?.takeIf { it.isNotEmpty() }?.map {
        getClearedString(it)
    }?.forEach {
        layout.addView(getTextView(it, context))
    }
}

/**
 * builds the step text with its title in bold followed by the description
 */
fun getClearedString(it: Step): Spanned {
    // From API 24 (N) the overload that takes flags is used, and older versions use the
    // single-argument form.
    return if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
        // The title goes inside bold tags and is followed by a space and then the description.
        // Both are passed in as raw markup, so any tags inside them are parsed too.
        Html.fromHtml("<b>" + it.stepText + "</b> " + it.stepDescription, Html.FROM_HTML_MODE_LEGACY)
    }
    else
        Html.fromHtml("<b>" + it.stepText + "</b> " + it.stepDescription)
}
