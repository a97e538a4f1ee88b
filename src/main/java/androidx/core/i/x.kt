/*
 * Shows the view when true; otherwise sets GONE, so it takes no layout space.
 */
@file:JvmName("x")

package androidx.core.i

import android.view.View

fun View.a(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}
