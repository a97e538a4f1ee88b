/*
 * Shows either a URL or an inline HTML snippet in one of two WebViews from the data-bound layout,
 * and manages a loading indicator around the load. newInstance's arguments are read once the view
 * exists. The font-override flag picks the WebView, initView applies the divider and margins, and
 * setupWebView configures settings, picks a client and starts the load. Plain URLs load directly,
 * and PDFs go through a document viewer watched by a CallbackWebViewClient. Font-override pages
 * are fetched and restyled with jsoup on a background task, then fed to the WebView as HTML.
 * Non-PDF pages use NavigationWebViewClient, which calls back into showProgress and hideProgress.
 */
package com.example.samsungtestproject.webView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.samsungtestproject.base.ActivityComponent;
import com.example.samsungtestproject.base.ActivityInjector;
import com.example.samsungtestproject.base.BaseComponentImpl;
import com.example.samsungtestproject.bindings.HelpContentBindingBase;
import com.example.samsungtestproject.data.GuidePost;
import com.example.samsungtestproject.util.AppUtils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import alrelio.consumer.mirrortestsdk.base.activity.BaseViewModule;
import alrelio.consumer.mirrortestsdk.base.contract.BaseView;
import alrelio.consumer.mirrortestsdk.base.fragment.BaseFragment;
import alrelio.diagnostics.android.R;

public class WebViewFragment extends BaseFragment<ActivityComponent, ActivityInjector, HelpContentBindingBase> implements WebViewView {

    /**
     * Points at browseWebView or browseUrlWebView depending on the font flag. It stays null until
     * readArguments runs, which the activity's back handling checks for.
     */
    private WebView webView;
    /**
     * Defaults to true when the argument is missing, while the activity defaults its own copy to
     * false.
     */
    private boolean showDivider;
    private boolean showMargin;
    private boolean showHelpfulContent;
    private GuidePost guidePost;
    /**
     * Switches the WebView to the PDF client and makes it non-clickable.
     */
    private boolean isPdf;

    /**
     * Assigned by WebViewFragmentInjector.injectPresenter.
     */
    WebViewPresenterImpl presenter;

    // Loads the page off the main thread and injects the custom font styles before showing it
    private static class FontInjectTask extends AsyncTask<Void, Void, org.jsoup.nodes.Document> {
        /**
         * Held weakly so a running task does not keep a destroyed fragment alive; each callback
         * re-checks it.
         */
        private final WeakReference<WebViewFragment> fragmentRef;
        private final String htmlUrl;
        /**
         * Captured at construction. If it is null, doInBackground still downloads the page but
         * then discards it.
         */
        private final Context context;

        FontInjectTask(WebViewFragment fragment, String url) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.htmlUrl = url;
            this.context = fragment.getContext();
        }

        @Override
        protected org.jsoup.nodes.Document doInBackground(Void... voids) {
            try {
                // A blocking network fetch, which is why it runs in doInBackground. Any failure,
                // including a malformed URL, lands in the catch and yields null.
                final org.jsoup.nodes.Document doc = org.jsoup.Jsoup.connect(htmlUrl).get();

                org.jsoup.nodes.Element head = doc.head();
                if (context == null) return null;
                // Declares MyFont from the URL AppUtils.getFontUrl builds, and a class1 rule that
                // uses the app's fontSize string resource.
                head.append("<style type=\"text/css\">\n" +
                        "@font-face {\n" +
                        "    font-family: MyFont;\n" +
                        "    src: url(\"" + AppUtils.getFontUrl(91, context) + "\")\n" +
                        "}\n" +
                        "*{\n" +
                        "font-family: inherit;\n" +
                        "}\n" +
                        " .class1 {\n" +
                        "    font-family: MyFont;\n" +
                        "    font-size: " + context.getString(R.string.fontSize) + ";\n" +
                        "}</style>");

                // Every body element is tagged with class1 so the injected rule reaches all of
                // them.
                doc.body().getAllElements().addClass("class1");
                return doc;
            } catch (Exception e) {
                com.orhanobut.logger.Logger.d(e.getLocalizedMessage());
                return null;
            }
        }

        @Override
        protected void onPostExecute(org.jsoup.nodes.Document data) {
            WebViewFragment fragment = fragmentRef.get();
            if (fragment == null) return;
            // A failed fetch only hides the indicator and leaves the WebView empty.
            if (data == null) {
                fragment.hideProgress();
                return;
            }
            com.orhanobut.logger.Logger.i(data.html());
            // Using the original URL as the base keeps relative links, images and styles resolving
            // against the source site.
            fragment.webView.loadDataWithBaseURL(htmlUrl, data.html(), "text/html", "UTF-8", null);
            fragment.hideProgress();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            WebViewFragment fragment = fragmentRef.get();
            if (fragment == null) return;
            fragment.showProgress();
        }
    }

    /**
     * Sends PDF URLs to an embedded viewer and everything else straight to the WebView.
     */
    private void loadUrl(String url) {
        if (AppUtils.isPdfUrl(url)) {
            // PDFs are shown through the Google Docs viewer
            try {
                // The target URL is percent-encoded so its own query string stays inside the url
                // parameter. Example: a.pdf?x=1&y=2 becomes a.pdf%3Fx%3D1%26y%3D2.
                webView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + URLEncoder.encode(url, "UTF-8"));

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            webView.loadUrl(url);
        }
    }

    /**
     * Must run after webView is chosen. It sets the settings, selects the client by isPdf and
     * takes one of three load paths.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(String url, String htmlContent, boolean shouldRedirectUrl,
                              boolean openInBrowser, boolean overrideFont) {
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // No-cache mode together with clearCache means every open fetches the page again from the
        // network.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setPluginState(WebSettings.PluginState.ON);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setAppCacheEnabled(false);
        webView.clearCache(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setClickable(!isPdf);
        webView.setWebChromeClient(new WebChromeClient());

        if(isPdf){
            // The PDF path uses the base loading dialog, which the PDF client dismisses once the
            // viewer page finishes with a title.
            showLoadingDialog("",false);
            webView.setWebViewClient(createWebViewClient(url));
        }else {
            // The font flag is passed on only when there is a real URL, so screens opened from
            // HTML-only content never get font override.
            webView.setWebViewClient(new NavigationWebViewClient(getActivity()
                    , this, shouldRedirectUrl,
                    openInBrowser,
                    url != null && !url.trim().isEmpty() && overrideFont));
        }
        // A null or blank URL means inline content. It is wrapped by AppUtils.buildHtmlBody, and
        // overrideFont only chooses the WebView.
        if (url == null || url.trim().isEmpty()) {
            webView.loadData(AppUtils.buildHtmlBody(context, htmlContent), "text/html", "UTF-8");
        } else if (overrideFont) {
            // The font path skips loadUrl, so a PDF URL with overrideFont set is fetched as HTML
            // and not sent to the viewer.
            new FontInjectTask(this, url).execute();
        } else {
            loadUrl(url);
        }
    }

    /**
     * Used only for PDFs. The callback keeps every request inside the WebView and reacts only to
     * page finish.
     */
    private CallbackWebViewClient createWebViewClient(String sourceUrl) {
        return new CallbackWebViewClient(new CallbackWebViewClient.PageCallback() {
            @Override
            public void onError(String error) {
            }

            @Override
            public boolean shouldOverrideRequest(WebView view, WebResourceRequest request) {
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                com.orhanobut.logger.Logger.i("url : "+url+" onPageFinished");
                // Checks the source URL rather than the finished one, because the page that
                // finishes is the viewer's.
                if(AppUtils.isPdfUrl(sourceUrl)) {
                    // hide the viewer's pop-out button
                    webView.loadUrl("javascript:(function() { document.getElementsByClassName('ndfHFb-c4YZDc-GSQQnc-LgbsSe ndfHFb-c4YZDc-to915-LgbsSe VIpgJd-TzA9Ye-eEGnhe ndfHFb-c4YZDc-LgbsSe')[0].style.display='none'; })()");
                    // an empty title means the viewer did not load, so try again
                    if(view.getTitle().equals("")){
                        loadUrl(sourceUrl);
                    }else {
                        // The dialog is dismissed only once a page finishes with a title, so it
                        // stays up through every retry.
                        dismissLoadingDialog();
                    }
                }
            }
        });
    }

    /**
     * Stores every option in the arguments bundle so it survives fragment recreation;
     * readArguments reads the same keys.
     */
    public static WebViewFragment newInstance(String url, String htmlContent, boolean shouldRedirectUrl,
                                              boolean showMargin, boolean showDivider, boolean openInBrowser,
                                              boolean overrideFont, boolean showHelpfulContent,
                                              GuidePost guidePost, boolean pdf) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("URL", url);
        args.putString("HtmlContent", htmlContent);
        args.putBoolean("Divider", showDivider);
        args.putBoolean("ShouldShowMargin", showMargin);
        args.putBoolean("ShouldOverrideFont", overrideFont);
        args.putBoolean("ShouldRedirectUrl", shouldRedirectUrl);
        args.putBoolean("shouldOpenInBrowser", openInBrowser);
        args.putBoolean("ShouldShowHelpfulContent", showHelpfulContent);
        args.putParcelable("guidePost", guidePost);
        args.putBoolean("is_pdf",pdf);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs from onViewCreated because it touches binding views. Missing arguments only show an
     * error toast and leave webView null.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            String url = args.getString("URL");
            String htmlContent = args.getString("HtmlContent");
            boolean shouldRedirectUrl = args.getBoolean("ShouldRedirectUrl", false);
            boolean openInBrowser = args.getBoolean("shouldOpenInBrowser", false);
            boolean overrideFont = args.getBoolean("ShouldOverrideFont", false);

            // Divider, margin and helpful content all default to true when absent.
            showDivider = args.getBoolean("Divider", true);
            showMargin = args.getBoolean("ShouldShowMargin", true);
            showHelpfulContent = args.getBoolean("ShouldShowHelpfulContent", true);
            guidePost = args.getParcelable("guidePost");
            // No default is given, so a missing is_pdf reads as false.
            isPdf = args.getBoolean("is_pdf");

            // Chosen before initView and setupWebView, since both act on this field.
            webView = overrideFont ? binding.browseWebView : binding.browseUrlWebView;
            binding.browseWebView.setVisibility(overrideFont ? View.VISIBLE : View.GONE);
            binding.browseUrlWebView.setVisibility(overrideFont ? View.GONE : View.VISIBLE);
            initView();
            setupWebView(url, htmlContent, shouldRedirectUrl, openInBrowser, overrideFont);
        } else {
            showToastMessage(getString(R.string.something_went_wrong), true);
        }
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    protected ActivityInjector initialiseDependencyInjector(ActivityComponent parentComponent, BaseViewModule activityBaseViewModule) {
        BaseComponentImpl.Builder builder = BaseComponentImpl.builder();
        builder.setParentComponent(parentComponent);
        builder.setViewModule(activityBaseViewModule);
        return builder.build();
    }

    @Override
    public void hideProgress() {
        binding.loadingIndicator.setVisibility(View.GONE);
        // Hiding progress is also when the helpful content block appears, and only for a guide
        // post with showHelpfulContent set.
        binding.helpfulContentLayout.setVisibility(guidePost != null && showHelpfulContent ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initView() {
        binding.divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        if (showMargin) {
            // Margins apply only if the current params support them. The left, top and right sides
            // use the same dimension, and the bottom stays 0.
            if (webView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) webView.getLayoutParams())
                        .setMargins(getResources().getDimensionPixelSize(R.dimen.margin_left),
                                getResources().getDimensionPixelSize(R.dimen.margin_left),
                                getResources().getDimensionPixelSize(R.dimen.margin_left), 0);
                webView.requestLayout();
            }
        } else {
            // Without a margin, the WebView gets new full-size params that replace whatever the
            // layout set.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 0);
            webView.setLayoutParams(params);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readArguments();
    }

    @Override
    protected void callDependencyInjector(ActivityInjector activityInjector) {
        activityInjector.injectWebViewFragment(this);
    }

    @Override
    public void showProgress() {
        binding.loadingIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void showToastMessage(String msg, boolean isFailureToast) {
        alrelioToast(msg, Toast.LENGTH_SHORT, isFailureToast);
    }

    @Override
    protected BaseView getBaseView() {
        // This fragment is the BaseView that NavigationWebViewClient receives for its progress
        // calls.
        return this;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_webview;
    }
}
