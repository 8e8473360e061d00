/*
 * Drives one camera2 device. openCamera picks a camera by facing, sizes the preview, video and
 * JPEG outputs, and opens it on the background handler; onOpened then builds a preview session
 * from the TextureView and an ImageReader. Flash, zoom, focus and the stored modes are written
 * into mPreviewBuilder and pushed as a repeating request, and applyModes replays them on every new
 * request. Recording replaces the session with one that feeds a MediaRecorder and goes back to
 * preview when stopped. startBackgroundThread should run before openCamera, so that camera and
 * image callbacks get its handler.
 */
package com.dallerel.ocr.utils.cameravideo;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.TextureView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dallerel.ocr.App;
import com.dallerel.ocr.activity.CameraVideoActivity;
import com.dallerel.ocr.custom.AutoFitTextureView;
import com.dallerel.ocr.custom.AwbSeekBar;
import com.dallerel.ocr.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The app's camera2 code: preview on a TextureView, JPEG stills, flash, zoom, tap to focus, scene
 * and effect modes, manual white balance and MP4 recording. Camera callbacks run on the thread
 * started by startBackgroundThread. Without a camera or the CAMERA permission it only logs, and the
 * screen stays on its empty preview.
 */
public class CameraHelper implements ICamera2, AwbSeekBar.OnAwbSeekBarChangeListener {
    private static final String TAG = "CameraHelper";
    /**
     * Below this light level, in lux, the auto flash always fires.
     */
    private static final float DARK_LUX = 10;
    /**
     * Upper bounds for the preview and video sizes picked by chooseSize.
     */
    private static final int MAX_WIDTH = 1920;
    private static final int MAX_HEIGHT = 1080;
    /**
     * Maps the Surface.ROTATION_* constants to degrees for getJpegOrientation.
     */
    private static final SparseIntArray ORIENTATIONS = new SparseIntArray();

    static {
        ORIENTATIONS.append(Surface.ROTATION_0, 0);
        ORIENTATIONS.append(Surface.ROTATION_90, 90);
        ORIENTATIONS.append(Surface.ROTATION_180, 180);
        ORIENTATIONS.append(Surface.ROTATION_270, 270);
    }

    private final Context mContext;
    private final CameraManager mCameraManager;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private TextureView mTextureView;
    /**
     * Sets the focus and flash behaviour in applyModes, and decides whether onConfigured starts
     * the recorder or signals CameraReady.
     */
    private CameraMode mCameraMode = CameraMode.TAKE_PHOTO;
    private TakePhotoListener mTakePhotoListener;
    private CameraReady mCameraReady;
    private TextView mShowTextView;

    /**
     * The background thread and its handler are both null until startBackgroundThread and again
     * after stopBackgroundThread.
     */
    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;

    /**
     * The id of the camera last asked for; onOpened compares against it to close a device that is
     * no longer wanted.
     */
    private String mCameraId;
    private CameraCharacteristics mCharacteristics;
    private CameraDevice mCameraDevice;
    private CameraCaptureSession mCaptureSession;
    private CaptureRequest.Builder mPreviewBuilder;
    private ImageReader mImageReader;
    private MediaRecorder mMediaRecorder;
    private Size mPreviewSize;
    private Size mVideoSize;
    private int mSensorOrientation;
    private int mDeviceRotation;
    /**
     * The rotation of the last shot, kept so that the image callback can report it with the file.
     */
    private int mJpegOrientation;
    /**
     * Written by takePhone and read when the image arrives on the background thread.
     */
    private String mPhotoPath;

    private FlashState mFlashState = FlashState.CLOSE;
    /**
     * -1 means there is no sensor reading yet, so takePhone does not force the flash.
     */
    private float mLight = -1;
    /**
     * The crop region for the current zoom, or null for the full sensor; reset on each openCamera.
     */
    private Rect mZoomRect;
    /**
     * Modes set through setCameraBuilerMode; every new request gets them again.
     */
    private final Map<CaptureRequest.Key<?>, Object> mModes = new LinkedHashMap<>();

    public CameraHelper(Context context) {
        mContext = context;
        mCameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    @Override
    public void setTextureView(TextureView textureView) {
        mTextureView = textureView;
    }

    @Override
    public void setCameraState(CameraMode cameraMode) {
        mCameraMode = cameraMode;
    }

    @Override
    public void setTakePhotoListener(TakePhotoListener takePhotoListener) {
        mTakePhotoListener = takePhotoListener;
    }

    @Override
    public void setCameraReady(CameraReady cameraReady) {
        mCameraReady = cameraReady;
    }

    /**
     * The white-balance bar writes its colour temperature here.
     */
    public void setShowTextView(TextView showTextView) {
        mShowTextView = showTextView;
    }

    /**
     * Display rotation (Surface.ROTATION_*) at the time of the next shot.
     */
    public void setDeviceRotation(int deviceRotation) {
        mDeviceRotation = deviceRotation;
    }

    /**
     * Ambient light from the light sensor, in lux.
     */
    public void setLight(float light) {
        mLight = light;
    }

    public static String getPhotoFilePath() {
        // Files go into the app's external DCIM folder, named from the current time down to
        // milliseconds.
        return getMediaDir() + "/IMG_" + fileStamp() + ".jpg";
    }

    public static String getVideoFilePath() {
        return getMediaDir() + "/VID_" + fileStamp() + ".mp4";
    }

    private static String getMediaDir() {
        File dir = App.mInstance.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    private static String fileStamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault()).format(new Date());
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.625 gives
        // 26.25 + 0.5, which becomes 26.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Seconds as m:ss, e.g. 75 gives "1:15".
     */
    public static String secToTime(int seconds) {
        // %02d pads the seconds, so 65 gives "1:05".
        return seconds / 60 + ":" + String.format(Locale.getDefault(), "%02d", seconds % 60);
    }

    public void startBackgroundThread() {
        // A second call while the thread is running is ignored, so the existing handler stays in
        // use.
        if (mBackgroundThread != null) {
            return;
        }
        mBackgroundThread = new HandlerThread("CameraBackground");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
    }

    public void stopBackgroundThread() {
        if (mBackgroundThread == null) {
            return;
        }
        // quitSafely lets messages already queued run first, and join waits for the thread to end
        // before the fields are cleared.
        mBackgroundThread.quitSafely();
        try {
            mBackgroundThread.join();
        } catch (InterruptedException e) {
            LogUtils.e(TAG, "stopBackgroundThread: " + e);
        }
        mBackgroundThread = null;
        mBackgroundHandler = null;
    }

    @Override
    public boolean openCamera(CameraType cameraType) {
        // CameraManager.openCamera throws SecurityException without this permission, so the check
        // comes first.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            LogUtils.e(TAG, "openCamera: 没有相机权限");
            return false;
        }
        try {
            String cameraId = findCameraId(cameraType);
            if (cameraId == null) {
                LogUtils.e(TAG, "openCamera: 没有可用的摄像头");
                return false;
            }
            CameraCharacteristics characteristics = mCameraManager.getCameraCharacteristics(cameraId);
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (map == null) {
                LogUtils.e(TAG, "openCamera: 摄像头没有输出尺寸");
                return false;
            }
            Integer sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            mSensorOrientation = sensorOrientation == null ? 0 : sensorOrientation;
            // Picks the largest JPEG output by pixel count; the products are taken as long so
            // large sensors cannot overflow an int, and signum turns the difference into a
            // comparator result.
            Size largest = Collections.max(Arrays.asList(map.getOutputSizes(ImageFormat.JPEG)), new Comparator<Size>() {
                @Override
                public int compare(Size a, Size b) {
                    return Long.signum((long) a.getWidth() * a.getHeight() - (long) b.getWidth() * b.getHeight());
                }
            });
            // Preview and video sizes keep the JPEG's aspect ratio, so a 4000×3000 sensor gets 4:3
            // sizes such as 1440×1080.
            mPreviewSize = chooseSize(map.getOutputSizes(SurfaceTexture.class), largest);
            mVideoSize = chooseSize(map.getOutputSizes(MediaRecorder.class), largest);
            // The reader receives full-size stills and holds at most two images at a time.
            mImageReader = ImageReader.newInstance(largest.getWidth(), largest.getHeight(), ImageFormat.JPEG, 2);
            // Image callbacks run on the background thread, where the JPEG file is written.
            mImageReader.setOnImageAvailableListener(mOnImageAvailableListener, mBackgroundHandler);
            if (mTextureView instanceof AutoFitTextureView) {
                // The sensor is landscape; turned by 90 or 270 degrees it fills a portrait view.
                if (mSensorOrientation % 180 == 90) {
                    ((AutoFitTextureView) mTextureView).setAspectRatio(mPreviewSize.getHeight(), mPreviewSize.getWidth());
                } else {
                    ((AutoFitTextureView) mTextureView).setAspectRatio(mPreviewSize.getWidth(), mPreviewSize.getHeight());
                }
            }
            // Set only after all sizing has succeeded; onOpened checks the opened device against
            // this id.
            mCameraId = cameraId;
            mCharacteristics = characteristics;
            // Zoom does not carry over from a previous camera, because crop regions depend on each
            // sensor's array size.
            mZoomRect = null;
            // The open is asynchronous: true only means it was requested, and readiness comes
            // later through onOpened and CameraReady.
            mCameraManager.openCamera(cameraId, mStateCallback, mBackgroundHandler);
            return true;
        } catch (CameraAccessException | RuntimeException e) {
            LogUtils.e(TAG, "openCamera: " + e);
            return false;
        }
    }

    @Override
    public void closeCamera() {
        // Clearing the id first makes onOpened close a device that is still being opened.
        mCameraId = null;
        closeSession();
        if (mCameraDevice != null) {
            mCameraDevice.close();
            mCameraDevice = null;
        }
        if (mImageReader != null) {
            mImageReader.close();
            mImageReader = null;
        }
        // A recording cut off here is released without stop, and the mode returns to photo.
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
            mCameraMode = CameraMode.TAKE_PHOTO;
        }
    }

    @Override
    public boolean switchCamera(CameraType cameraType) {
        // A full close and reopen, so sizes and characteristics are reloaded for the new facing.
        closeCamera();
        return openCamera(cameraType);
    }

    /**
     * Restarts the preview after a shot was deleted.
     */
    public void resumePreview() {
        if (mCaptureSession == null) {
            // With no session the preview is built again; otherwise only the repeating request is
            // resent.
            startPreview();
        } else {
            updatePreview();
        }
    }

    /**
     * Takes a JPEG into path. The file arrives in TakePhotoListener.onTakePhotoFinish, off the UI
     * thread; the preview keeps running.
     */
    @Override
    public void takePhone(String path, MediaType mediaType) {
        if (mCameraDevice == null || mCaptureSession == null || mImageReader == null) {
            LogUtils.e(TAG, "takePhone: 相机未就绪");
            return;
        }
        mPhotoPath = path;
        try {
            // A fresh still-capture request; the preview builder's settings reach it only through
            // applyModes.
            CaptureRequest.Builder builder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            builder.addTarget(mImageReader.getSurface());
            applyModes(builder);
            // With auto flash, a reading under 10 lux, such as 3, forces the flash to fire; 12 lux
            // or no reading (-1) leaves the choice to the camera's auto flash.
            if (mFlashState == FlashState.AUTO && mLight >= 0 && mLight < DARK_LUX) {
                builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
            }
            mJpegOrientation = getJpegOrientation();
            builder.set(CaptureRequest.JPEG_ORIENTATION, mJpegOrientation);
            // No capture callback is needed, because the result arrives as an image in
            // mImageReader.
            mCaptureSession.capture(builder.build(), null, mBackgroundHandler);
        } catch (CameraAccessException | RuntimeException e) {
            LogUtils.e(TAG, "takePhone: " + e);
        }
    }

    /**
     * Records video and sound into path until stopVideoRecord.
     */
    @Override
    public boolean startVideoRecord(String path, int mediaType) {
        if (mCameraDevice == null || mTextureView == null || !mTextureView.isAvailable() || mVideoSize == null) {
            LogUtils.e(TAG, "startVideoRecord: 相机未就绪");
            return false;
        }
        try {
            // A session's outputs are fixed when it is created, so the photo session is closed and
            // a new one is built with the preview and recorder surfaces.
            closeSession();
            mMediaRecorder = new MediaRecorder();
            // MediaRecorder requires its sources first, then the output format and file, then the
            // encoders and size, all before prepare.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setOutputFile(path);
            // 10 Mbit/s at 30 frames per second.
            mMediaRecorder.setVideoEncodingBitRate(10000000);
            mMediaRecorder.setVideoFrameRate(30);
            mMediaRecorder.setVideoSize(mVideoSize.getWidth(), mVideoSize.getHeight());
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // Uses the same rotation formula as the JPEGs, so the video plays upright.
            mMediaRecorder.setOrientationHint(getJpegOrientation());
            mMediaRecorder.prepare();
            SurfaceTexture texture = mTextureView.getSurfaceTexture();
            texture.setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
            Surface previewSurface = new Surface(texture);
            Surface recorderSurface = mMediaRecorder.getSurface();
            // Set before the session is created, so onConfigured starts the recorder instead of
            // signalling CameraReady.
            mCameraMode = CameraMode.RECORD_VIDEO;
            mPreviewBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
            mPreviewBuilder.addTarget(previewSurface);
            mPreviewBuilder.addTarget(recorderSurface);
            // The recorder starts once the session is configured.
            createSession(Arrays.asList(previewSurface, recorderSurface));
            // true means the session was requested; recording starts in onConfigured.
            return true;
        } catch (IOException | CameraAccessException | RuntimeException e) {
            LogUtils.e(TAG, "startVideoRecord: " + e);
            // On failure the recorder is released and the photo preview rebuilt, since the old
            // session has already been closed.
            if (mMediaRecorder != null) {
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
            mCameraMode = CameraMode.TAKE_PHOTO;
            startPreview();
            return false;
        }
    }

    @Override
    public void stopVideoRecord() {
        if (mMediaRecorder == null) {
            return;
        }
        // Closing the session first stops frames from reaching the recorder's surface.
        closeSession();
        try {
            // stop throws RuntimeException when no valid data was recorded, for example right
            // after start; the error is only logged and the recorder is still released.
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "stopVideoRecord: " + e);
        }
        mMediaRecorder.release();
        mMediaRecorder = null;
        mCameraMode = CameraMode.TAKE_PHOTO;
        // Back in photo mode, so the new session includes the image reader again.
        startPreview();
    }

    @Override
    public void flashSwitchState(FlashState flashState) {
        mFlashState = flashState;
        // Before the first session there is no builder; the state is still kept and applied once
        // the preview starts.
        if (mPreviewBuilder != null) {
            applyModes(mPreviewBuilder);
            updatePreview();
        }
    }

    @Override
    public float getMaxZoom() {
        if (mCharacteristics == null) {
            return 1;
        }
        Float maxZoom = mCharacteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        // 1 means no digital zoom, which is also the answer before any camera is opened.
        return maxZoom == null ? 1 : maxZoom;
    }

    /**
     * Digital zoom, kept between 1 and getMaxZoom: the middle 1/scale of the sensor is shown.
     */
    @Override
    public void cameraZoom(float scale) {
        if (mCharacteristics == null) {
            return;
        }
        Rect active = mCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        if (active == null) {
            return;
        }
        // A 4000×3000 array with its origin at 0, zoomed by 2, gives a 2000×1500 crop at (1000,
        // 750); a scale of 0.5 is raised to 1.
        float zoom = Math.max(1, Math.min(scale, getMaxZoom()));
        int width = (int) (active.width() / zoom);
        int height = (int) (active.height() / zoom);
        int left = active.left + (active.width() - width) / 2;
        int top = active.top + (active.height() - height) / 2;
        mZoomRect = new Rect(left, top, left + width, top + height);
        if (mPreviewBuilder != null) {
            // Also kept in mZoomRect, so stills and later requests keep the zoom.
            mPreviewBuilder.set(CaptureRequest.SCALER_CROP_REGION, mZoomRect);
            updatePreview();
        }
    }

    /**
     * Focuses and meters on a point of the preview, in view coordinates.
     */
    public void requestFocus(int x, int y) {
        if (mCaptureSession == null || mPreviewBuilder == null || mCharacteristics == null
                || mTextureView == null || mTextureView.getWidth() == 0 || mTextureView.getHeight() == 0) {
            return;
        }
        Rect active = mCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        if (active == null) {
            return;
        }
        // The tap position as a fraction of the view, clamped to the range 0–1.
        float nx = Math.max(0, Math.min(1, (float) x / mTextureView.getWidth()));
        float ny = Math.max(0, Math.min(1, (float) y / mTextureView.getHeight()));
        // View point to sensor point, undoing the sensor's rotation.
        float sx;
        float sy;
        switch (mSensorOrientation) {
            // With the sensor at 90, a tap at the view's top-right corner (nx 1, ny 0) maps to the
            // sensor point (0, 0).
            case 90:
                sx = ny;
                sy = 1 - nx;
                break;
            case 180:
                sx = 1 - nx;
                sy = 1 - ny;
                break;
            case 270:
                sx = 1 - ny;
                sy = nx;
                break;
            default:
                sx = nx;
                sy = ny;
                break;
        }
        // A square whose side is one fifth of the array's shorter edge, clipped at the array
        // edges: for 4000×3000, half is 300, giving a 600×600 box.
        int half = Math.min(active.width(), active.height()) / 10;
        int cx = active.left + (int) (sx * active.width());
        int cy = active.top + (int) (sy * active.height());
        Rect area = new Rect(Math.max(active.left, cx - half), Math.max(active.top, cy - half),
                Math.min(active.right, cx + half), Math.min(active.bottom, cy + half));
        MeteringRectangle[] regions = {new MeteringRectangle(area, MeteringRectangle.METERING_WEIGHT_MAX - 1)};
        Integer maxAf = mCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
        Integer maxAe = mCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
        // Regions are set only when the device supports at least one AF or AE region.
        if (maxAf != null && maxAf > 0) {
            mPreviewBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, regions);
        }
        if (maxAe != null && maxAe > 0) {
            mPreviewBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, regions);
        }
        try {
            // AUTO replaces continuous focus so the lens settles on the tapped point; it stays in
            // the builder until applyModes runs on it again.
            mPreviewBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
            // One capture with TRIGGER_START begins the focus scan, and the trigger is set back to
            // IDLE before the repeating request; left at START, every repeated frame would restart
            // the scan.
            mPreviewBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
            mCaptureSession.capture(mPreviewBuilder.build(), null, mBackgroundHandler);
            mPreviewBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
            updatePreview();
        } catch (CameraAccessException | RuntimeException e) {
            LogUtils.e(TAG, "requestFocus: " + e);
        }
    }

    /**
     * Sets a capture request key (scene, effect, control mode…) on the preview and on later shots.
     */
    public <T> void setCameraBuilerMode(CaptureRequest.Key<T> key, T value) {
        // Stored first, so the value survives a new preview or recording session, even when no
        // builder exists yet.
        mModes.put(key, value);
        if (mPreviewBuilder != null) {
            mPreviewBuilder.set(key, value);
            updatePreview();
        }
    }

    /**
     * White balance from the bar: automatic white balance off, and channel gains for the colour
     * temperature.
     */
    @Override
    public void onAwbChanged(int kelvin) {
        if (mShowTextView != null) {
            mShowTextView.setText(kelvin + "K");
        }
        // Manual gains apply only with auto white balance off and the transform-matrix correction
        // mode, so all three keys are set together.
        setCameraBuilerMode(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_OFF);
        setCameraBuilerMode(CaptureRequest.COLOR_CORRECTION_MODE, CaptureRequest.COLOR_CORRECTION_MODE_TRANSFORM_MATRIX);
        setCameraBuilerMode(CaptureRequest.COLOR_CORRECTION_GAINS, CameraVideoActivity.colorTemperature(kelvin));
    }

    private final CameraDevice.StateCallback mStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull CameraDevice camera) {
            // A camera closed or switched away from while it was opening is closed at once.
            if (!camera.getId().equals(mCameraId)) {
                // If camera "0" is still opening when switchCamera has already asked for camera
                // "1", mCameraId is "1" and camera "0" is closed here; after closeCamera the id is
                // null and every device is closed.
                camera.close();
                return;
            }
            mCameraDevice = camera;
            startPreview();
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice camera) {
            camera.close();
            // Only the current device clears the field; a device that is no longer current is just
            // closed.
            if (camera == mCameraDevice) {
                mCameraDevice = null;
            }
        }

        @Override
        public void onError(@NonNull CameraDevice camera, int error) {
            LogUtils.e(TAG, "相机错误：" + error);
            camera.close();
            if (camera == mCameraDevice) {
                mCameraDevice = null;
            }
        }
    };

    /**
     * Copies each JPEG into the file at mPhotoPath and passes it on with the shot's orientation
     * and size.
     */
    private final ImageReader.OnImageAvailableListener mOnImageAvailableListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
            Image image = reader.acquireNextImage();
            if (image == null) {
                return;
            }
            // A JPEG image has one plane, which holds the compressed file bytes.
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            int width = image.getWidth();
            int height = image.getHeight();
            // The image is closed as soon as its bytes are copied, freeing one of the reader's two
            // slots.
            image.close();
            File file = CameraVideoActivity.getFileFromBytes(bytes, mPhotoPath);
            if (mTakePhotoListener != null) {
                mTakePhotoListener.onTakePhotoFinish(file, mJpegOrientation, width, height);
            }
        }
    };

    private String findCameraId(CameraType cameraType) throws CameraAccessException {
        // Returns the first id with the matching facing, in the order the system lists them, or
        // null when there is none.
        int facing = cameraType == CameraType.FRONT ? CameraCharacteristics.LENS_FACING_FRONT
                : CameraCharacteristics.LENS_FACING_BACK;
        for (String id : mCameraManager.getCameraIdList()) {
            Integer lensFacing = mCameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
            if (lensFacing != null && lensFacing == facing) {
                return id;
            }
        }
        return null;
    }

    /**
     * The largest size with the aspect ratio of aspect, at most 1920×1080; the first size when none
     * fits.
     */
    private static Size chooseSize(Size[] choices, Size aspect) {
        Size best = null;
        for (Size size : choices) {
            // Cross-multiplying tests for the same ratio without division: 1440×1080 against
            // 4000×3000 gives 1080×4000 = 1440×3000.
            if (size.getWidth() <= MAX_WIDTH && size.getHeight() <= MAX_HEIGHT
                    && (long) size.getHeight() * aspect.getWidth() == (long) size.getWidth() * aspect.getHeight()
                    && (best == null || size.getWidth() * size.getHeight() > best.getWidth() * best.getHeight())) {
                best = size;
            }
        }
        return best != null ? best : choices[0];
    }

    private void startPreview() {
        // Does nothing until both the device and the TextureView's surface exist; it runs from
        // onOpened, after a recording and from resumePreview.
        if (mCameraDevice == null || mTextureView == null || !mTextureView.isAvailable()
                || mPreviewSize == null || mImageReader == null) {
            return;
        }
        try {
            // Any old session is closed first; the new one gets the preview surface and the JPEG
            // reader surface, so stills need no change of session.
            closeSession();
            SurfaceTexture texture = mTextureView.getSurfaceTexture();
            texture.setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
            Surface previewSurface = new Surface(texture);
            mPreviewBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            mPreviewBuilder.addTarget(previewSurface);
            createSession(Arrays.asList(previewSurface, mImageReader.getSurface()));
        } catch (CameraAccessException | RuntimeException e) {
            LogUtils.e(TAG, "startPreview: " + e);
        }
    }

    private void createSession(List<Surface> outputs) throws CameraAccessException {
        mCameraDevice.createCaptureSession(outputs, new CameraCaptureSession.StateCallback() {
            @Override
            public void onConfigured(@NonNull CameraCaptureSession session) {
                // The device may have been closed while the session was being configured, and then
                // nothing is sent.
                if (mCameraDevice == null) {
                    return;
                }
                mCaptureSession = session;
                // Flash, zoom and modes that were set before the session existed are applied here.
                applyModes(mPreviewBuilder);
                updatePreview();
                if (mCameraMode == CameraMode.RECORD_VIDEO && mMediaRecorder != null) {
                    mMediaRecorder.start();
                } else {
                    // CameraReady is posted to the main thread and is not called for recording
                    // sessions.
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCameraReady != null) {
                                mCameraReady.onCameraReady();
                            }
                        }
                    });
                }
            }

            @Override
            public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                LogUtils.e(TAG, "相机预览配置失败");
            }
        }, mBackgroundHandler);
    }

    private void closeSession() {
        if (mCaptureSession != null) {
            mCaptureSession.close();
            mCaptureSession = null;
        }
    }

    private void updatePreview() {
        if (mCaptureSession == null || mPreviewBuilder == null) {
            return;
        }
        try {
            // The repeating request resends the builder's current values on every frame, so each
            // setting change calls this to take effect.
            mCaptureSession.setRepeatingRequest(mPreviewBuilder.build(), null, mBackgroundHandler);
        } catch (CameraAccessException | RuntimeException e) {
            LogUtils.e(TAG, "updatePreview: " + e);
        }
    }

    /**
     * Focus, flash, zoom and the modes set so far, on a new request.
     */
    private void applyModes(CaptureRequest.Builder builder) {
        // Each new request starts in continuous focus, which also replaces an AUTO mode left on
        // the builder by a tap to focus.
        builder.set(CaptureRequest.CONTROL_AF_MODE, mCameraMode == CameraMode.RECORD_VIDEO
                ? CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO : CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
        if (mFlashState == FlashState.OPEN && mCameraMode == CameraMode.RECORD_VIDEO) {
            // A video has no single flash moment, so the light stays on.
            builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
            builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
        } else if (mFlashState == FlashState.OPEN) {
            // In photo mode, OPEN fires the flash on each shot instead of turning on a torch.
            builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
        } else if (mFlashState == FlashState.AUTO) {
            builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
        } else {
            // CLOSE turns the flash off, including a torch left on by recording.
            builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
            builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
        }
        if (mZoomRect != null) {
            builder.set(CaptureRequest.SCALER_CROP_REGION, mZoomRect);
        }
        // The modes run last, in insertion order, so a key such as CONTROL_AE_MODE set through
        // setCameraBuilerMode overrides the flash choice above.
        for (Map.Entry<CaptureRequest.Key<?>, Object> entry : mModes.entrySet()) {
            setKey(builder, entry.getKey(), entry.getValue());
        }
    }

    /**
     * The map loses each key's type parameter; the cast restores it, relying on
     * setCameraBuilerMode having stored a value of the key's type.
     */
    @SuppressWarnings("unchecked")
    private static <T> void setKey(CaptureRequest.Builder builder, CaptureRequest.Key<T> key, Object value) {
        builder.set(key, (T) value);
    }

    /**
     * JPEG (and video) rotation from the sensor orientation and the display rotation.
     */
    private int getJpegOrientation() {
        int degrees = ORIENTATIONS.get(mDeviceRotation);
        Integer facing = mCharacteristics == null ? null : mCharacteristics.get(CameraCharacteristics.LENS_FACING);
        if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
            degrees = -degrees;
        }
        // Front cameras mirror, so the display rotation is added instead of subtracted. A back
        // sensor at 90 with ROTATION_90 gives (90 - 90 + 360) % 360 = 0, and a front sensor at 270
        // with ROTATION_90 gives (270 + 90 + 360) % 360 = 0.
        return (mSensorOrientation - degrees + 360) % 360;
    }
}
