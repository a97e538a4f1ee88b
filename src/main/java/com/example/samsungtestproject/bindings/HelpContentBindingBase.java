/*
 * Holds the help content views that callers use as public final fields, assigned once from the
 * views the subclass passes in. Of the nine views accepted, five are stored: the divider, the
 * loading indicator, the helpful-content layout and both WebViews.
 */
package com.example.samsungtestproject.bindings;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

public abstract class HelpContentBindingBase extends ViewDataBinding {


    // region Fields
    public final android.view.View divider;
    public final com.wang.avi.AVLoadingIndicatorView loadingIndicator;
    public final RelativeLayout helpfulContentLayout;
    public final WebView browseWebView;
    public final WebView browseUrlWebView;
    // endregion

    protected HelpContentBindingBase(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            android.view.View divider,
            android.widget.ImageView ivDislike,
            android.widget.ImageView ivLike,
            com.wang.avi.AVLoadingIndicatorView loader,
            NestedScrollView nsv,
            RelativeLayout rlHelpfulContent,
            android.widget.TextView tvHelpTitle,
            WebView wvBrowse,
            WebView wvBrowseUrl
    ) {
        // The subclass passes 0 here, so no observable fields are tracked.
        super(_bindingComponent, _root, _localFieldCount);

        this.divider = divider;
        this.loadingIndicator = loader;
        this.helpfulContentLayout = rlHelpfulContent;
        // browseWebView takes wvBrowse and browseUrlWebView takes wvBrowseUrl. The subclass passes
        // slots 4 and 2 in that order, so swapping them would swap the two WebViews.
        this.browseWebView = wvBrowse;
        this.browseUrlWebView = wvBrowseUrl;
    }
}
