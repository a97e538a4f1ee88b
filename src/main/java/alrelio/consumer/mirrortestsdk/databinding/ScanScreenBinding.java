package alrelio.consumer.mirrortestsdk.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.databinding.ViewDataBinding;

/**
 * The mirror test camera screen: preview, QR code, countdown, flip animations and the capture and processing overlays.
 */
public abstract class ScanScreenBinding extends ViewDataBinding {
    /**
     * Fields are final and set once in the constructor, in the same order as the constructor
     * parameters.
     */
    public final RelativeLayout rlCaptureDeviceImage;
    public final RelativeLayout rlProcessing;
    public final PreviewView previewView;
    public final TextView tvInstructions;
    public final MotionLayout mlScanSides;
    public final MotionLayout rotatePhone;
    public final TextView tvCountDown;
    public final ImageView ivQrCode;

    /**
     * localFieldCount counts observed fields; the Impl passes 0 because this layout observes none.
     */
    protected ScanScreenBinding(Object bindingComponent, View root, int localFieldCount, RelativeLayout rlCaptureDeviceImage, RelativeLayout rlProcessing, PreviewView previewView, TextView tvInstructions, MotionLayout mlScanSides, MotionLayout rotatePhone, TextView tvCountDown, ImageView ivQrCode) {
        super(bindingComponent, root, localFieldCount);
        this.rlCaptureDeviceImage = rlCaptureDeviceImage;
        this.rlProcessing = rlProcessing;
        this.previewView = previewView;
        this.tvInstructions = tvInstructions;
        this.mlScanSides = mlScanSides;
        this.rotatePhone = rotatePhone;
        this.tvCountDown = tvCountDown;
        this.ivQrCode = ivQrCode;
    }
}
