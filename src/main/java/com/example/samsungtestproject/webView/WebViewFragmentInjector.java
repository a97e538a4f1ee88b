package com.example.samsungtestproject.webView;

import h.a;

public final class WebViewFragmentInjector implements a<WebViewFragment> {

    public static void injectPresenter(WebViewFragment aInstance, WebViewPresenterImpl aPresenter) {
        aInstance.presenter = aPresenter;
    }

}
