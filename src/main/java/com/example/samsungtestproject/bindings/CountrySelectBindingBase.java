package com.example.samsungtestproject.bindings;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding for the country selection layout (activity_welcome). Only the views the screen
 * uses are kept as fields.
 */
public abstract class CountrySelectBindingBase extends ViewDataBinding {

    // region Fields
    public final android.widget.Button continueButton;
    /**
     * Fields are final and set once in the constructor. A null argument leaves its field null.
     */
    public final android.widget.FrameLayout flCountrySelect;
    public final android.widget.ImageView ivCountryFlag;
    public final android.widget.ImageView ivDropDown;
    public final android.widget.LinearLayout detectLocationLayout;
    public final android.widget.LinearLayout changeCountryLayout;
    public final android.widget.TextView tvChange;
    public final android.widget.TextView tvDetectedCountry;
    // endregion

    protected CountrySelectBindingBase(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            android.widget.Button btContinue,
            android.widget.FrameLayout flCountrySelect,
            android.widget.ImageView ivCountryFlag,
            android.widget.ImageView ivDropDown,
            android.widget.ImageView ivGps,
            android.widget.LinearLayout llDetectMyLocation,
            android.widget.LinearLayout llSelectCountry,
            android.widget.TextView tvBeforeWeStart,
            android.widget.TextView tvChange,
            android.widget.TextView tvDetectCountry,
            android.widget.TextView tvDetectMyLoc,
            android.widget.TextView tvDetectedCountry,
            android.widget.TextView tvLetUsDetect
    ) {
        // Five arguments are taken but not stored: ivGps, tvBeforeWeStart, tvDetectCountry,
        // tvDetectMyLoc and tvLetUsDetect. The screen cannot reach those views through this
        // binding.
        super(_bindingComponent, _root, _localFieldCount);

        // btContinue is stored as continueButton, llDetectMyLocation as detectLocationLayout and
        // llSelectCountry as changeCountryLayout. Views without a field are dropped.
        this.continueButton = btContinue;
        this.flCountrySelect = flCountrySelect;
        this.ivCountryFlag = ivCountryFlag;
        this.ivDropDown = ivDropDown;
        this.detectLocationLayout = llDetectMyLocation;
        this.changeCountryLayout = llSelectCountry;
        this.tvChange = tvChange;
        this.tvDetectedCountry = tvDetectedCountry;
    }
}
