package com.example.samsungtestproject.bindings;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import alrelio.diagnostics.android.R;

/**
 * Binding of activity_qr_code (layout/activity_qr_code_0): the enter / scan tabs and their two includes.
 */
public class QrCodeMenuBinding extends ViewDataBinding {

    /**
     * The two includes get slots 3 and 4 through their include ids, enterQrCode and scanQrCode.
     */
    private static final SparseIntArray sViewIdMap = new SparseIntArray();
    static {
        sViewIdMap.put(R.id.btEnterQrCode, 1);
        sViewIdMap.put(R.id.btScanQrCode, 2);
        sViewIdMap.put(R.id.enterQrCode, 3);
        sViewIdMap.put(R.id.scanQrCode, 4);
    }

    public final android.widget.TextView btEnterQrCode;
    public final android.widget.TextView btScanQrCode;
    public final QrInputBinding enterQrCodeBinding;
    public final QrScanBinding scanQrCodeBinding;

    private long mDirtyFlags = -1L;

    public QrCodeMenuBinding(DataBindingComponent bindingComponent, View root) {
        // 5 slots: the root, two tab views and two include roots.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewIdMap));
    }

    private QrCodeMenuBinding(DataBindingComponent _bindingComponent, View _root, Object[] viewBindings) {
        super(_bindingComponent, _root, 0);
        this.btEnterQrCode = (android.widget.TextView) viewBindings[1];
        this.btScanQrCode = (android.widget.TextView) viewBindings[2];
        // Include roots are bound through DataBindingUtil and resolved by their own layout tags to
        // QrInputBinding and QrScanBinding. Each include root must carry its tag for this to
        // succeed.
        this.enterQrCodeBinding = DataBindingUtil.bind((View) viewBindings[3]);
        this.scanQrCodeBinding = DataBindingUtil.bind((View) viewBindings[4]);
        setRootTag(_root);
        // Runs after the includes are bound, so the first rebind sees every field set.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
