/*
 * Assigns a presenter to a WebViewFragment through its package-private field.
 */
package com.example.samsungtestproject.webView;

public final class WebViewFragmentInjector {

    public static void injectPresenter(WebViewFragment aInstance, WebViewPresenterImpl aPresenter) {
        aInstance.presenter = aPresenter;
    }

}
