/*
 * Holds the views of a camera preview screen as public final fields of a ViewDataBinding: the
 * CameraX PreviewView, a picture button, its surrounding layout and a timer text.
 */
package alrelio.consumer.diagnosissdk.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractPreviewBinding extends ViewDataBinding {

    // views
    public final android.widget.ImageButton pictureButton;
    public final androidx.camera.view.PreviewView previewView;
    public final android.widget.RelativeLayout pictureLayout;
    public final android.widget.TextView timerText;

    protected AbstractPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount
                                     , android.widget.ImageButton pictureButton, androidx.camera.view.PreviewView previewView, android.widget.RelativeLayout pictureLayout, android.widget.TextView timerText) {
        // Each field is assigned once here, and a subclass supplies the views already found in its
        // inflated layout.
        super(_bindingComponent, _root, _localFieldCount);
        this.pictureButton = pictureButton;
        this.previewView = previewView;
        this.pictureLayout = pictureLayout;
        this.timerText = timerText;
    }
}
