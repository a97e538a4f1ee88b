/*
 * Abstract binding that exposes the camera layout's capture button, preview container and
 * instruction text as public final fields. CameraBinding fills them from the inflated views; the
 * field names differ from the layout-id-style constructor parameter names.
 */
package alrelio.consumer.diagnosissdk.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class CameraBaseBinding extends ViewDataBinding {
	public final ImageButton captureButton;
	public final FrameLayout cameraPreview;
	public final TextView instructionText;

	protected CameraBaseBinding(Object bindingComponent, View root, int localFieldCount, ImageButton button_capture, FrameLayout camera_preview, TextView tvInstruction) {
		super(bindingComponent, root, localFieldCount);
		this.captureButton = button_capture;
		this.cameraPreview = camera_preview;
		this.instructionText = tvInstruction;
	}
}
