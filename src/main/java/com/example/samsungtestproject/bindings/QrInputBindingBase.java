/*
 * Holds the QR input views that callers use as public final fields, assigned once from the views
 * the subclass passes in. Four of the eight views are stored. btContinue is stored as btSubmit,
 * and the rootLayout parameter as layoutEnterQrCode.
 */
package com.example.samsungtestproject.bindings;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class QrInputBindingBase extends ViewDataBinding {

    // region Fields
    public final android.widget.Button btSubmit;
    public final android.widget.Button btPaste;
    public final android.widget.EditText etQrCode;
    public final android.widget.LinearLayout layoutEnterQrCode;
    // endregion

    protected QrInputBindingBase(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            android.widget.Button btContinue,
            android.widget.Button btPaste,
            android.widget.EditText etQrCode,
            android.widget.LinearLayout rootLayout,
            android.widget.LinearLayout llInput,
            android.widget.LinearLayout llInstructions,
            android.widget.TextView tvInstuctions,
            android.view.View vDivider
    ) {
        // The subclass passes 0, so ViewDataBinding tracks no observable fields.
        super(_bindingComponent, _root, _localFieldCount);

        // Callers reach the continue button as btSubmit, not as btContinue.
        this.btSubmit = btContinue;
        this.btPaste = btPaste;
        this.etQrCode = etQrCode;
        this.layoutEnterQrCode = rootLayout;
    }
}
