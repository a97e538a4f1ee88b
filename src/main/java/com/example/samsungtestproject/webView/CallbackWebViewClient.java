/*
 * Forwards WebView page events to a PageCallback so the owner can react to them without
 * subclassing. Page start, page finish and URL overrides are delegated only when a listener is
 * set. With no listener, every request is left for the WebView to load itself. Load errors go to
 * the listener and, from API 23, are also logged with their code and description.
 */
package com.example.samsungtestproject.webView;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CallbackWebViewClient extends WebViewClient {

    private PageCallback listener;

    public CallbackWebViewClient(PageCallback l) {
        listener = l;
    }

    public interface PageCallback {

        void onError(String error);

        boolean shouldOverrideRequest(WebView view, WebResourceRequest request);

        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        // Keeps the default WebViewClient behaviour, which cancels the load when an SSL error
        // occurs.
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (listener != null) {
            listener.onPageFinished(view, url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (listener != null) {
            listener.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Returning false lets the WebView load the request itself, so with no listener every
        // request loads normally.
        return listener != null && listener.shouldOverrideRequest(view, request);

    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        listener.onError(error.toString());
        // getErrorCode and getDescription exist only from API 23, hence the version check before
        // they are logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            com.orhanobut.logger.Logger.d("Webview onError Code: " + error.getErrorCode() + " Desc: " + error.getDescription());
        super.onReceivedError(view, request, error);
    }

}
