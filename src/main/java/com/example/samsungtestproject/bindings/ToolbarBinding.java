package com.example.samsungtestproject.bindings;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import alrelio.diagnostics.android.R;

/**
 * Binding of activity_webview (layout/activity_webview_0): the toolbar over the page fragment.
 */
public class ToolbarBinding extends ViewDataBinding {

    /**
     * Slots 1 to 4 follow the toolbar's views. Slot 0 takes the root.
     */
    private static final SparseIntArray sViewIdMap = new SparseIntArray();
    static {
        sViewIdMap.put(R.id.toolbar, 1);
        sViewIdMap.put(R.id.ivBack, 2);
        sViewIdMap.put(R.id.tvTitle, 3);
        sViewIdMap.put(R.id.ivShare, 4);
    }

    /**
     * Kept as a plain View, so callers must cast it to use any toolbar API.
     */
    public final android.view.View toolbar;
    public final android.widget.ImageView ivBack;
    public final android.widget.TextView tvTitle;
    public final android.widget.ImageView ivShare;

    private long mDirtyFlags = -1L;

    public ToolbarBinding(DataBindingComponent bindingComponent, View root) {
        // 5 slots: the root, then toolbar, back, title and share.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewIdMap));
    }

    private ToolbarBinding(DataBindingComponent _bindingComponent, View _root, Object[] viewBindings) {
        super(_bindingComponent, _root, 0);
        // An id bound to another view type makes its cast throw at bind time.
        this.toolbar = (android.view.View) viewBindings[1];
        this.ivBack = (android.widget.ImageView) viewBindings[2];
        this.tvTitle = (android.widget.TextView) viewBindings[3];
        this.ivShare = (android.widget.ImageView) viewBindings[4];
        setRootTag(_root);
        // Schedules one executeBindings pass, which only resets the dirty flag.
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
