package unnamed;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

import me.soltarix.WoppApp;

/**
 * SurfaceView showing the camera preview, sized from the video dimensions and scaleMode.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	private final SurfaceHolder holder;
	private Camera camera;
	/**
	 * A value of 0 means the size is unknown, and onMeasure then skips aspect-ratio scaling.
	 */
	private int videoWidth = 0, videoHeight = 0;
	private PreviewScale scaleMode = PreviewScale.ZOOM;
	
	@SuppressWarnings("deprecation")
	public CameraPreview(Context context, Camera camera, int width, int height) {
		super(context);
		// Use this just to see image from the camera
		this.camera = camera;
		this.videoHeight = height;
		this.videoWidth = width;

		// Install a SurfaceHolder.Callback so we get notified when the
		// underlying surface is created and destroyed.
		holder = getHolder();
		holder.addCallback(this);
		// PUSH_BUFFERS was required for camera preview surfaces on older Android versions. Newer
		// ones set it automatically and ignore this call.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	/**
	 * Any failure is only logged, and the preview then stays blank.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The Surface has been created, now tell the camera where to draw the preview.
		try {
			camera.setPreviewDisplay(holder);
			// Rotates the preview 90 degrees for portrait, except on legacy devices.
			if (!WoppApp.isLegacyDevice())
				camera.setDisplayOrientation(90);
			requestLayout();
			camera.startPreview();
		} catch (Exception e) {
			Log.d("CameraPreview", "Error setting camera preview: " + e.getMessage());
		}
	}
	
	/**
	 * Does not release the camera. Whoever owns it must stop the preview and release it.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// empty. Take care of releasing the Camera preview in your activity.
	}

	/**
	 * The preview has to be stopped before the display is reattached. stopPreview failures are
	 * ignored when no preview was running.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		// Restart the preview on the changed surface.

		if (this.holder.getSurface() == null) {
			// preview surface does not exist
			return;
		}

		// stop preview before making changes
		try {
			camera.stopPreview();
		} catch (Exception e) {
			// ignore: tried to stop a non-existent preview
		}

		// start preview with new settings
		try {
			camera.setPreviewDisplay(this.holder);
			camera.startPreview();
		} catch (Exception e) {
			Log.d("Camera Preview", "Error starting camera preview: " + e.getMessage());
		}
	}
	
	/**
	 * The current camera is released before the new one is opened. The returned camera replaces
	 * it, and the old reference is unusable afterwards.
	 */
	public Camera switchCamera(int cameraIndex) {
		camera.release();
		camera = Camera.open(cameraIndex);
		try {
			camera.setPreviewDisplay(holder);
			if (!WoppApp.isLegacyDevice())
				camera.setDisplayOrientation(90);
		} catch (IOException e) {
			Log.d("Camera Preview", "Error starting camera preview: " + e.getMessage());
		}
		// Runs even if attaching the display failed above.
		camera.startPreview();

		return camera;
	}
	
	/**
	 * Stops the preview while the flash mode is applied, then restarts it. mode is a
	 * Camera.Parameters FLASH_MODE_* value.
	 */
	public void setFlashPreview(String mode) {
		camera.stopPreview();
		Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(mode);
        camera.setParameters(parameters);
		try {
			camera.setPreviewDisplay(holder);
			if (!WoppApp.isLegacyDevice())
				camera.setDisplayOrientation(90);
		} catch (IOException e) {
			Log.d("Camera Preview", "Error starting camera preview: " + e.getMessage());
		}
		camera.startPreview();
	}
	
	/**
	 * Only swaps the reference. Starting and stopping the preview is left to the caller.
	 */
	public void setCamera(Camera camera) {
		this.camera = camera;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize takes the spec's size for AT_MOST or EXACTLY, and the video size when
		// UNSPECIFIED.
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);
		
		if (scaleMode == PreviewScale.ORIGINAL) {
			if (videoWidth > 0 && videoHeight > 0) {
    	    	// Compares aspect ratios by cross-multiplying, so no fractions are needed. A
    	    	// 640x480 video in a 1080x1920 view gives height 480*1080/640 = 810. Integer
    	    	// division truncates.
    	    	if (videoWidth * height > videoHeight * width) {
        	        height = videoHeight * width / videoWidth;
            	} else if (videoWidth * height < videoHeight * width) {
                	width = videoWidth * height / videoHeight;
            	}
			}
		} else if (scaleMode == PreviewScale.FULL_SCREEN) {
			// keep the default size
		} else if (scaleMode == PreviewScale.ZOOM) {
			// Height is scaled only when the video is narrower than the view, and width is kept.
			// 640x480 in width 1080 gives height 810.
			if (videoWidth > 0 && videoHeight > 0) {
				if (videoWidth < width)
					height = videoHeight * width / videoWidth;
			}
		}
		
		setMeasuredDimension(width, height);		
	}
	
	/**
	 * Returns the widest supported size, keeping the earliest one on ties. Expects at least one
	 * supported size.
	 */
	private Camera.Size getBestPreviewSize()
	{
		Camera.Parameters p = camera.getParameters();
		Camera.Size result = null;

		result = p.getSupportedPreviewSizes().get(0);
		for (Camera.Size size : p.getSupportedPreviewSizes())
			if (size.width > result.width)
				result = size;

		return result;
	}
}
