/*
 * Hosts a WebViewFragment beneath a custom toolbar with a title, a back or close button and, when
 * a guide post is given, a share button. createIntent packs the display options into extras.
 * onCreate reads them, styles the toolbar, replaces the fragment container with a fragment built
 * from the same options, and then wires up the buttons. Back first walks the fragment's WebView
 * history. Only when there is no earlier page does it close the activity, using an exit animation
 * that matches isPushed.
 */
package com.example.samsungtestproject.webView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.samsungtestproject.base.ActivityInjector;
import com.example.samsungtestproject.base.BaseDataBindingActivity;
import com.example.samsungtestproject.bindings.ToolbarBinding;
import com.example.samsungtestproject.data.GuidePost;

import alrelio.consumer.mirrortestsdk.base.contract.BaseView;
import alrelio.consumer.mirrortestsdk.util.FragmentUtils;
import alrelio.diagnostics.android.R;

public class WebViewActivity extends BaseDataBindingActivity<ToolbarBinding> {

    /**
     * Chooses the back arrow or the close icon, and the matching exit animation. It is read from
     * the extras before the toolbar is styled.
     */
    private boolean isPushed = false;

    /**
     * Non-null only when the launching intent carries a guidePost. It decides whether the share
     * button shows and what gets shared.
     */
    private GuidePost guidePost;

    /**
     * Kept so back presses can reach the fragment's WebView; it is null until showContentFragment
     * runs.
     */
    WebViewFragment fragment;

    /**
     * Only eight keys are set here. The margin, helpful content, open-in-browser, PDF and guide
     * post extras that readIntentExtras also reads fall back to their defaults unless the caller
     * adds them.
     */
    public static Intent createIntent(Context context, String url, String htmlContent,
                                      String title, boolean shouldOverrideTitle,
                                      boolean showDivider, boolean aIsPushed,
                                      boolean aShouldRedirectUrl,
                                      boolean aShouldOverrideFont) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("HtmlContent", htmlContent);
        intent.putExtra("Title", title);
        intent.putExtra("Toolbar", shouldOverrideTitle);
        intent.putExtra("ShouldOverrideFont",aShouldOverrideFont);
        intent.putExtra("Divider", showDivider);
        intent.putExtra("ShouldRedirectUrl", aShouldRedirectUrl);
        intent.putExtra("isPushed", aIsPushed);
        return intent;
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("URL");
        String htmlContent = intent.getStringExtra("HtmlContent");
        String title = intent.getStringExtra("Title");
        isPushed = intent.getBooleanExtra("isPushed", false);
        boolean shouldOverrideTitle = intent.getBooleanExtra("Toolbar", false);
        boolean showDivider = intent.getBooleanExtra("Divider", false);
        boolean showHelpfulContent = intent.getBooleanExtra("ShouldShowHelpfulContent", true);
        boolean shouldRedirectUrl = intent.getBooleanExtra("ShouldRedirectUrl", false);
        boolean shouldOverrideFont = intent.getBooleanExtra("ShouldOverrideFont",false);
        boolean shouldShowMargin = intent.getBooleanExtra("ShouldShowMargin", true);
        boolean shouldOpenInBrowser = intent.getBooleanExtra("shouldOpenInBrowser", false);
        boolean isPdf = intent.getBooleanExtra("is_pdf", false);

        // Must be read before setupToolbar, which checks the guidePost field to show and place the
        // share button.
        guidePost = intent.getParcelableExtra("guidePost");

        setupToolbar(shouldOverrideTitle, showDivider, title);
        setTitleText(title);
        showContentFragment(url, htmlContent, shouldShowMargin, showHelpfulContent, shouldOpenInBrowser
                , showDivider, shouldRedirectUrl, shouldOverrideFont, guidePost, isPdf);
    }

    private void setupToolbar(boolean shouldOverrideTitle, boolean showDivider, String title) {
        if (getSupportActionBar() != null) {
            // The layout's own toolbar views replace the action bar.
            getSupportActionBar().hide();
        }
        if (isPushed) {
            binding.ivBack.setImageResource(R.drawable.ic_back);
            binding.ivBack.setColorFilter(androidx.core.content.ContextCompat.getColor(context, R.color.toolbar_back_2));
        } else {
            binding.ivBack.setImageResource(R.drawable.ic_back_cross);
            binding.ivBack.setColorFilter(androidx.core.content.ContextCompat.getColor(context, R.color.toolbar_cross_2));
        }
        if (shouldOverrideTitle) binding.toolbar.setVisibility(View.VISIBLE);
        binding.ivShare.setVisibility(guidePost == null ? View.INVISIBLE : View.VISIBLE);
        // When the title is overridden and there is no divider, the buttons lose their vertical
        // centring and the title is left-aligned, made larger and given extra top and bottom
        // padding.
        if (shouldOverrideTitle && !showDivider) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.ivBack.getLayoutParams();
            // Passing 0 as the subject removes the CENTER_VERTICAL rule.
            params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            binding.ivBack.setLayoutParams(params);
            if(guidePost != null){
                RelativeLayout.LayoutParams ivShareParams = (RelativeLayout.LayoutParams)binding.ivShare.getLayoutParams();
                ivShareParams.addRule(RelativeLayout.CENTER_VERTICAL,0);
                binding.ivShare.setLayoutParams(ivShareParams);
            }
            binding.tvTitle.setGravity(Gravity.NO_GRAVITY);
            binding.tvTitle.setPadding(0,
                    getResources().getDimensionPixelSize(R.dimen.toolbar_button_padding), 0, getResources().getDimensionPixelSize(R.dimen.serv_5dp));
            binding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large));
        }
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }


    private void shareGuide(View view) {
        if (guidePost != null) {

            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            // A guide post with an empty guid shares a fixed home address instead.
            intent.putExtra(Intent.EXTRA_TEXT, "Acme Guide - " + (TextUtils.isEmpty(guidePost.getGuid()) ? "http://guide.acme.example/":guidePost.getGuid()));
            intent.putExtra(Intent.EXTRA_SUBJECT, "Acme Guide");
            startActivity(Intent.createChooser(intent, "Share"));
        }
    }

    private void initView() {
        setShareButtonListener();
        setBackButtonListener();
    }

    private void setTitleText(String title) {
        // A null or empty title becomes empty text.
        binding.tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
    }

    @Override
    protected void callDependencyInjector(ActivityInjector activityInjector) {
        activityInjector.injectWebViewActivity(this);
    }

    public void setBackButtonListener() {
        binding.ivBack.setOnClickListener((view) -> onBackClicked(view));
    }

    public void setShareButtonListener() {
        binding.ivShare.setOnClickListener(view -> shareGuide(view));
    }

    private int getFragmentContainerId() {
        return R.id.fragment_container;
    }

    /**
     * Passes every option through unchanged. newInstance takes them in a different order from this
     * method's parameters, so match arguments by name when editing.
     */
    private void showContentFragment(String url, String htmlContent, boolean shouldShowMargin, boolean showHelpfulContent,
                                     boolean shouldOpenInBrowser, boolean showDivider, boolean shouldRedirectUrl,
                                    boolean shouldOverrideFont,GuidePost guidePost, boolean isPdf) {
        fragment = WebViewFragment.newInstance(url, htmlContent, shouldRedirectUrl,
                shouldShowMargin, showDivider, shouldOpenInBrowser, shouldOverrideFont,showHelpfulContent, guidePost, isPdf);

        FragmentUtils.replaceFragment(getSupportFragmentManager(), getFragmentContainerId(), fragment, true);

    }

    @Override
    public void onBackPressed() {

        // While the WebView has history, back navigates inside it; only a page with no earlier
        // entry closes the screen.
        if(fragment!=null && fragment.getWebView()!=null && fragment.getWebView().canGoBack())
        {
            fragment.getWebView().goBack();
        }
        else {
            super.onBackPressed();
            // The pending transition is overridden after finish so that the chosen exit animation
            // replaces the default one.
            finish();

            // A pushed screen slides out to the right, and a modal one slides down.
            if (isPushed) {
                overridePendingTransition(R.anim.stay, R.anim.exit_to_right);
            } else {
                overridePendingTransition(R.anim.stay, R.anim.slide_down_bottom);
            }
        }

    }
    @Override
    protected BaseView getBaseView() {
        // The activity supplies no BaseView; the fragment handles progress display.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read first, so the toolbar is styled and the fragment added before the button
        // listeners are attached.
        readIntentExtras();
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }
}
