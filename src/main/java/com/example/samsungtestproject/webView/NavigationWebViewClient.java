/*
 * Routes link clicks inside a WebView and drives the owning view's progress indicator. Both
 * shouldOverrideUrlLoading overloads apply the same order of checks. mailto and tel links go to
 * the email or dialer apps. Any other link opens in an external app, in a new WebViewActivity, or
 * in the same WebView, depending on the flags given at construction. Page start shows progress,
 * and page finish or an error hides it, through the optional BaseView.
 */
package com.example.samsungtestproject.webView;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import alrelio.consumer.mirrortestsdk.base.contract.BaseView;
import alrelio.diagnostics.android.R;

public class NavigationWebViewClient extends WebViewClient {

    private final Activity activity;
    private final BaseView baseView;
    /**
     * Used only when openInBrowser is false; links then open in a fresh WebViewActivity instead of
     * this WebView.
     */
    private final boolean openInNewScreen;
    /**
     * Takes precedence over openInNewScreen; links are handed to whatever app can view them.
     */
    private final boolean openInBrowser;
    /**
     * Only forwarded to the new WebViewActivity; this client does not use it itself.
     */
    private final boolean overrideFont;

    public NavigationWebViewClient(Activity activity, BaseView baseView
            , boolean openInNewScreen, boolean openInBrowser, boolean overrideFont) {

        this.baseView = baseView;
        this.activity = activity;
        this.openInNewScreen = openInNewScreen;
        this.openInBrowser = openInBrowser;
        this.overrideFont = overrideFont;
    }

    /**
     * Fires an ACTION_VIEW intent. Any exception, such as no app being able to handle the URI, is
     * logged and the click is dropped.
     */
    private void openExternalUri(Uri uri) {
        if (activity == null) return;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            com.orhanobut.logger.Logger.d("Exception");
        }
    }

    /**
     * Any exception thrown while parsing or opening the URL is logged and ignored.
     */
    private void openExternalUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            openExternalUri(uri);
        } catch (Exception e) {
            com.orhanobut.logger.Logger.d("Exception");
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Progress stays visible while the content height is 10 or less, so a finish with almost
        // no content does not hide it.
        if(baseView != null && view.getContentHeight() > 10) {
            baseView.hideProgress();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if(baseView != null)
        baseView.showProgress();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if(baseView != null)
        baseView.hideProgress();
    }

    /**
     * Overload used before Android N. It mirrors the WebResourceRequest version below, so a change
     * to one must be copied to the other.
     */
    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (activity != null) {
            // The scheme checks come first, so mailto and tel links ignore openInBrowser and
            // openInNewScreen.
            if (url.startsWith("mailto:")) {
                activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
            } else if (url.startsWith("tel:")) {
                activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            } else if (openInBrowser) {
                openExternalUrl(url);
            } else if (openInNewScreen) {
                // The child screen gets an empty title and HTML, shouldOverrideTitle true, and no
                // divider, push style or redirect. Because redirect is off, links in the child
                // load in place and do not open yet another screen.
                activity.startActivity(WebViewActivity.createIntent(activity, url, "", "", true,
                        false, false, false ,overrideFont));
                activity.overridePendingTransition(R.anim.slide_up_bottom, R.anim.stay);
            } else {
                view.loadUrl(url);
            }
        }
        // Always true, so the WebView never loads a URL on its own. When activity is null, the
        // click is simply ignored.
        return true;
    }

    /**
     * From API 24 the WebView calls this overload instead of the String one.
     */
    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (activity != null) {
            Uri uri = request.getUrl();
            if (uri.toString().startsWith("mailto:")) {
                activity.startActivity(new Intent(Intent.ACTION_SENDTO, uri));
            } else if (uri.toString().startsWith("tel:")) {
                activity.startActivity(new Intent(Intent.ACTION_DIAL, uri));
            } else if (openInBrowser) {
                openExternalUri(uri);
            } else if (openInNewScreen) {
                activity.startActivity(WebViewActivity.createIntent(activity, uri.toString(), "", "", true,
                        false, false, false, overrideFont));
                activity.overridePendingTransition(R.anim.slide_up_bottom, R.anim.stay);
            } else {
                view.loadUrl(uri.toString());
            }
        }
        return true;
    }

}
