/*
 * Binds the help content layout through a 10-entry array built from one pass over the inflated
 * tree. The root RelativeLayout sits in slot 0 and nine mapped views fill slots 1 to 9. Those nine
 * are cast and passed to HelpContentBindingBase, and the root is kept here. No variables or
 * observed fields are handled. mDirtyFlags only records whether a rebind is pending, and reads and
 * writes of it are synchronized on the binding.
 */
package com.example.samsungtestproject.bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import alrelio.diagnostics.android.R;

public class HelpContentBinding extends HelpContentBindingBase {

    // region Fields

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    // Maps view ids to their index in the bindings array
    private static final SparseIntArray sViewIdMap = new SparseIntArray();
    static {
        // Two WebViews are mapped: wvBrowseUrl to slot 2 and wvBrowse to slot 4. The casts below
        // rely on that pairing.
        sViewIdMap.put(R.id.divider, 1);
        sViewIdMap.put(R.id.wvBrowseUrl, 2);
        sViewIdMap.put(R.id.nsv, 3);
        sViewIdMap.put(R.id.wvBrowse, 4);
        sViewIdMap.put(R.id.rlHelpfulContent, 5);
        sViewIdMap.put(R.id.tvHelpTitle, 6);
        sViewIdMap.put(R.id.ivLike, 7);
        sViewIdMap.put(R.id.ivDislike, 8);
        sViewIdMap.put(R.id.loader, 9);
    }

    // Non-zero while a rebind is pending; starts fully dirty.
    private long mDirtyFlags = -1L;

    // endregion

    public HelpContentBinding(
            DataBindingComponent bindingComponent,
            View root
    ) {
        // 10 is the root slot plus the nine ids mapped above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(
                bindingComponent,
                root,
                10,
                sIncludes,
                sViewIdMap
        ));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No expressions are bound, so a rebind only clears the flag.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The flag is non-zero from construction until the first executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The flag is set under the lock, then requestRebind schedules executeBindings to
            // clear it.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)
    {
        // Any variable id is accepted and ignored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId,
                                    Object object,
                                    int fieldId)
    {
        // A field change never triggers a rebind.
        return false;
    }

    // viewBindings[0] is the root layout.
    private HelpContentBinding(
            DataBindingComponent _bindingComponent,
            View _root,
            Object[] viewBindings
    ) {
        // Arguments follow the base parameter order, so wvBrowse (slot 4) comes before wvBrowseUrl
        // (slot 2). The loader slot is cast to com.wang.avi.AVLoadingIndicatorView, so the view
        // with id loader must be that widget.
        super(_bindingComponent, _root, 0,
                (android.view.View) viewBindings[1],
                (android.widget.ImageView) viewBindings[8],
                (android.widget.ImageView) viewBindings[7],
                (com.wang.avi.AVLoadingIndicatorView) viewBindings[9],
                (NestedScrollView) viewBindings[3],
                (android.widget.RelativeLayout) viewBindings[5],
                (android.widget.TextView) viewBindings[6],
                (WebView) viewBindings[4],
                (WebView) viewBindings[2]
        );

        // The root is cast to RelativeLayout and kept here because the base has no root field. Its
        // tag is then cleared before setRootTag records this binding.
        this.rootLayout = (RelativeLayout) viewBindings[0];
        this.rootLayout.setTag(null);
        setRootTag(_root);

        // Mark everything dirty and schedule the first rebind.
        invalidateAll();
    }

    // region Fields
    private final RelativeLayout rootLayout;
    // endregion
}
