package alrelio.consumer.diagnosissdk.diagnosis.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

import app.common.logging.AppLog;

/**
 * Surface view that shows the live preview of the given camera.
 */
@SuppressLint("ViewConstructor")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
  /**
   * The camera is owned by the caller; this view never releases it.
   */
  private final Camera camera;
  private final SurfaceHolder holder;

  public CameraPreview(Context context, Camera camera) {
    super(context);
    this.camera = camera;

    // Install a SurfaceHolder.Callback so we get notified when the
    // underlying surface is created and destroyed.
    holder = getHolder();
    holder.addCallback(this);
    // Required only on older platform versions; later ones set the type automatically.
    holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
  }

  /**
   * The preview has to be stopped and restarted for a new surface size to apply.
   */
  public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    if (this.holder.getSurface() == null){
      // preview surface does not exist
      return;
    }

    // stop preview before making changes
    try {
      // stopPreview may throw when no preview is running; that case is ignored.
      camera.stopPreview();
    } catch (Exception e){
      // ignore: tried to stop a non-existent preview
    }

    // restart preview on the current surface
    try {
      camera.setPreviewDisplay(this.holder);
      camera.startPreview();
    } catch (Exception e){
      // A failure is only logged, so the view stays blank without reporting an error.
      AppLog.error("Error starting camera preview: " + e.getMessage());
    }
  }

  public void surfaceCreated(SurfaceHolder holder) {
    // The Surface has been created, now tell the camera where to draw the preview.
    try {
      camera.setPreviewDisplay(holder);
      camera.startPreview();
    } catch (IOException e) {
      AppLog.error("Error setting camera preview: " + e.getMessage());
    }
  }

  /**
   * The camera must be stopped and released by the owner before this view goes away.
   */
  public void surfaceDestroyed(SurfaceHolder holder) {
    // empty. Take care of releasing the Camera preview in your activity.
  }
}
