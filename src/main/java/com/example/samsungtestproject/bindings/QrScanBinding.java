package com.example.samsungtestproject.bindings;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import alrelio.diagnostics.android.R;

/**
 * Binding of the scan include of activity_qr_code (layout/layout_scan_qr_code_0): the camera preview surface.
 */
public class QrScanBinding extends ViewDataBinding {

    /**
     * Only the camera surface has an id slot. The root takes slot 0 from its "_0" tag.
     */
    private static final SparseIntArray sViewIdMap = new SparseIntArray();
    static {
        sViewIdMap.put(R.id.cameraView, 1);
    }

    public final android.view.View layoutScanQrCode;
    public final android.view.SurfaceView cameraView;

    private long mDirtyFlags = -1L;

    public QrScanBinding(DataBindingComponent bindingComponent, View root) {
        // 2 slots: the root at 0 and the camera surface at 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewIdMap));
    }

    private QrScanBinding(DataBindingComponent _bindingComponent, View _root, Object[] viewBindings) {
        super(_bindingComponent, _root, 0);
        // Slot 0 is this include's own root, kept as layoutScanQrCode.
        this.layoutScanQrCode = (android.view.View) viewBindings[0];
        // Changing the camera view's type in the layout makes this cast throw.
        this.cameraView = (android.view.SurfaceView) viewBindings[1];
        setRootTag(_root);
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
