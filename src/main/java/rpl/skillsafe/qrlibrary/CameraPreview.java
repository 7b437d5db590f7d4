package rpl.skillsafe.qrlibrary;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.List;

/**
 * Holds one SurfaceView child and sizes it to keep the camera preview's aspect ratio. Stopping the
 * preview is done here, but releasing the camera is not.
 */
class CameraPreview extends ViewGroup implements SurfaceHolder.Callback {
	private final String logTag = "CameraPreview";
	
	SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    Camera.Size previewSize;
    List<Camera.Size> supportedPreviewSizes;
    Camera camera;
    Camera.PreviewCallback previewCallback;
    Camera.AutoFocusCallback autoFocusCallback;

    CameraPreview(Context context, Camera.PreviewCallback previewCb,
            Camera.AutoFocusCallback autoFocusCb) {
        super(context);

        previewCallback = previewCb;
        autoFocusCallback = autoFocusCb;

        surfaceView = new SurfaceView(context);
        addView(surfaceView);

        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // Camera preview surfaces needed this type on early Android versions. Later versions
        // ignore it.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Finds optimal camera preview size for neatly fitting screen dimensions.
     * 
     * @param sizes list of supported preview sizes for device
     * @param w width requested for camera preview in pixels
     * @param h height requested for camera preview in pixels
     * @return optimal preview size for given input 
     */
    private Camera.Size chooseOptimalSize(final List<Camera.Size> sizes, final int w, final int h) {
        // Double division, so h = 0 gives Infinity and no exception. No size then falls within the
        // tolerance, and the height-only pass below decides.
        double aspectRatio = (double)w / h;
        // A null list returns null, and an empty list also ends with null.
        if (sizes == null) return null;

        Camera.Size optimalSize = null;
        final double ASPECT_RATIO_TOLERANCE = 0.1;
        double minDiffHeight = Double.MAX_VALUE;

        // Find closest match based on camera preview size's height matching 
        // requested size's height
        for (Camera.Size size : sizes) {
            double ratio = (double)size.width / size.height;
            // Example: for a 1280x720 request (ratio 1.78), 640x480 (1.33) is skipped, and
            // 1280x720 beats 1920x1080 because its height is off by 0 instead of 360.
            if (Math.abs(ratio - aspectRatio) > ASPECT_RATIO_TOLERANCE) 
                continue;
            if (Math.abs(size.height - h) < minDiffHeight) {
                optimalSize = size;
                minDiffHeight = Math.abs(size.height - h);
            }
        }

        // In case no matching preview size is found for the ASPECT_RATIO_TOLERANCE,
        // find preview size with closest overall height
        if (optimalSize == null) {
            minDiffHeight = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - h) < minDiffHeight) {
                    optimalSize = size;
                    minDiffHeight = Math.abs(size.height - h);
                }
            }
        }
        
        return optimalSize;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the first child is positioned, and only when the bounds changed.
        if (changed && getChildCount() > 0) {
            final View child = getChildAt(0);

            final int width = r - l;
            final int height = b - t;

            // Set actual width and height of camera preview surface
            int previewWidth = width;
            int previewHeight = height;
            if (previewSize != null) {
            	previewWidth = previewSize.width;
            	previewHeight = previewSize.height;
            }

            // Fit camera preview into container as big as possible that retains 
            // aspect ratio of camera preview
            if (width * previewHeight > height * previewWidth) {
                final int scaledChildWidth = previewWidth * height / previewHeight;
                child.layout((width - scaledChildWidth) / 2, 0,
                        (width + scaledChildWidth) / 2, height);
            } else {
                // Example: in a 1080x1920 container with a 1280x720 preview, the height is
                // 720*1080/1280 = 607 (integer division) and the top is (1920-607)/2 = 656.
                final int scaledChildHeight = previewHeight * width / previewWidth;
                child.layout(0, (height - scaledChildHeight) / 2,
                        width, (height + scaledChildHeight) / 2);
            }
        }
    }

    /**
     * Measure width and height of camera preview based on screen metrics and 
     * camera capability.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        final int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);

        // Sizes exist only after setCamera, so previewSize stays null until then and onLayout
        // falls back to the container's own size.
        if (supportedPreviewSizes != null) {
            previewSize = chooseOptimalSize(supportedPreviewSizes, width, height);
        }
    }

    public void setCamera(Camera camera) {
    	this.camera = camera;
        if (this.camera != null) {
            supportedPreviewSizes = this.camera.getParameters().getSupportedPreviewSizes();
            // Forces a new measure so that a preview size is chosen from the new camera's list.
            requestLayout();
        }
    }
    
    // Called when the underlying surface is created or updated
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        if (holder.getSurface() == null || camera == null){
            // Preview surface or camera does not exist
            return;
        }

        // A preview still running from an earlier call is stopped before its size changes
        camera.stopPreview();

        // Set preview size and make any resize, rotate or reformatting changes here
        Camera.Parameters parameters = camera.getParameters();
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        }
        // Lays the child out again to match the new preview size's aspect ratio.
        requestLayout();
        camera.setParameters(parameters);

        // Important: Call startPreview() to start updating the preview display.
        camera.setPreviewCallback(previewCallback);
        camera.startPreview();
        // Called after startPreview because autofocus requires the preview to be running.
        camera.autoFocus(autoFocusCallback);
    }

    // Called once the underlying surface is created
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The Surface has been created, now tell the camera where to draw the preview.
        try {
        	// Without a camera the display is not attached, and surfaceChanged cannot start the
        	// preview on it.
        	if (camera != null) {
        		camera.setPreviewDisplay(holder);
        	}
        } catch (IOException e) {
            Log.e(logTag, "IOException caused by setPreviewDisplay()", e);
        }
    }

    // Called once the underlying surface is destroyed
    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
        if (camera != null) {
            // Only stops the preview. Releasing the camera stays with whoever called setCamera.
            camera.stopPreview();
        }
    }
}
