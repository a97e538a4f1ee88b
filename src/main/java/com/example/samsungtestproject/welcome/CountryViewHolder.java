package com.example.samsungtestproject.welcome;

import android.content.Context;

import com.bumptech.glide.RequestManager;
import com.example.samsungtestproject.bindings.FeatureItemBindingBase;
import com.example.samsungtestproject.data.CountryData;

import alrelio.consumer.mirrortestsdk.base.adapter.AbstractBetterViewHolder;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;
import alrelio.diagnostics.android.R;

/**
 * One row of the country list: the country's flag (loaded from its FlagImageURL) and its name.
 * Every view is set again on each bind, so a recycled row keeps nothing from its previous item.
 */
public class CountryViewHolder extends AbstractBetterViewHolder<CountryData, FeatureItemBindingBase> {

    public static final int LAYOUT_ID = R.layout.item_country;

    private final RequestManager glide;

    public CountryViewHolder(Context context, AlrelioPref alrelioPref, FeatureItemBindingBase binding, RequestManager glide) {
        super(binding);
        // context and alrelioPref are accepted but not kept.
        this.glide = glide;
    }

    @Override
    public void bind(CountryData item, int pos) {
        binding.featureNameText.setText(item.getCountryName());
        // Glide's into() replaces any earlier load on this ImageView, so a recycled row does not
        // later show the previous item's flag.
        glide.load(item.getFlagImageURL()).into(binding.diagnosisIcon);
    }
}
