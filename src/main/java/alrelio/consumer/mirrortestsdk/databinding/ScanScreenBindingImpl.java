package alrelio.consumer.mirrortestsdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import alrelio.consumer.mirrortestsdk.R;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binds activity_crackd_camera_x.
 */
public class ScanScreenBindingImpl extends ScanScreenBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * The values are indices into the array from mapBindings. Index 0 is the root, so the
     * constructor's casts must use these same indices.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rlCaptureDeviceImage, 1);
        sViewsWithIds.put(R.id.rlProcessing, 2);
        sViewsWithIds.put(R.id.previewView, 3);
        sViewsWithIds.put(R.id.tvInstructions, 4);
        sViewsWithIds.put(R.id.mlScanSides, 5);
        sViewsWithIds.put(R.id.rotatePhone, 6);
        sViewsWithIds.put(R.id.tvCountDown, 7);
        sViewsWithIds.put(R.id.ivQrCode, 8);
    }

    // views
    private final RelativeLayout rootLayout;

    /**
     * -1 marks everything dirty until the first executeBindings.
     */
    private long mDirtyFlags = -1;

    public ScanScreenBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 9 is the root plus eight id views; it must exceed the highest index in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ScanScreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RelativeLayout) bindings[1]
                , (RelativeLayout) bindings[2]
                , (PreviewView) bindings[3]
                , (TextView) bindings[4]
                , (MotionLayout) bindings[5]
                , (MotionLayout) bindings[6]
                , (TextView) bindings[7]
                , (ImageView) bindings[8]
        );

        // Here the root is a RelativeLayout, unlike the other screens. Its layout tag is cleared,
        // and setRootTag then links root to this binding.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind.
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
        // Nothing is observed, so no field change requires a rebind.
        return false;
    }
}
