/*
 * Takes one JPEG with the back camera through CameraHelper, previewing on an AutoFitTextureView,
 * and hands the saved file's path back to the caller. Opening needs both a running background
 * thread and an available surface. onResume starts the thread and opens the camera at once if the
 * surface already exists; otherwise the surface listener opens it when the surface appears.
 * onPause closes the camera and then stops the thread. The photo callback posts its result with
 * runOnUiThread, so setResult and finish run on the UI thread whichever thread delivers it.
 */
package com.dallerel.ocr.camera;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;

import com.dallerel.ocr.R;
import com.dallerel.ocr.common.AbsActivity;
import com.dallerel.ocr.custom.AutoFitTextureView;
import com.dallerel.ocr.utils.cameravideo.CameraHelper;
import com.dallerel.ocr.utils.cameravideo.ICamera2;

import java.io.File;

/**
 * Takes one photo and returns its path as the "PATH" extra with RESULT_OK. Leaving without a
 * photo returns no data.
 */
public class CameraActivity2 extends AbsActivity implements ICamera2.TakePhotoListener {

    private AutoFitTextureView mTextureView;
    private CameraHelper cameraHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera2;
    }

    @Override
    protected void main() {
        super.main();
        setTitle("拍照");
        mTextureView = (AutoFitTextureView) findViewById(R.id.camera2_texture);
        cameraHelper = new CameraHelper(this);
        // Photo mode has to be set before any capture is requested.
        cameraHelper.setCameraState(ICamera2.CameraMode.TAKE_PHOTO);
        cameraHelper.setTakePhotoListener(this);
        findViewById(R.id.camera2_take).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotation is read at the moment of the tap, so the capture uses the display
                // orientation the user is holding.
                cameraHelper.setDeviceRotation(getWindowManager().getDefaultDisplay().getRotation());
                // The helper supplies the target path, and the same file comes back in
                // onTakePhotoFinish.
                cameraHelper.takePhone(cameraHelper.getPhotoFilePath(), ICamera2.MediaType.JPEG);
            }
        });
        // Registered in main, which runs during onCreate, so it is in place before the surface
        // first becomes available.
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                openCamera();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    private void openCamera() {
        // Set again before every open, because a resume reopens the camera after onPause closed
        // it.
        cameraHelper.setTextureView(mTextureView);
        cameraHelper.openCamera(ICamera2.CameraType.BACK);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Started on each resume, before either open path runs, since onPause stopped it.
        cameraHelper.startBackgroundThread();
        // The first time, the texture listener opens the camera once the surface exists.
        if (mTextureView.isAvailable()) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        // The camera is closed first and the background thread stopped after, the reverse of the
        // order in onResume.
        cameraHelper.closeCamera();
        cameraHelper.stopBackgroundThread();
        super.onPause();
    }

    @Override
    public void onTakePhotoFinish(final File file, int rotate, int width, int height) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra("PATH", file.getPath());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
