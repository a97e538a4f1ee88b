package com.example.samsungtestproject.webView;

import dagger.MembersInjector;

public final class WebViewFragmentInjector implements MembersInjector<WebViewFragment> {

    public static void injectPresenter(WebViewFragment aInstance, WebViewPresenterImpl aPresenter) {
        aInstance.presenter = aPresenter;
    }

}
