/*
 * Abstract binding base for a camera capture layout with a picture button, its layout, a
 * front-camera AutoFitTextureView and a counter text; the constructor passes only
 * bindingComponent, root and localFieldCount on to ViewDataBinding.
 */
package alrelio.consumer.diagnosissdk.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import alrelio.consumer.mirrortestsdk.common.customViews.AutoFitTextureView;

public abstract class CaptureBindingBase extends ViewDataBinding {

    protected CaptureBindingBase(Object bindingComponent, View root, int localFieldCount, ImageButton pictureButton, RelativeLayout pictureLayout, AutoFitTextureView textureFrontCam, TextView counterTextView) {
        super(bindingComponent, root, localFieldCount);

    }
}
