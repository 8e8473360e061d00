package com.dallerel.ocr.utils.cameravideo;

import android.view.TextureView;

import java.io.File;

/**
 * What the camera screens ask of the camera: preview, still photo, video, flash and zoom.
 */
public interface ICamera2 {

    enum CameraType {
        FRONT, BACK
    }

    enum CameraMode {
        TAKE_PHOTO, RECORD_VIDEO
    }

    enum FlashState {
        CLOSE, AUTO, OPEN
    }

    enum MediaType {
        JPEG
    }

    /**
     * Called off the UI thread once the JPEG is written. rotate is the JPEG orientation in degrees,
     * width and height are the captured image's size.
     */
    interface TakePhotoListener {
        void onTakePhotoFinish(File file, int rotate, int width, int height);
    }

    /**
     * Called on the UI thread once the preview runs.
     */
    interface CameraReady {
        void onCameraReady();
    }

    void setTextureView(TextureView textureView);

    void setCameraState(CameraMode cameraMode);

    void setTakePhotoListener(TakePhotoListener takePhotoListener);

    void setCameraReady(CameraReady cameraReady);

    boolean openCamera(CameraType cameraType);

    void closeCamera();

    boolean switchCamera(CameraType cameraType);

    void takePhone(String path, MediaType mediaType);

    boolean startVideoRecord(String path, int mediaType);

    void stopVideoRecord();

    void flashSwitchState(FlashState flashState);

    float getMaxZoom();

    void cameraZoom(float scale);
}
