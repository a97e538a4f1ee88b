/*
 * Declares one inject method for each of seven activity classes and two fragment classes, on top
 * of BaseDependencyInjectorComponent. Each method takes the screen instance to inject and returns
 * nothing, so a new screen that needs injection needs its own method here.
 */
package com.example.samsungtestproject.base;

import com.example.samsungtestproject.imei.IMEIActivity;
import com.example.samsungtestproject.qrcode.CaptureQRcodeActivity;
import com.example.samsungtestproject.splash.SplashActivity;
import com.example.samsungtestproject.startsdk.MainActivity;
import com.example.samsungtestproject.webView.SamsungWebViewActivity;
import com.example.samsungtestproject.webView.WebViewActivity;
import com.example.samsungtestproject.webView.WebViewFragment;
import com.example.samsungtestproject.welcome.CountrySelectionFragment;
import com.example.samsungtestproject.welcome.WelcomeActivity;

import alrelio.consumer.mirrortestsdk.android.BaseDependencyInjectorComponent;

public interface ActivityInjector extends BaseDependencyInjectorComponent {

    void injectSamsungWebViewActivity(SamsungWebViewActivity samsungWebViewActivity);

    /**
     * Despite the name, this one takes CountrySelectionFragment; WelcomeActivity has its own
     * method, injectWelcomeActivity.
     */
    void injectWelcome(CountrySelectionFragment countrySelectionFragment);

    void injectMainActivity(MainActivity mainActivity);

    void injectWelcomeActivity(WelcomeActivity welcomeActivity);

    void injectWebViewActivity(WebViewActivity webViewActivity);

    void injectCaptureQRcodeActivity(CaptureQRcodeActivity captureQRcodeActivity);

    void injectWebViewFragment(WebViewFragment webViewFragment);

    void injectSplashActivity(SplashActivity splashActivity);

    void injectIMEIActivity(IMEIActivity imeiActivity);
}
