package com.torradex.whatanimalami.gameActivity;

import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.torradex.whatanimalami.BaseFullScreenAdActivity;
import com.torradex.whatanimalami.R;

import java.io.IOException;

/**
 * Base of the camera screen. It sets the subclass's layout, whose SurfaceView sv_camera_preview
 * shows the live camera preview, and handles the shoot, swap-camera and back buttons. The camera
 * is open while the screen is resumed and the preview surface exists.
 */
public abstract class CustomCameraActivity extends BaseFullScreenAdActivity implements SurfaceHolder.Callback {
    private static final String TAG = CustomCameraActivity.class.getSimpleName();

    private SurfaceHolder previewHolder;
    private boolean hasSurface = false;
    private Camera camera;
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Set while the preview is paused, so a camera reopened after a pause keeps it still.
     */
    private boolean isPreviewPaused = false;

    protected abstract int getContentViewId();

    protected abstract void onShoot();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses look their views up right after super.onCreate.
        setContentView(getContentViewId());
        previewHolder = ((SurfaceView) findViewById(R.id.sv_camera_preview)).getHolder();
        previewHolder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        releaseCamera();
    }

    private void openCamera() {
        int cameraId = findCameraId(cameraFacing);
        if (camera != null || !hasSurface || cameraId == -1) {
            return;
        }
        camera = Camera.open(cameraId);
        try {
            camera.setPreviewDisplay(previewHolder);
        } catch (IOException e) {
            Log.e(TAG, "Preview display not set", e);
        }
        if (!isPreviewPaused) {
            camera.startPreview();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Returns the id of the first camera facing the given way, or -1 when there is none.
     */
    private static int findCameraId(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                return id;
            }
        }
        return -1;
    }

    /**
     * Stops the preview; the last frame stays on screen.
     */
    protected void pausePreview() {
        isPreviewPaused = true;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    protected void resumePreview() {
        isPreviewPaused = false;
        if (camera != null) {
            camera.startPreview();
        }
    }

    public void onShootBtnClick(View view) {
        onShoot();
    }

    /**
     * Switches between the back and the front camera, when the device has the other one.
     */
    public void onSwapCameraBtnClick(View view) {
        int otherFacing = (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK)
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        if (findCameraId(otherFacing) != -1) {
            releaseCamera();
            cameraFacing = otherFacing;
            openCamera();
        }
    }

    public void onCameraBackBtnClick(View view) {
        onBackPressed();
    }
}
