/*
 * Holds the country search views that callers use, as public final fields. Each field is assigned
 * once from a view that the binding subclass passes in. Of the fourteen views passed to the
 * constructor, six are stored and the other eight are accepted but not kept.
 */
package com.example.samsungtestproject.bindings;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class CountrySearchBindingBase extends ViewDataBinding {

    // region Fields
    public final android.widget.Button continueButton;
    public final android.widget.EditText etEnter;
    public final android.widget.ImageView ivCountryFlag;
    public final android.widget.LinearLayout detectLocationLayout;
    public final RecyclerView rvCountry;
    public final android.widget.TextView tvDetectedCountry;
    // endregion

    protected CountrySearchBindingBase(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            android.widget.Button btContinue,
            android.widget.TextView change,
            android.widget.EditText etEnter,
            android.widget.ImageView ivCountryFlag,
            android.widget.ImageView ivDropDown,
            android.widget.ImageView ivGps,
            android.widget.ImageView ivSearch,
            android.widget.LinearLayout llChange,
            android.widget.LinearLayout llDetectMyLocation,
            android.widget.LinearLayout llSearch,
            RecyclerView rvCountry,
            android.widget.TextView tvDetectMyLoc,
            android.widget.TextView tvDetectedCountry,
            android.widget.TextView tvHeader
    ) {
        // The local field count sizes ViewDataBinding's observable-field tracking. The subclass
        // passes 0, so nothing is tracked.
        super(_bindingComponent, _root, _localFieldCount);

        // Views are renamed here, so btContinue is stored as continueButton and llDetectMyLocation
        // as detectLocationLayout. Views without a field are dropped.
        this.continueButton = btContinue;
        this.etEnter = etEnter;
        this.ivCountryFlag = ivCountryFlag;
        this.detectLocationLayout = llDetectMyLocation;
        this.rvCountry = rvCountry;
        this.tvDetectedCountry = tvDetectedCountry;
    }
}
