package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stand-in for the loading indicator library com.wang.avi, which no registry here serves: the
 * platform's indeterminate spinner under the library's class name, so layouts and bindings that
 * name it inflate and show a spinner.
 */
public class AVLoadingIndicatorView extends ProgressBar {
    public AVLoadingIndicatorView(Context context) {
        super(context);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
