package com.example.samsungtestproject.bindings;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import alrelio.diagnostics.android.R;

/**
 * Binding of activity_samsung_webview (layout/activity_samsung_webview_0): the swipe-to-refresh around the page.
 */
public class WebViewBinding extends ViewDataBinding {

    /**
     * Only the swipe-to-refresh container has a slot. The root takes slot 0.
     */
    private static final SparseIntArray sViewIdMap = new SparseIntArray();
    static {
        sViewIdMap.put(R.id.lSwipeRefresh, 1);
    }

    /**
     * Typed to the mirror SDK's VerticalSwipeRefresh. The layout must use that class under
     * lSwipeRefresh, or the cast below throws.
     */
    public final alrelio.consumer.mirrortestsdk.common.customViews.VerticalSwipeRefresh lSwipeRefresh;

    private long mDirtyFlags = -1L;

    public WebViewBinding(DataBindingComponent bindingComponent, View root) {
        // 2 slots: the root and lSwipeRefresh.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewIdMap));
    }

    private WebViewBinding(DataBindingComponent _bindingComponent, View _root, Object[] viewBindings) {
        super(_bindingComponent, _root, 0);
        this.lSwipeRefresh = (alrelio.consumer.mirrortestsdk.common.customViews.VerticalSwipeRefresh) viewBindings[1];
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
