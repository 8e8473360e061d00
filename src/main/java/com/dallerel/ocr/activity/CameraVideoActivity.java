/*
 * Drives a camera screen that takes still photos (with a path for recording and replaying short
 * clips), or plays a given video file when launched for playback. main binds the views, initView
 * picks camera or playback setup, and onResume and onPause open and close the camera through
 * CameraHelper or pause the player, depending on TEXTURE_STATE. A shutter tap goes to
 * recordVideoOrTakePhoto, and CameraHelper reports the shot back through onTakePhotoFinish. That
 * callback compresses the photo with Luban and then, by feature, sends it to a crop, batch or
 * detail screen, or to a worker thread that crops it, uploads it, has the server convert it to PDF
 * and downloads the result. Pinch zoom, the zoom bar and tap-to-focus share state through the
 * inner CameraTouch and FoucesAnimation classes, which the touch listener on both menus feeds.
 */
package com.dallerel.ocr.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.RggbChannelVector;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.weltalix.library.fileviewer.FileViewer;
import com.weltalix.library.fileviewer.tbs.TBSFileViewActivity;
import com.dallerel.ocr.App;
import com.dallerel.ocr.R;
import com.dallerel.ocr.adapter.EffectAdapter;
import com.dallerel.ocr.adapter.MenuAdapter;
import com.dallerel.ocr.adapter.MenuAdapter2;
import com.dallerel.ocr.adapter.SenseAdapter;
import com.dallerel.ocr.bean.AppConfigBean;
import com.dallerel.ocr.bean.BaseBean;
import com.dallerel.ocr.bean.HansUseAuthBean;
import com.dallerel.ocr.bean.OfficeToPdfBean;
import com.dallerel.ocr.common.AbsActivity;
import com.dallerel.ocr.common.GlideImageEngine;
import com.dallerel.ocr.custom.AutoFitTextureView;
import com.dallerel.ocr.custom.AutoLocateHorizontalView;
import com.dallerel.ocr.custom.AwbSeekBar;
import com.dallerel.ocr.event.RefreshFileListEvent;
import com.dallerel.ocr.network.RetrofitManager;
import com.dallerel.ocr.utils.BitmapUtils;
import com.dallerel.ocr.utils.CommonUtils;
import com.dallerel.ocr.utils.Constants;
import com.dallerel.ocr.utils.DownloadUtilss;
import com.dallerel.ocr.utils.FileUriUtils;
import com.dallerel.ocr.utils.HttpUtils;
import com.dallerel.ocr.utils.LogUtils;
import com.dallerel.ocr.utils.OcrHttpCallBack;
import com.dallerel.ocr.utils.ToastUtil;
import com.dallerel.ocr.utils.cameravideo.CameraHelper;
import com.dallerel.ocr.utils.cameravideo.ICamera2;
import com.dallerel.ocr.utils.cameravideo.IVideoControl;
import com.dallerel.ocr.utils.cameravideo.VideoPlayer;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

/**
 * Camera screen for the OCR features. The bottom menu (videoMenu) picks a feature, and at position
 * 2 a second menu (menu) picks a document type. Photos collect in the static fileList, which every
 * instance shares and which outlives finish(). The screen that takes the photos over empties it,
 * and every other exit empties it here.
 */
public class CameraVideoActivity extends AbsActivity implements
        IVideoControl.PlaySeekTimeListener, IVideoControl.PlayStateListener,
        ICamera2.TakePhotoListener, SensorEventListener, ICamera2.CameraReady, AutoLocateHorizontalView.OnSelectedPositionChangedListener, View.OnClickListener {
    private static final String TAG = "CameraVideoActivity";

    /*
     * 已拍摄或选择的图片
     */
    public static List<File> fileList = new ArrayList<>();

    /*
     * 拍摄或录制状态
     * 0 预览状态
     * 1 录制视频
     * 2 拍摄照片
     * 3 播放视频
     */
    public int TEXTURE_STATE = 0;

    /*
     * 启动界面
     * 0 选择拍照或录制视频按钮的点击界面
     * 1 选择视频播放按钮的点击界面
     */
    private int MODE;

    /*
     * 拍摄模式
     * 1 录制视频
     * 2 拍摄图片
     */
    private int NOW_MODE = 2;

    /*
     * 当前摄像头模式。
     */
    private ICamera2.CameraType mNowCameraType = ICamera2.CameraType.BACK;

    /*
     * 底部功能菜单布局
     */
    private RelativeLayout mLayoutBottom;

    /*
     * 自动显示隐藏的layout
     */
    private List<View> mLayoutList;

    /*
     * 底部功能菜单的显示动画
     */
    private TranslateAnimation mShowAction;

    /*
     * 视频播放对象。
     */
    private VideoPlayer mVideoPlayer;

    /*
     * 拍摄照片保存路径。
     */
    private String mCameraPath;

    /*
     * 录制视频保存路径。
     */
    private String mVideoPath;

    /*
     * 相机操作帮助对象
     */
    private CameraHelper cameraHelper;

    /*
     * 视频菜单。
     */
    private AutoLocateHorizontalView videoMenu;
    /**
     * Second menu, shown only while videoMenu sits at position 2. Its eight positions match the
     * certificates list built in initCameraMode, and its selection listener there swaps the guide
     * panel inside content and sets burst mode for the ID card.
     */
    private AutoLocateHorizontalView menu;

    /*
     * 当前选中的菜单position
     */
    private int mMenuPosition;
    /**
     * Last position picked in menu, and meaningful only while mMenuPosition is 2.
     * onTakePhotoFinish reads 0 as the two-sided ID card flow (front, then back, then postIdCard)
     * and any other value as the single-page flow through postOther.
     */
    private int mCertificatesPosition;

    /*
     * 菜单adapter
     */
    private MenuAdapter mMenuAdapter;

    /**
     * Adapter for menu, built from the certificates list; its order is the order that
     * mCertificatesPosition counts in.
     */
    private MenuAdapter2 mCertificatesMenuAdapter;

    /*
     * 预览视频控件。
     */
    private AutoFitTextureView videoTexture;

    /*
     * 开始录制时显示的seekbar
     */
    private SeekBar videoRecordSeekBar;

    /*
     * 显示录像时间。
     */
    private TextView videoTime;

    /*
     * 设置闪光灯
     */
    private ImageView videoSwitchFlash;
    /**
     * Gallery button. Outside burst mode it opens the Matisse picker; in burst mode it hands the
     * photos taken so far to PhotoDetailActivity. It is hidden at position 2 and after a non-burst
     * photo has been compressed.
     */
    private ImageView choose;
    /**
     * File picker button, made visible only at feature position 7 and hidden once any compressed
     * photo arrives.
     */
    private ImageView choose_file;
    /**
     * Shows fileList.size(); it is refreshed after every photo added in onTakePhotoFinish and
     * after a delete, and made visible in burst mode.
     */
    private TextView photo_num;

    /*
     * 切换摄像头
     */
    private ImageView videoSwitchCamera;

    /*
     * 播放视频
     */
    private ImageButton videoPlay;

    /**
     * Frame overlay drawn over the preview for document shots. Its image switches between the ID
     * card front and back outlines, and its on-screen width at capture time becomes the crop width
     * in postIdCard.
     */
    private ImageView quyu;
    /**
     * Holds the guide panel for the current document type. While it is visible the shutter click
     * does nothing; tapping the panel hides it and shows quyu instead.
     */
    private RelativeLayout content;

    /*
     * 显示选择的照片或视频
     */
    private ImageView videoPhoto;

    /*
     * 保存视频。
     */
    private ImageButton videoSave;

    /*
     * 我的界面中的播放按钮
     */
    private ImageButton videoMinePlay;

    /*
     * 删除视频。
     */
    private ImageButton videoDelete;

    /*
     * 视频播放过程中的seekBar
     */
    private SeekBar videoSeekBar;

    /*
     * 视频播放过程中显示时间的控件
     */
    private TextView videoSeekTime;

    /*
     * 录制界面中的提示点击文字
     */
    private TextView videoHintText;

    /*
     * 拍照或录制视频按钮。
     */
    private ImageButton videoRecord;

    /*
     * 保存图片按钮
     */
    private ImageView save;

    /*
     * 点击屏幕显示的聚焦效果
     */
    private ImageView videoFouces;

    /*
     * scaleBar– 显示几个按钮和一个seekBar
     * 缩放时显示
     * 2秒之后隐藏
     */
    private SeekBar videoScale;
    /**
     * Holds the zoom SeekBar. It is shown when a second finger goes down and hidden by
     * SeekBarLayoutRunnalbe two seconds after a pinch or a bar drag ends.
     */
    private RelativeLayout videoScaleBarLayout;
    private ImageView videoAdd;
    private ImageView videoMinus;

    /*
     * 底部菜单布局
     */
    LinearLayout layoutAe;
    private LinearLayout llEffect;
    private RecyclerView evEffectList;   //滤镜列表
    private LinearLayout llSense;
    private RecyclerView evSenseList;   //场景模式列表
    private SeekBar sbAe;
    private LinearLayout llAWBSetting;
    private SeekBar sbAWB;
    /**
     * Gets CameraHelper itself as its change listener in initView, so moving it goes straight to
     * the helper without passing through this class.
     */
    private AwbSeekBar sbAwb;
    private LinearLayout ll_more;
    LinearLayout layoutAwb;
    Switch switchAe;
    TextView tvSbTxt;
    /**
     * The layout showLayout slides in when it is called with isInitLayout false.
     */
    RelativeLayout rlCamera;

    /**
     * Scene-mode list adapter; initListener passes its item positions on as CONTROL_SCENE_MODE
     * values.
     */
    private SenseAdapter sAdapter;
    /**
     * Effect list adapter; initListener maps its nine positions to effect constants through a
     * switch.
     */
    private EffectAdapter effectAdapter;

    /*
     * 聚焦动画
     */
    private FoucesAnimation mFoucesAnimation;

    private AlphaAnimation mAlphaInAnimation;
    private AlphaAnimation mAlphaOutAnimation;

    /*
     * 拍摄和录制视频的监听
     */
    private boolean hasRecordClick = false;  // 控制点击录制
    /**
     * True between a successful startVideoRecord and the next shutter tap, which stops the
     * recording; recordVideoOrTakePhoto uses it to choose between starting and stopping.
     */
    private boolean hasRecording = false;   // 录制中为true
    /**
     * Set when a clip starts playing through playVideo or the surface listener, and cleared in
     * onCompletionListener.
     */
    private boolean hasPlaying = false;  // 播放中为true

    /*
     * 聚焦效果移除的Runnable
     */
    private Runnable mImageFoucesRunnable = new Runnable() {
        @Override
        public void run() {
            // Posted 500 ms after each focus tap by imageFoucesDelayedHind and removed first by
            // removeImageFoucesRunnable, so when taps come quickly only the last tap's hide runs.
            videoFouces.setVisibility(View.GONE);
        }
    };

    /*
     * 滑动条布局消失Runnable
     */
    private Runnable SeekBarLayoutRunnalbe = new Runnable() {
        @Override
        public void run() {
            // Posted by seekBarDelayedHind only if removeSeekBarRunnable has set isCanHind since
            // the last hide request, so the bar hides 2 s after a drag or pinch ends.
            videoScaleBarLayout.setVisibility(View.GONE);
        }
    };

    /*
     * 隐藏播放界面Runable
     */
    private Runnable mHindViewRunnable = new Runnable() {
        @Override
        public void run() {
            // Posted 3 s after the playback controls are shown or a seek ends, and removed when a
            // seek drag starts, so the controls stay up while the user drags.
            hindPlayView();
        }
    };

    /*
     * 录制时间
     */
    private Disposable mDisposable;

    /*
     * 移动缩放对象
     */
    private CameraTouch mCameraTouch;

    /*
     * 调焦条是否隐藏
     */
    private boolean isCanHind;
    /**
     * These are the values of MODE read from the "mode" extra. MODE_CAMERA opens the camera;
     * MODE_VIDEO plays the file given as "videoPath". NOW_MODE is compared with MODE_VIDEO too,
     * where 1 means video recording.
     */
    private int MODE_CAMERA = 0;
    private int MODE_VIDEO = 1;
    /**
     * postOther and postIdCard use these as the x, width, y and height of the crop passed to
     * Bitmap.createBitmap. onTakePhotoFinish puts the overlay width in cropX, and postIdCard reads
     * it before overwriting it.
     */
    private int cropX, cropWidth, cropY, cropHeight;
    /**
     * Rebuilt for each compressed photo in onTakePhotoFinish; its compress listener holds the
     * branching that decides where that photo goes next.
     */
    private Luban.Builder mLubanBuilder;

    /**
     * Start positions for videoMenu and menu, read from the SKIP and SKIP2 extras; the electronic
     * evidence button restarts this screen with SKIP 9.
     */
    private int startMenuPosition, startCertificatesPosition;

    //连拍模式
    private boolean isContinu;

    /**
     * Function list from the app config, taken from App when it is cached or set when the config
     * request answers. The PDF flows in onTakePhotoFinish iterate over it to find the feature id
     * for hansUseAuth, so it has to be loaded by the time a photo reaches them.
     */
    private List<AppConfigBean.DataBean.InfoBean.FunctionsBean> functions;

    /**
     * flash is the flash-mode picker panel; each of the three rows sets a mode, updates
     * videoSwitchFlash and hides the panel again.
     */
    private View flash, rl_flash_auto, rl_flash_open, rl_flash_close;

    /*
     * 根据色温计算RGGB通道增益
     */
    public static RggbChannelVector colorTemperature(int whiteBalance) {
        // whiteBalance / 100 is integer division, so the curves work in whole hundreds: 6550 and
        // 6500 both give 65, and anything below 100 gives 0.
        float temperature = whiteBalance / 100;
        float red;
        float green;
        float blue;

        //红色
        if (temperature <= 66) {
            // At 66 or below red is always full.
            red = 255;
        } else {
            // Above 66 red falls along a power curve of the excess over 60 and is clamped to
            // 0..255; for example 100 gives 40^-0.1332 × 329.70 ≈ 201.7.
            red = (float) (Math.pow(temperature - 60, -0.1332047592) * 329.698727446);
            if (red < 0) {
                red = 0;
            }
            if (red > 255) {
                red = 255;
            }
        }

        //绿色
        if (temperature <= 66) {
            // Green uses a log curve up to 66 and a power curve above. For 65: ln 65 × 99.47 −
            // 161.12 ≈ 254.1. A temperature of 0 makes Math.log return negative infinity, which
            // the clamp below turns into 0.
            green = (float) (Math.log(temperature) * 99.4708025861 - 161.1195681661);
        } else {
            green = (float) (Math.pow(temperature - 60, -0.0755148492) * 288.1221695283);
        }
        if (green < 0) {
            green = 0;
        }
        if (green > 255) {
            green = 255;
        }

        //蓝色
        if (temperature >= 66) {
            // Blue is full from 66 up and zero at 19 or below. In between it is ln(t − 10) ×
            // 138.52 − 305.04, clamped, so 65 gives ln 55 × 138.52 − 305.04 ≈ 250.0.
            blue = 255;
        } else if (temperature <= 19) {
            blue = 0;
        } else {
            blue = (float) (Math.log(temperature - 10) * 138.5177312231 - 305.0447927307);
            if (blue < 0) {
                blue = 0;
            }
            if (blue > 255) {
                blue = 255;
            }
        }
        Log.e(TAG, "red=" + red + ", green=" + green + ", blue=" + blue + ", paroess:" + whiteBalance);
        // Red and blue are doubled and green goes unscaled into both green channels, so the red
        // and blue gains run 0..2 and green 0..1. With whiteBalance 6500 the vector is about (2.0,
        // 0.997, 0.997, 1.961).
        return new RggbChannelVector((red / 255) * 2, (green / 255), (green / 255), (blue / 255) * 2);
    }

    @Override
    protected void main() {
        super.main();
        // The config is requested only when App holds none. The answer arrives asynchronously, so
        // functions stays null until the success callback runs, and a non-zero code leaves both
        // App and functions unset.
        if (App.getConfigBean() == null) {
            RetrofitManager.getInstance("").getConfig(new Consumer<AppConfigBean>() {
                @Override
                public void accept(AppConfigBean appConfigBean) throws Exception {
                    if (appConfigBean.getData().getCode() == 0) {
                        App.setConfigBean(appConfigBean);
                        functions = App.getConfigBean().getData().getInfo().get(0).getFunctions();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    ToastUtil.show("config获取失败");
                }
            });
        } else {
            // Only the first info entry's function list is used, in both branches.
            functions = App.getConfigBean().getData().getInfo().get(0).getFunctions();
        }
        // Both extras default to 0, so a plain launch starts on the first feature and the first
        // document type.
        startMenuPosition = getIntent().getIntExtra("SKIP", 0);
        startCertificatesPosition = getIntent().getIntExtra("SKIP2", 0);
        quyu = findViewById(R.id.quyu);
        flash = findViewById(R.id.flash);
        rl_flash_auto = findViewById(R.id.rl_flash_auto);
        rl_flash_auto.setOnClickListener(this);
        rl_flash_close = findViewById(R.id.rl_flash_close);
        rl_flash_close.setOnClickListener(this);
        rl_flash_open = findViewById(R.id.rl_flash_open);
        rl_flash_open.setOnClickListener(this);
        findViewById(R.id.heka).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        content = findViewById(R.id.content);
        photo_num = findViewById(R.id.photo_num);
        ll_more = findViewById(R.id.ll_more);
        choose = findViewById(R.id.choose);
        choose.setOnClickListener(this);

        findViewById(R.id.qrcode).setOnClickListener(this);
        videoPhoto = findViewById(R.id.video_photo);
        videoTexture = findViewById(R.id.video_texture);
        videoTexture.setOnClickListener(this);
        videoRecordSeekBar = findViewById(R.id.video_record_seek_bar);
        videoTime = findViewById(R.id.video_time);
        videoSwitchFlash = findViewById(R.id.video_switch_flash);
        videoSwitchFlash.setOnClickListener(this);
        videoSwitchCamera = findViewById(R.id.video_switch_camera);
        videoSwitchCamera.setOnClickListener(this);
        videoPlay = findViewById(R.id.video_play);
        videoDelete = findViewById(R.id.video_delete);
        videoDelete.setOnClickListener(this);
        choose_file = findViewById(R.id.choose_file);
        choose_file.setOnClickListener(this);
        findViewById(R.id.electronic_evidence).setOnClickListener(this);
        videoMenu = findViewById(R.id.video_menu);
        menu = findViewById(R.id.menu);
        videoRecord = findViewById(R.id.video_record);
        videoRecord.setOnClickListener(this);
        videoSave = findViewById(R.id.video_save);
        videoSave.setOnClickListener(this);
        videoMinePlay = findViewById(R.id.video_mine_play);
        videoSeekBar = findViewById(R.id.video_seek_bar);
        videoSeekTime = findViewById(R.id.video_seek_time);
        videoHintText = findViewById(R.id.video_hint_text);
        videoHintText.setOnClickListener(this);
        save = findViewById(R.id.save);
        save.setOnClickListener(this);
        videoFouces = findViewById(R.id.video_fouces);
        videoMinus = findViewById(R.id.video_minus);
        videoScale = findViewById(R.id.video_scale);
        videoAdd = findViewById(R.id.video_add);
        videoScaleBarLayout = findViewById(R.id.video_scale_bar_layout);
        mLayoutBottom = findViewById(R.id.layout_bottom);
        layoutAe = findViewById(R.id.layout_ae);
        llEffect = findViewById(R.id.layout_effect);
        evEffectList = findViewById(R.id.rv_effect_list);
        llSense = findViewById(R.id.layout_sense);
        evSenseList = findViewById(R.id.rv_sense_list);
        sbAe = findViewById(R.id.sb_ae);
        llAWBSetting = findViewById(R.id.layout_setting);
        sbAWB = findViewById(R.id.awb_seek_bar);
        sbAwb = findViewById(R.id.sb_awb);
        layoutAwb = findViewById(R.id.layout_awb);
        rlCamera = findViewById(R.id.rl_camera);
        switchAe = findViewById(R.id.switch_ae);
        tvSbTxt = findViewById(R.id.txt_sb_txt);
        // initView must follow all the bindings above, and initData must follow initView, because
        // initData reads the cameraHelper that initCameraMode creates.
        initView();
        initData();
    }


    /*
     * 初始化UI布局
     */
    protected void initView() {
        // Order matters, because showLayout indexes this list by position: 0 is the bottom bar, 1
        // the AE layout, 2 the AWB layout, 3 effects, 4 scenes and 5 the AWB settings.
        mLayoutList = new LinkedList<View>();
        mLayoutList.clear();
        mLayoutList.add(mLayoutBottom);
        mLayoutList.add(layoutAe);
        mLayoutList.add(layoutAwb);
        mLayoutList.add(llEffect);
        mLayoutList.add(llSense);
        mLayoutList.add(llAWBSetting);

        //显示隐藏动画
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f);
        // The animation slides a view down from one full height above its place into its place in
        // 100 ms; showLayout plays it on the layout it reveals.
        mShowAction.setDuration(100);

        // One player serves both the replay after a recording and the whole of video mode.
        mVideoPlayer = new VideoPlayer();
        mVideoPlayer.setPlaySeekTimeListener(this);

        // Mode 0, also the default, sets up the camera; mode 1 sets up playback of the file named
        // by the videoPath extra.
        MODE = getIntent().getIntExtra("mode", 0);
        if (MODE == MODE_CAMERA) {
            initCameraMode();
        } else if (MODE == MODE_VIDEO) {
            mVideoPath = getIntent().getStringExtra("videoPath");
            initVideoMode();
        }
        mFoucesAnimation = new FoucesAnimation();
        mAlphaInAnimation = new AlphaAnimation(0.0f, 1.0f);
        mAlphaInAnimation.setDuration(500);
        mAlphaOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        mAlphaOutAnimation.setDuration(500);
        // CameraHelper listens to the AWB bar directly, so this has to come after the mode setup
        // above, which creates the helper.
        sbAwb.setmOnAwbSeekBarChangeListener(cameraHelper);

        // Each horizontal list gets its own layout manager, since a LinearLayoutManager can be
        // attached to only one RecyclerView.
        LinearLayoutManager senseLayoutManager = new LinearLayoutManager(this);
        senseLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager effectLayoutManager = new LinearLayoutManager(this);
        effectLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        evSenseList.setLayoutManager(senseLayoutManager);
        evEffectList.setLayoutManager(effectLayoutManager);
        sAdapter = new SenseAdapter(this, Constants.senseArr);
        effectAdapter = new EffectAdapter(this, Constants.effectArr);
        evSenseList.setAdapter(sAdapter);
        evEffectList.setAdapter(effectAdapter);

        // initListener registers click listeners on both adapters, so it has to run after they
        // exist.
        initListener();
    }


    /**
     * Picks the supported preview size whose height/width is closest to the screen's x/y. For a
     * 1080×1920 screen x/y is 0.5625, and a 1920×1080 size gives 1080/1920 = 0.5625, a difference
     * of 0. The test is a strict <, so on a tie the earlier size in the list wins.
     */
    private Point getBestCameraResolution(Camera.Parameters parameters, Point screenResolution) {
        float tmp = 0f;
        float mindiff = 100f;
        float x_d_y = (float) screenResolution.x / screenResolution.y;
        Camera.Size best = null;
        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        for (Camera.Size s : supportedPreviewSizes) {
            tmp = Math.abs(((float) s.height / s.width) - x_d_y);
            if (tmp < mindiff) {
                mindiff = tmp;
                best = s;
            }
        }
        return new Point(best.width, best.height);
    }

    protected void initData() {
        // Fresh file paths for the next photo and video. This runs again after a delete. Video
        // mode keeps the "videoPath" it plays.
        if (MODE == MODE_VIDEO) {
            return;
        }
        // recordVideoOrTakePhoto takes a photo only while mCameraPath is non-null; this first
        // value satisfies that check, and a new path is fetched just before each shot anyway.
        mCameraPath = cameraHelper.getPhotoFilePath();
        mVideoPath = cameraHelper.getVideoFilePath();
    }

    /*
     * 视频界面
     */
    private void initVideoMode() {
        // Playback mode hides every camera control and the shutter, leaving only the texture, the
        // play controls and the seek bar in use.
        hindMenu();
        hindSwitchCamera();
        hindVideoRecordSeekBar();
        // Only playback mode listens for start and completion, which size the texture to the clip
        // and swap the play and pause icons.
        mVideoPlayer.setPlayStateListener(this);
        videoRecord.setVisibility(View.GONE);
        videoHintText.setVisibility(View.GONE);

        // 播放视频布局
        videoTexture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoMinePlay.getVisibility() == View.VISIBLE) {
                    hindPlayView();
                } else {
                    showPlayView();
                    videoTexture.postDelayed(mHindViewRunnable, 3000);
                }
            }
        });

        // seekbar
        videoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private int progress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are remembered, so the progress updates that onSeekTime pushes
                // never trigger a seek.
                if (fromUser) {
                    this.progress = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                videoTexture.removeCallbacks(mHindViewRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek happens once, on release, to the last dragged value in the player's
                // units (milliseconds, as onSeekTime reports them); a bare tap without a drag
                // seeks to the previous drag value, or to 0.
                mVideoPlayer.seekTo(progress);
                videoTexture.postDelayed(mHindViewRunnable, 3000);
            }
        });
    }

    /*
     * 拍摄界面
     */
    private void initCameraMode() {
        // With a permission missing, they are asked for; the flag makes the onPause that the
        // permission dialog causes return early, without closing the camera or pausing playback.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //表示未授权时
            isNoPremissionPause = true;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
        initCamera(mNowCameraType);
        // The helper starts in photo mode, matching NOW_MODE 2. Shots come back through
        // onTakePhotoFinish, and onCameraReady enables the shutter once the camera is up.
        cameraHelper = new CameraHelper(this);
        cameraHelper.setCameraState(ICamera2.CameraMode.TAKE_PHOTO);
        cameraHelper.setTakePhotoListener(this);
        cameraHelper.setCameraReady(this);
        cameraHelper.setShowTextView(tvSbTxt);
        // Looping applies to the replay shown after a clip is recorded.
        mVideoPlayer.setLoopPlay(true);
        // Feature labels in videoMenu order. The numeric position checks in this class rely on it:
        // 2 shows the document menu, 4 and 9 collect photos uncompressed, 7 shows the file picker
        // button, 8 goes straight to PhotoDetailActivity, and 10 takes the single-page PDF flow.
        List<String> specifics = new ArrayList<String>();
        List<String> certificates = new ArrayList<String>();
        specifics.add("拍图识字");
        specifics.add("表格识别");
        specifics.add("证件扫描");
        specifics.add("拍照翻译");
        specifics.add("连拍模式");
        specifics.add("植物识别");
        specifics.add("动物识别");
        specifics.add("图片转PDF");
        specifics.add("单张拍摄");
        specifics.add("电子证据");
        specifics.add("票据扫描");
        // Document types in menu order; the listener below has one case for each of positions 0 to
        // 7.
        certificates.add("身份证");
        certificates.add("银行卡");
        certificates.add("营业执照");
        certificates.add("护照");
        certificates.add("驾驶证");
        certificates.add("行驶证");
        certificates.add("房产证");
        certificates.add("户口本");

        mMenuAdapter = new MenuAdapter(this, specifics, videoMenu);
        mCertificatesMenuAdapter = new MenuAdapter2(this, certificates, menu);
        menu.setPos(startCertificatesPosition);
        menu.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        menu.setAdapter(mCertificatesMenuAdapter);
        menu.setOnSelectedPositionChangedListener(new AutoLocateHorizontalView.OnSelectedPositionChangedListener() {
            @Override
            public void selectedPositionChanged(int position) {
                // Each selection hides the frame and shows the guide panel again, so the guide for
                // the new type always comes first.
                quyu.setVisibility(View.GONE);
                //该处的position是变动的
                mCertificatesPosition = position;
                content.setVisibility(View.VISIBLE);
                switch (position) {
                    case 0:

                        // With attachToRoot false, inflate returns the panel itself, sized by
                        // content's layout params; it is added only after the previous panel has
                        // been removed.
                        View idCardPanel = LayoutInflater.from(mContext).inflate(R.layout.view_idcard, content, false);
                        content.removeAllViews();
                        content.addView(idCardPanel);
                        // Tapping the panel dismisses it and shows the frame. Only the ID card
                        // uses its own front outline; every other type shares camera_mask.
                        // onTakePhotoFinish later switches the ID frame to the back outline.
                        content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                content.setVisibility(View.GONE);
                                quyu.setVisibility(View.VISIBLE);
                                quyu.setImageResource(R.mipmap.camera_idcard_front);
                            }
                        });

                        break;
                    case 1:
                        View bankCardPanel = LayoutInflater.from(mContext).inflate(R.layout.view_bankcard, content, false);
                        content.removeAllViews();
                        content.addView(bankCardPanel);
                        content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                content.setVisibility(View.GONE);
                                quyu.setVisibility(View.VISIBLE);
                                quyu.setImageResource(R.mipmap.camera_mask);
                            }
                        });
                        break;
                    case 2:
                        View businessLicensePanel = LayoutInflater.from(mContext).inflate(R.layout.view_business_license, content, false);
                        content.removeAllViews();
                        content.addView(businessLicensePanel);
                        content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                content.setVisibility(View.GONE);
                                quyu.setVisibility(View.VISIBLE);
                                quyu.setImageResource(R.mipmap.camera_mask);
                            }
                        });
                        break;
                    case 3:
                        View passportPanel = LayoutInflater.from(mContext).inflate(R.layout.view_passport, content, false);
                        content.removeAllViews();
                        content.addView(passportPanel);
                        content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                content.setVisibility(View.GONE);
                                quyu.setVisibility(View.VISIBLE);
                                quyu.setImageResource(R.mipmap.camera_mask);
                            }
                        });
                        break;
                    case 4:
                        View drivingLicensePanel = LayoutInflater.from(mContext).inflate(R.layout.view_driving_license, content, false);
                        content.removeAllViews();
                        content.addView(drivingLicensePanel);
                        content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                content.setVisibility(View.GONE);
                                quyu.setVisibility(View.VISIBLE);
                                quyu.setImageResource(R.mipmap.camera_mask);
                            }
                        });
                        break;
                    case 5:
                        View vehicleLicensePanel = LayoutInflater.from(mContext).inflate(R.layout.view_driving_license2, content, false);
                        content.removeAllViews();
                        content.addView(vehicleLicensePanel);
                        content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                content.setVisibility(View.GONE);
                                quyu.setVisibility(View.VISIBLE);
                                quyu.setImageResource(R.mipmap.camera_mask);
                            }
                        });
                        break;
                    case 6:
                        View propertyPanel = LayoutInflater.from(mContext).inflate(R.layout.view_porpetry, content, false);
                        content.removeAllViews();
                        content.addView(propertyPanel);
                        content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                content.setVisibility(View.GONE);
                                quyu.setVisibility(View.VISIBLE);
                                quyu.setImageResource(R.mipmap.camera_mask);
                            }
                        });
                        break;
                    case 7:
                        View householdRegisterPanel = LayoutInflater.from(mContext).inflate(R.layout.view_registered_book, content, false);
                        content.removeAllViews();
                        content.addView(householdRegisterPanel);
                        content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                content.setVisibility(View.GONE);
                                quyu.setVisibility(View.VISIBLE);
                                quyu.setImageResource(R.mipmap.camera_mask);
                            }
                        });
                        break;
                }

                // Burst mode is on only for the ID card while the document feature is selected, so
                // front and back both collect in fileList before postIdCard; choosing any other
                // type turns it off.
                if (position == 0 && mMenuPosition == 2) {
                    isContinu = true;
                } else {
                    isContinu = false;
                }
            }
        });
        // Same handler as on videoMenu. It returns false for single-finger events, so the menu
        // still scrolls, and it reports pinches to mCameraTouch.
        menu.setOnTouchListener(new HorizontalViewTouchListener());

        //设置菜单目录
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        videoMenu.setPos(startMenuPosition);
        videoMenu.setLayoutManager(manager);
        videoMenu.setAdapter(mMenuAdapter);
        // Selections on videoMenu go to this activity's selectedPositionChanged.
        videoMenu.setOnSelectedPositionChangedListener(this);
        // Created before the touch listeners are attached, since they call it directly.
        mCameraTouch = new CameraTouch();
        videoMenu.setOnTouchListener(new HorizontalViewTouchListener());
        // Sensors are registered only in camera mode, and only when an orientation sensor exists.
        registerSensor();
        initScaleSeekbar();
    }

    /**
     * The picked file comes back through onActivityResult under REQUEST_CODE_CHOOSE_FILE.
     */
    public void chooseFile() {
        Intent intent = new Intent(mContext, ChooseFileActivity.class);
        startActivityForResult(intent, REQUEST_CODE_CHOOSE_FILE);
    }

    /*
     * 初始化摄像头
     */
    private void initCamera(ICamera2.CameraType type) {
        // Nothing happens until cameraHelper exists and the camera permission is granted; onResume
        // and the surface listener call this again once both hold.
        if (cameraHelper == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The texture goes to the helper before the camera is opened, so the preview has a target.
        cameraHelper.setTextureView(videoTexture);
        cameraHelper.openCamera(type);
    }

    /**
     * Opens the Matisse picker for one image, with an in-picker camera whose files go through the
     * app's file provider; the result arrives in onActivityResult under REQUEST_CODE_CHOOSE.
     */
    public void choosePic() {
        Matisse.from((Activity) mContext)
                .choose(MimeType.ofImage())
                .showSingleMediaType(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.dallerel.ocr.fileprovider"))
                .countable(true)
                .maxSelectable(1) //最大选择数量为1
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(1.0f)
                .theme(R.style.Matisse_Dracula)
                .imageEngine(new GlideImageEngine())//图片加载引擎
                .forResult(REQUEST_CODE_CHOOSE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("requestCode:" + requestCode + "resultCode:" + resultCode);
        // Picker result: the chosen image becomes a fileList entry and, if it is the only one,
        // goes to TailorActivity.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            pathList = Matisse.obtainResult(data);
            LogUtils.e(mTag, "pathList:" + pathList.size());
            LogUtils.e(mTag, "pathList:" + getRealPathFromURI(pathList.get(0)));
            if (pathList != null && pathList.size() > 0) {
                if (fileList == null) {
                    fileList = new ArrayList<>();
                }
                // Only the first picked Uri is used, since maxSelectable is 1. A Uri with no file
                // path adds nothing.
                String path = getRealPathFromURI(pathList.get(0));
                if (path != null) {
                    fileList.add(new File(path));
                } else {
                    ToastUtil.show("图片获取失败");
                }
            }

            // Maps the feature position to the crop screen's type. 0 and any unlisted position
            // give 0, 1 gives 2, 2 and 7 give 1, and 3, 5 and 6 pass through, so position 4 falls
            // to default and gives 0.
            int type = 6;
            switch (mMenuPosition) {
                case 0:
                default:
                    type = 0;
                    break;
                case 1:
                    type = 2;
                    break;
                case 2:
                    type = 1;
                    break;
                case 3:
                    type = 3;
                    break;
                case 5:
                    type = 5;
                    break;
                case 6:
                    type = 6;
                    break;
                case 7:
                    type = 1;
                    break;
            }

            // Only the single-photo case opens TailorActivity; fileList is emptied once its path
            // has been handed on, and the screen closes whether or not that case ran.
            if (fileList != null && fileList.size() == 1) {
                TailorActivity.startTailorActivity(mContext, fileList.get(0).getPath(), type, false);
                fileList.clear();
                finish();
            }
            finish();

        }

        // File chooser result. FileUriUtils turns the Uri into a path; a failure is only logged
        // and leaves chooseFilePath as it was, which is null on first use.
        if (requestCode == REQUEST_CODE_CHOOSE_FILE && resultCode == RESULT_OK) {
            LogUtils.e("requestCode:" + requestCode + "resultCode:" + resultCode);
            Uri uri;
            // 获取文件的 URI
            uri = data.getData();
            try {
                chooseFilePath = FileUriUtils.getByUri(mContext, uri);
            } catch (Exception e) {
                Log.d(TAG, "Exception：" + chooseFilePath);
                e.printStackTrace();
            }
            Log.d(TAG, "选择文件返回：" + chooseFilePath);
            if (chooseFilePath != null) {
                // Routing is by suffix: ".doc" and anything ending in "xls" open in the TBS
                // viewer, ".pdf" in the MuPDF viewer. ".docx" and ".xlsx" match neither, and any
                // other suffix leaves this screen open.
                if (chooseFilePath.endsWith(".doc") || chooseFilePath.endsWith("xls")) {
                    TBSFileViewActivity.viewFile(mContext, chooseFilePath);
                    finish();
                }
                if (chooseFilePath.endsWith(".pdf")) {
                    startMuPDFActivityWithFile(chooseFilePath);
                    finish();
                }
            }
        }
        // parseActivityResult returns null for any request code other than the scanner's, so this
        // block handles only QR scans. A cancelled scan toasts and closes, a scan with contents
        // opens TextActivity with the text, and fileList is emptied either way.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            fileList.clear();
            if (result.getContents() == null) {
                Toast.makeText(this, "取消", Toast.LENGTH_LONG).show();
                finish();
            } else {
                TextActivity.startTextActivity(mContext, result.getContents());
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Uris from the last Matisse result; only the first is read.
     */
    List<Uri> pathList = new ArrayList<>();
    /**
     * Request codes for the image picker and the file chooser; the QR scan uses IntentIntegrator's
     * own code.
     */
    private static final int REQUEST_CODE_CHOOSE = 10013;

    private static final int REQUEST_CODE_CHOOSE_FILE = 10014;
    private String chooseFilePath;

    /**
     * Opens the path in the MuPDF viewer as a file Uri, but only if it names an existing regular
     * file; otherwise it toasts and returns.
     */
    public void startMuPDFActivityWithFile(String filepath) {
        File file = new File(filepath);
        if (!file.isFile()) {
            Toast.makeText(mContext, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }

        Uri uri = Uri.fromFile(file);
        FileViewer.startMuPDFActivityByUri(mContext, uri);
    }

    /**
     * 根据返回的URI获取路径
     *
     * @param contentUri 返回的数据中包含这个Uri
     * @return
     */
    private String getRealPathFromURI(Uri contentUri) {
        // Falls back to the Uri's own path when the query throws or returns no cursor. Without a
        // row or a MediaStore DATA column (a file-provider Uri) there is no path: null.
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(contentUri, null, null, null, null);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        if (cursor == null) {
            return contentUri.getPath();
        }
        int column_idx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        String result = cursor.moveToFirst() && column_idx >= 0 ? cursor.getString(column_idx) : null;
        // The cursor is closed on both the row and the no-row path before the result is returned.
        cursor.close();
        return result;
    }

    /*
     * 初始化调整焦距的滑动条
     */
    private void initScaleSeekbar() {
        videoScale.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Maps progress linearly onto 0..getMaxZoom. Once a pinch has set the max to
                    // 400 for a maximum zoom of 4, progress 200 gives 200/400 × 4 = 2.0. The value
                    // is also handed to mCameraTouch, so the next pinch continues from it.
                    float scaleRate = (float) progress / seekBar.getMax() * cameraHelper.getMaxZoom();
                    cameraHelper.cameraZoom(scaleRate);
                    mCameraTouch.setScale(scaleRate);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Starting a drag cancels a pending hide and marks the bar as hideable, so the
                // release then schedules the 2 s hide.
                removeSeekBarRunnable();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekBarDelayedHind();
            }
        });
    }

    /**
     * Same camera switch as in onClick, plus a flash button that cycles through modes instead of
     * opening the picker panel.
     */
    public void cameraOnClickListener(View v) {

        switch (v.getId()) {
            case R.id.video_switch_camera:
                //点击切换摄像头
                if (mNowCameraType == ICamera2.CameraType.FRONT) {
                    cameraHelper.switchCamera(ICamera2.CameraType.BACK);
                    mNowCameraType = ICamera2.CameraType.BACK;
                } else {
                    cameraHelper.switchCamera(ICamera2.CameraType.FRONT);
                    mNowCameraType = ICamera2.CameraType.FRONT;
                }
                // The switch resets the pinch baseline and the bar to 1×; setProgress here is not
                // fromUser, so it sends no zoom to the new camera.
                mCameraTouch.resetScale();
                break;
            case R.id.video_switch_flash:
                //点击改变闪光灯
                Object tag = videoSwitchFlash.getTag();
                // The tag cycles 0 close → 1 auto → 2 open → 0, and an untagged button is treated
                // as moving to auto. The picker rows in onClick write the same tag values, so both
                // paths continue one cycle.
                if (tag != null) {
                    int flashTag = (int) tag;
                    if (flashTag == 0) {
                        videoSwitchFlash.setBackgroundResource(R.mipmap.flash_auto);
                        videoSwitchFlash.setTag(1);
                        cameraHelper.flashSwitchState(ICamera2.FlashState.AUTO);
                    } else if (flashTag == 1) {
                        //点击改变闪光灯
                        videoSwitchFlash.setBackgroundResource(R.mipmap.flash_open);
                        videoSwitchFlash.setTag(2);
                        cameraHelper.flashSwitchState(ICamera2.FlashState.OPEN);
                    } else {
                        //点击改变闪光灯
                        videoSwitchFlash.setBackgroundResource(R.mipmap.flash_close);
                        videoSwitchFlash.setTag(0);
                        cameraHelper.flashSwitchState(ICamera2.FlashState.CLOSE);
                    }
                } else {
                    //点击改变闪光灯
                    videoSwitchFlash.setBackgroundResource(R.mipmap.flash_auto);
                    videoSwitchFlash.setTag(1);
                    cameraHelper.flashSwitchState(ICamera2.FlashState.AUTO);
                }
                break;
        }

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        //方向传感器
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            // Values come from the orientation sensor's three axes; only z feeds the
            // classification below.
            float x = event.values[SensorManager.DATA_X];
            float y = event.values[SensorManager.DATA_Y];
            float z = event.values[SensorManager.DATA_Z];
            int rotation;
            // z above 55 and the default case both give 1, z below −55 gives −1, and exactly −55
            // gives 0.
            if (z > 55) {
                rotation = 1;   //反向横屏
            } else if (z < -55) {
                rotation = -1;   //横屏
            } else if (z == -55) {
                rotation = 0;
            } else {
                rotation = 1;
            }

        } else if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
            //光线传感器
            float light = event.values[0];
            // Every light reading goes straight to CameraHelper.
            cameraHelper.setLight(light);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private void registerSensor() {
        SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        Sensor light = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        // Without an orientation sensor neither listener is registered, including the light one.
        if (sensor == null) {
            //当前机型不兼容方向传感器，作出相应的处理。
            return;
        }
        // 5 is not one of the SENSOR_DELAY constants, so the platform reads it as a sampling
        // period in microseconds.
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, light, 5);
    }

    @Override
    public void onSeekTime(final int max, final int time) {
        // Runs only while the seek bar is visible. The bar's max follows the player's duration,
        // and the label shows the time rounded to whole seconds, so 61500 becomes 62 before
        // secToTime formats it.
        if (videoSeekBar != null && videoSeekBar.getVisibility() == View.VISIBLE) {
            if (videoSeekBar.getMax() != max) {
                videoSeekBar.setMax(max);
            }
            videoSeekBar.setProgress(time);
            videoSeekTime.post(new Runnable() {
                @Override
                public void run() {
                    videoSeekTime.setText(cameraHelper.secToTime(Math.round((float) time / 1000)));
                }
            });
        }
    }

    /**
     * Registered only in video mode: playback start sizes the texture to the clip and switches
     * both buttons to pause.
     */
    @Override
    public void onStartListener(int width, int height) {
        videoTexture.setVideoAspectRatio(width, height);
        videoMinePlay.setImageResource(R.mipmap.ic_pause);
        videoPlay.setImageResource(R.mipmap.ic_pause);
    }

    /**
     * When playback ends, both buttons return to the play icon and the large one is shown so the
     * user can replay.
     */
    @Override
    public void onCompletionListener() {
        hasPlaying = false;
        videoMinePlay.setImageResource(R.mipmap.ic_play);
        videoPlay.setImageResource(R.mipmap.ic_play);
        videoPlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTakePhotoFinish(final File file, int rotate, int mWidth, int mHeight) {
        LogUtils.e("onTakePhotoFinish");
        int[] position = new int[2];
        quyu.getLocationOnScreen(position);
        Log.e(mTag, "position[0]" + position[0]);
        // Records the frame's size at capture time. Only cropX (the frame width) is read later, by
        // postIdCard; postOther overwrites all four values.
        cropX = quyu.getWidth();
        Log.e(mTag, "quyu.getWidth()" + quyu.getWidth());
        cropWidth = quyu.getHeight();
        Log.e(mTag, "Right" + cropWidth);
        Log.e(mTag, "position[1]" + position[1]);
        cropY = quyu.getHeight();
        Log.e(mTag, "getBottom" + (cropY + quyu.getHeight()));
        cropHeight = cropY + quyu.getHeight();

        // The view work and Luban setup go through runOnUiThread, so they run on the UI thread
        // wherever the helper calls this from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The menus and camera switch disappear and save and delete appear, so the shot
                // can be kept or thrown away.
                hindSwitchCamera();
                hindMenu();
                showRecordEndView();
                if (mMenuPosition == 2 && mCertificatesPosition == 0) {
                    TEXTURE_STATE = 2;
                } else if (mMenuPosition == 2 && mCertificatesPosition != 0) {
                    TEXTURE_STATE = 2;
                } else if (isContinu) {
                    TEXTURE_STATE = 2;
                }
                // Whichever branch runs above, TEXTURE_STATE ends as 2. deleteVideoOrPicture reads
                // this as a photo to delete, and onPause and onResume read it as neither preview
                // nor playback.
                TEXTURE_STATE = 2;
                //连拍时显示已拍张数
                if (isContinu) {
                    photo_num.setVisibility(View.VISIBLE);
                    menu.setFocusable(false);
                }


                LogUtils.e(mTag, file.length() + "");
                if (fileList == null) {
                    fileList = new ArrayList<>();
                }
                String path = file.getPath();
                // Luban writes into the app's external files dir. ignoreBy(8) sets the size
                // threshold below which it leaves a file as it is, and the rename listener keeps
                // the shot's own file name.
                mLubanBuilder = Luban.with(mContext)
                        .ignoreBy(8)
                        .setTargetDir(mContext.getExternalFilesDir(null) + "")
                        .setRenameListener(new OnRenameListener() {
                            @Override
                            public String rename(String filePath) {
                                LogUtils.e("22222" + filePath);
                                // Returning the shot's name means the compressed copy differs from
                                // the original only in its directory.
                                return file.getName();
                            }
                        })
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {
                                LogUtils.e(file.getName());
                                LogUtils.e(mTag + "33333", file.length() + "");
                                // This callback runs after launch has returned, and it adds the
                                // compressed copy, not the original, to fileList.
                                fileList.add(file);
                                // Outside burst mode both pickers disappear after the first photo;
                                // in burst mode the gallery button stays, as it is how the batch
                                // is handed on.
                                if (!isContinu) {
                                    choose.setVisibility(View.GONE);
                                    choose_file.setVisibility(View.GONE);
                                } else {
                                    choose_file.setVisibility(View.GONE);
                                }
                                photo_num.setText(fileList.size() + "");
                                // ID card flow: the first photo switches the frame to the back
                                // outline, and the second starts the PDF job.
                                if (mMenuPosition == 2 && mCertificatesPosition == 0) {
                                    if (fileList.size() == 1) {
                                        quyu.setImageResource(R.mipmap.camera_idcard_back);
                                    }
                                    if (fileList.size() == 2) {
                                        //获取使用权限
                                        for (AppConfigBean.DataBean.InfoBean.FunctionsBean functionsBean : functions) {
                                            // The id for the permission check comes from the
                                            // config entry whose name equals the position-7 menu
                                            // label; with no such entry nothing happens and both
                                            // photos stay in fileList.
                                            if ("图片转PDF".equals(functionsBean.getName())) {
                                                RetrofitManager.getInstance("").hansUseAuth(
                                                        String.valueOf(functionsBean.getId()),
                                                        new Consumer<HansUseAuthBean>() {
                                                            @Override
                                                            public void accept(HansUseAuthBean hansUseAuthBean) throws Exception {
                                                                // Use is allowed when the server grants auth 1, the
                                                                // user's vip value is anything but 0, or the
                                                                // config's formal flag is 0. Otherwise the user is
                                                                // sent to VipCardActivity, fileList is emptied and
                                                                // the screen closes.
                                                                if (hansUseAuthBean.getData().getInfo().get(0).getAuth() == 1
                                                                        || App.getUserInfo().getData().getInfo().get(0).getVip() != 0
                                                                        || App.getConfigBean().getData().getInfo().get(0).getFormal() == 0) {
                                                                    //表示有权限使用
                                                                    postIdCard();
                                                                } else {
                                                                    ToastUtil.show("无可用次数，请开通会员后再使用");
                                                                    mContext.startActivity(new Intent(mContext, VipCardActivity.class));
                                                                    fileList.clear();
                                                                    finish();
                                                                }
                                                            }
                                                        }, new Consumer<Throwable>() {
                                                            @Override
                                                            public void accept(Throwable throwable) throws Exception {
                                                                // A failed check only toasts; both photos stay in
                                                                // fileList and the screen stays open.
                                                                ToastUtil.show("服务器错误");
                                                            }
                                                        });
                                            }
                                        }
                                    }
                                } else if (mMenuPosition == 2 && mCertificatesPosition != 0 || mMenuPosition == 10) {
                                    // The condition above groups as (position 2 with a non-ID
                                    // type) or position 10; both make a single page from the first
                                    // photo through postOther, behind the same permission check.
                                    for (AppConfigBean.DataBean.InfoBean.FunctionsBean functionsBean : functions) {
                                        if ("图片转PDF".equals(functionsBean.getName())) {
                                            RetrofitManager.getInstance("").hansUseAuth(
                                                    String.valueOf(functionsBean.getId()),
                                                    new Consumer<HansUseAuthBean>() {
                                                        @Override
                                                        public void accept(HansUseAuthBean hansUseAuthBean) throws Exception {
                                                            if (hansUseAuthBean.getData().getInfo().get(0).getAuth() == 1
                                                                    || App.getUserInfo().getData().getInfo().get(0).getVip() != 0
                                                                    || App.getConfigBean().getData().getInfo().get(0).getFormal() == 0) {
                                                                //表示有权限使用
                                                                postOther();
                                                            } else {
                                                                ToastUtil.show("无可用次数，请开通会员后再使用");
                                                                mContext.startActivity(new Intent(mContext, VipCardActivity.class));
                                                                fileList.clear();
                                                                finish();
                                                            }
                                                        }
                                                    }, new Consumer<Throwable>() {
                                                        @Override
                                                        public void accept(Throwable throwable) throws Exception {
                                                            ToastUtil.show("服务器错误");
                                                        }
                                                    });
                                        }
                                    }


                                } else {
                                    // Remaining features. In burst mode the photo just stays in
                                    // fileList; otherwise it goes to TailorActivity with a type
                                    // for the feature. This table sends 2 and 7 to 7, unlike the
                                    // one in onActivityResult, and 8 or 10 fall to default 0.
                                    if (!isContinu) {
                                        int type = 6;
                                        switch (mMenuPosition) {
                                            case 0:
                                            default:
                                                type = 0;
                                                break;
                                            case 1:
                                                type = 2;
                                                break;
                                            case 2:
                                                type = 7;
                                                break;
                                            case 3:
                                                type = 3;
                                                break;
                                            case 5:
                                                type = 5;
                                                break;
                                            case 6:
                                                type = 6;
                                                break;
                                            case 7:
                                                type = 7;
                                                break;
                                        }

                                        // Only with exactly one photo does the crop screen open;
                                        // fileList is emptied once the path has been handed on.
                                        if (fileList != null && fileList.size() == 1) {
                                            TailorActivity.startTailorActivity(mContext, fileList.get(0).getPath(), type, false);
                                            fileList.clear();
                                            finish();
                                        }
                                    }
                                }

                            }

                            @Override
                            public void onError(Throwable e) {
                                // A compression error is only logged; the photo never reaches
                                // fileList.
                                LogUtils.e("44444" + e.toString());
                            }
                        });
                // Positions 4 and 9 take the original file uncompressed and just update the count,
                // 8 adds it and hands over to PhotoDetailActivity at once, and every other
                // position compresses first and continues in onSuccess above.
                if (mMenuPosition == 4 || mMenuPosition == 9) {
                    LogUtils.e("mMenuPosition == 4");
                    fileList.add(file);
                    photo_num.setText(fileList.size() + "");
                } else if (mMenuPosition == 8) {
                    LogUtils.e("mMenuPosition == 8");
                    fileList.add(file);
                    PhotoDetailActivity.startPhotoDetailActivity(mContext);
                    finish();
                } else {
                    LogUtils.e("压缩");
                    // launch starts compression in the background, so this returns before
                    // onSuccess or onError runs.
                    mLubanBuilder.load(path).putGear(4).launch();
                }
            }
        });
    }

    /**
     * Shows the progress dialog, then on a new thread turns the first photo into a framed page,
     * uploads it, has it converted to PDF and downloads the PDF into the external files dir.
     */
    public void postOther() {
        pd.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only the first photo is used; everything in fileList is dropped once the upload
                // reports a URL.
                File photoFile = fileList.get(0);
                LogUtils.e(mTag, "originalFile:" + photoFile.getPath());
                Display dis = getWindowManager().getDefaultDisplay();
                Bitmap zoombit = BitmapUtils.decodeFile(photoFile.getPath(), dis.getWidth(), dis.getHeight());
                // The crop drops 80 dp on each side and keeps the middle third vertically. For a
                // 1080×1920 bitmap with 80 dp at 240 px, that is x 240, width 600, y 640 and
                // height 640.
                cropX = CommonUtils.dp2px(mContext, 80);
                cropWidth = zoombit.getWidth() - cropX * 2;
                cropY = zoombit.getHeight() / 3;
                cropHeight = zoombit.getHeight() / 3;
                LogUtils.e(mTag, cropX + "left");
                LogUtils.e(mTag, cropWidth + "right");
                LogUtils.e(mTag, cropY + "top");
                LogUtils.e(mTag, cropHeight + "bottom");
                //crop 剪切
                Bitmap cropped = Bitmap.createBitmap(zoombit, cropX, cropY, cropWidth, cropHeight);
                // The crop is stretched to 600×900 whatever its aspect ratio. The offsets 100 and
                // 150 used below are half of 800 − 600 and 1200 − 900, the leftover space on the
                // 800×1200 background.
                Bitmap bitmapSource = Bitmap.createScaledBitmap(cropped, 600, 900, true);
                LogUtils.e("zt", "宽：" + bitmapSource.getWidth() + "高:" + bitmapSource.getHeight());
                Bitmap bgBitmapAfter = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.bg_mob_login);
                bgBitmapAfter = BitmapUtils.createBitmapBySize(bgBitmapAfter, 800, 1200);
                Bitmap bitmap = BitmapUtils.createBitmap(bgBitmapAfter, bitmapSource, 100, 150);
                // The upload below reads the same path that the composed page is saved to.
                BitmapUtils.savePNG_After(bitmap, photoFile.getPath());
                LogUtils.e(mTag, "bitmap:" + zoombit.getWidth());

                //上传文件
                HttpUtils.uploadFile2HW(fileList.get(0).getPath(), new HttpUtils.UploadFinish() {
                    @Override
                    public void onfinish(String url) {
                        LogUtils.e(mTag, "onfinish" + url);
                        fileList.clear();
                        HttpUtils.postOfficeToPdf(url, new OcrHttpCallBack() {
                            @Override
                            public void onSuccess(BaseBean bean) {
                                OfficeToPdfBean pdfBean = (OfficeToPdfBean) bean;
                                LogUtils.e(mTag, "onSuccess");
                                LogUtils.e(mTag, "bean:" + bean.toString());
                                DownloadUtilss downloadUtilss = new DownloadUtilss();
                                // The PDF is saved as "Pdf_" plus CommonUtils.getName() plus
                                // ".pdf" in the external files dir.
                                downloadUtilss.download("pdf", mContext.getExternalFilesDir(null), "Pdf_" + CommonUtils.getName() + ".pdf", pdfBean.getData().getPdfUrl(), new DownloadUtilss.Callback() {
                                    @Override
                                    public void onSuccess(File file) {
                                        pd.dismiss();
                                        ToastUtil.show("转换完成");
                                        // Tells EventBus subscribers to reload their file lists,
                                        // which now include the new PDF.
                                        EventBus.getDefault().post(new RefreshFileListEvent());
                                        finish();
                                    }

                                    @Override
                                    public void onProgress(int progress) {

                                    }

                                    @Override
                                    public void onError(Throwable t) {
                                        pd.dismiss();
                                        ToastUtil.show("转换出错");
                                        finish();
                                    }
                                });
                            }

                            @Override
                            public void onError(int code, String msg) {
                                // A conversion error keeps the screen open and shows the error
                                // code through runOnUiThread.
                                pd.dismiss();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show("错误码：" + code);
                                    }
                                });
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * Same pipeline as postOther but for the two ID card photos: each is cropped to a centred box
     * and scaled to 600×400, the two are merged at the first photo's path, and that file is
     * uploaded and converted.
     */
    public void postIdCard() {
        pd.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Display dis = getWindowManager().getDefaultDisplay();
                // Only the first photo's size sets the crop box, and the same box is applied to
                // every photo, so each must decode at least that large.
                Bitmap firstPhoto = BitmapUtils.decodeFile(fileList.get(0).getPath(), dis.getWidth(), dis.getHeight());
                // cropX still holds the frame width from onTakePhotoFinish, so this centres a box
                // of that width. For a bitmap 1080 wide and a frame 900 wide, x is 90 and the
                // width 900. Vertically the box is the middle third: y = h/3, height = h/3.
                cropX = (firstPhoto.getWidth() - cropX) / 2;
                cropWidth = firstPhoto.getWidth() - cropX * 2;
                cropY = firstPhoto.getHeight() / 3;
                cropHeight = firstPhoto.getHeight() / 3;
                LogUtils.e(mTag, cropX + "left");
                LogUtils.e(mTag, cropWidth + "right");
                LogUtils.e(mTag, cropY + "top");
                LogUtils.e(mTag, cropHeight + "bottom");
                // Each photo's 600×400 crop is saved to its own path before the two are merged.
                for (int i = 0; i < fileList.size(); i++) {
                    File photoFile = fileList.get(i);
                    LogUtils.e(mTag, "originalFile:" + photoFile.getPath());
                    Bitmap photo = BitmapUtils.decodeFile(photoFile.getPath(), dis.getWidth(), dis.getHeight());
                    LogUtils.e(mTag, "bitmap555:" + photo.getWidth());
                    LogUtils.e(mTag, "bitmap:" + photo.getHeight());
                    //crop 剪切
                    Bitmap cropped = Bitmap.createBitmap(photo, cropX, cropY, cropWidth, cropHeight);
                    LogUtils.e(mTag, "bitmap444:" + cropped.getWidth());

                    Bitmap bitmapSource = Bitmap.createScaledBitmap(cropped, 600, 400, true);
                    LogUtils.e(mTag, "bitmap333:" + bitmapSource.getWidth());
                    BitmapUtils.savePNG_After(bitmapSource, photoFile.getPath());
                    LogUtils.e(mTag, "bitmap222:" + bitmapSource.getWidth());
                }
                // Needs at least two photos: index 0 is the front and index 1 the back.
                Bitmap bitmap1 = BitmapFactory.decodeFile(fileList.get(0).getPath());
                LogUtils.e(mTag, fileList.get(0).getPath());
                LogUtils.e(mTag, fileList.get(1).getPath());
                Bitmap bitmap2 = BitmapFactory.decodeFile(fileList.get(1).getPath());
                // The merged image replaces bitmap1 and is saved to the first photo's path, which
                // is the file uploaded.
                bitmap1 = BitmapUtils.mergeBitmap(bitmap1, bitmap2);
                LogUtils.e("zt", "2宽" + bitmap1.getWidth() + "2高" + bitmap1.getHeight());
                BitmapUtils.savePNG_After(bitmap1, fileList.get(0).getPath());
                //上传文件
                HttpUtils.uploadFile2HW(fileList.get(0).getPath(), new HttpUtils.UploadFinish() {
                    @Override
                    public void onfinish(String url) {
                        LogUtils.e(mTag, "onfinish" + url);
                        fileList.clear();
                        HttpUtils.postOfficeToPdf(url, new OcrHttpCallBack() {
                            @Override
                            public void onSuccess(BaseBean bean) {
                                OfficeToPdfBean pdfBean = (OfficeToPdfBean) bean;
                                LogUtils.e(mTag, "onSuccess");
                                LogUtils.e(mTag, "bean:" + bean.toString());
                                DownloadUtilss downloadUtilss = new DownloadUtilss();
                                downloadUtilss.download("pdf", mContext.getExternalFilesDir(null), "Pdf_" + CommonUtils.getName() + ".pdf", pdfBean.getData().getPdfUrl(), new DownloadUtilss.Callback() {
                                    @Override
                                    public void onSuccess(File file) {
                                        pd.dismiss();
                                        ToastUtil.show("转换完成");
                                        EventBus.getDefault().post(new RefreshFileListEvent());
                                        finish();
                                    }

                                    @Override
                                    public void onProgress(int progress) {

                                    }

                                    @Override
                                    public void onError(Throwable t) {
                                        pd.dismiss();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.show("转换出错");
                                            }
                                        });

                                        finish();
                                    }
                                });

                            }

                            @Override
                            public void onError(int code, String msg) {
                                pd.dismiss();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show("错误码：" + code);
                                    }
                                });
                            }
                        });
                    }
                });
            }

        }).start();
    }

    /**
     * The shutter becomes clickable only once the helper reports ready; closeCamera makes it
     * unclickable again.
     */
    @Override
    public void onCameraReady() {
        videoRecord.setClickable(true);
    }

    /*
     * 数据保存
     */
    public static File getFileFromBytes(byte[] b, String outputFile) {
        // Writes the bytes to outputFile and returns its File. Any failure is only printed, and
        // the File is still returned, possibly for a partial or missing file; only a null
        // outputFile, which makes new File throw, returns null. Closing the buffered stream also
        // closes the FileOutputStream under it.
        File file = null;
        FileOutputStream fstream = null;
        BufferedOutputStream stream = null;
        try {
            file = new File(outputFile);
            fstream = new FileOutputStream(file);
            stream = new BufferedOutputStream(fstream);
            stream.write(b);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * Called by videoMenu for each selection. Position 2 shows the document menu and guide panel
     * in place of the gallery button; any other position hides all the document views.
     */
    @Override
    public void selectedPositionChanged(int position) {
        mMenuPosition = position;
        if (position == 2) {
            menu.setVisibility(View.VISIBLE);
            content.setVisibility(View.VISIBLE);
            choose.setVisibility(View.GONE);
        } else {
            choose.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
            quyu.setVisibility(View.GONE);
            menu.setVisibility(View.GONE);
        }
        // Entering 4 or 9 starts a fresh batch by emptying fileList. Any other position turns
        // burst mode off without clearing, including 2, where menu's listener may turn it back on
        // for the ID card.
        if (position == 4 || position == 9) {
            isContinu = true;
            if (fileList != null) {
                fileList.clear();
            }
        } else {
            isContinu = false;
        }
        if (position == 7) {
            choose_file.setVisibility(View.VISIBLE);
        } else {
            choose_file.setVisibility(View.GONE);
        }
        Log.e(TAG, "selectedPositionChanged: " + position);
    }

    /*
     * 录制视频的最长时间为10秒
     * 10秒之后自动停止录制
     */
    private void recordCountDown() {
        videoTime.setVisibility(View.VISIBLE);
        videoRecordSeekBar.setVisibility(View.VISIBLE);
        // Ticks once a second, 11 times. map turns tick n into 10 − n and the subscriber shows 11
        // minus that, which is n + 1: the first tick, after 1 s, shows 0:01, and the tenth shows
        // 0:10 and schedules the stop 300 ms later, which disposes the timer before an eleventh
        // tick.
        mDisposable = Observable.interval(1, 1, TimeUnit.SECONDS).
                take(11).
                map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) {
                        return 10 - aLong;
                    }
                }).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        if ((11 - aLong) < 10) {
                            videoTime.setText("0:0" + String.valueOf(11 - aLong));
                        } else {
                            videoTime.setText("0:" + String.valueOf(11 - aLong));
                        }
                        // The bar's progress follows the seconds shown.
                        videoRecordSeekBar.setProgress((int) (11 - aLong));
                        if (11 - aLong == 10) {
                            videoTime.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    recordVideoOrTakePhoto();
                                    hindVideoRecordSeekBar();
                                }
                            }, 300);
                        }
                    }
                });
    }

    /*
     * 录制视频或者是拍照
     */
    public void recordVideoOrTakePhoto() {

        Log.e(TAG, "recordVideoOrTakePhoto");
        // hasRecordClick blocks re-entry while a call is running; it is reset on the permission
        // failure and at the end.
        if (hasRecordClick) {
            return;
        }
        hasRecordClick = true;
        // Both audio and camera permission are needed even for a photo; without them the tap is
        // only logged.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "cameraOnClickListener: 动态权限获取失败...");
            hasRecordClick = false;
            return;
        }
        //没有录制视频，可以进行录制视频
        if (NOW_MODE == MODE_VIDEO) {
            //录制视频
            Log.e(TAG, "录制视频");
            if (!hasRecording) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                    return;
                // Each recording gets a fresh path. startVideoRecord's result decides whether the
                // UI switches to recording, where TEXTURE_STATE 1 marks it.
                mVideoPath = cameraHelper.getVideoFilePath();
                hasRecording = cameraHelper.startVideoRecord(mVideoPath, 2);
                if (hasRecording) {
                    videoRecord.setImageResource(R.mipmap.ic_recording);
                    hindSwitchCamera();
                    recordCountDown();
                    hindMenu();
                    videoHintText.setText("点击停止");
                    videoSwitchFlash.setVisibility(View.GONE);
                    TEXTURE_STATE = 1;
                }
            } else {
                // Stopping cancels the countdown first, so it cannot fire another stop, then
                // playVideo closes the camera and replays the clip in TEXTURE_STATE 3.
                if (mDisposable != null) {
                    if (!mDisposable.isDisposed()) {
                        mDisposable.dispose();
                    }
                }
                mDisposable = null;
                videoSeekTime.setVisibility(View.GONE);
                hasRecording = false;
                cameraHelper.stopVideoRecord();
                videoRecord.setImageResource(R.drawable.ic_camera);
                videoRecord.setVisibility(View.GONE);
                videoHintText.setVisibility(View.GONE);
                showRecordEndView();
                hindVideoRecordSeekBar();
                playVideo();
            }
        }

        //拍摄照片，路径存在时才拍摄
        if (NOW_MODE == 2 && mCameraPath != null) {
            Log.e(TAG, "拍照");
            // The display rotation is passed to the helper before each shot.
            int deviceRotation = getWindowManager().getDefaultDisplay().getRotation();
            cameraHelper.setDeviceRotation(deviceRotation);

            //点击拍摄图片
            mCameraPath = cameraHelper.getPhotoFilePath();
            // A new path for every shot keeps each burst photo in its own file. mCameraPath then
            // names the latest shot, the one deleteVideoOrPicture and saveVideoOrPhoto act on; the
            // result arrives later in onTakePhotoFinish.
            cameraHelper.takePhone(mCameraPath, ICamera2.MediaType.JPEG);
        }
        hasRecordClick = false;
    }

    /*
     * 删除视频或照片
     */
    public void deleteVideoOrPicture() {
        // State 3, a recorded clip playing: playback stops, the helper's thread restarts, the
        // camera reopens with the current facing, zoom resets and the clip file is deleted.
        if (TEXTURE_STATE == 3) {
            mVideoPlayer.stop();
            cameraHelper.startBackgroundThread();
            cameraHelper.openCamera(mNowCameraType);
            mCameraTouch.resetScale();
            File videoFile = new File(mVideoPath);
            if (videoFile.exists()) {
                videoFile.delete();
            }
            videoHintText.setText("点击录像");
        } else if (TEXTURE_STATE == 2) {
            // State 2: delete the photo, drop it from fileList and its count, and resume the
            // still preview.
            File cameraFile = new File(mCameraPath);
            if (cameraFile.exists()) {
                cameraFile.delete();
            }
            // File.remove compares abstract paths, so only an entry whose path equals mCameraPath
            // is removed.
            fileList.remove(cameraFile);
            photo_num.setText(fileList.size() + "");
            cameraHelper.resumePreview();
            videoTexture.setVisibility(View.VISIBLE);
            videoPhoto.setVisibility(View.GONE);
            videoHintText.setText("点击拍照");
        }
        // New paths for the next shot or clip are fetched before the UI returns to preview state
        // 0.
        initData();
        TEXTURE_STATE = 0;
        hindRecordEndView();
        videoSwitchCamera.setVisibility(View.VISIBLE);
        videoMenu.setVisibility(View.VISIBLE);
        videoRecord.setVisibility(View.VISIBLE);
        videoTime.setVisibility(View.GONE);
        videoTime.setText("0:00");
        videoHintText.setVisibility(View.VISIBLE);
        videoSwitchFlash.setVisibility(View.VISIBLE);
    }

    /*
     * 保存视频文件或照片文件
     */
    public void saveVideoOrPhoto() {
        // Returns the latest photo or clip path and its media type as the activity result, asks
        // the media scanner to index the file, and empties fileList before closing.
        Intent intent = new Intent();
        if (NOW_MODE == 2) {
            intent.putExtra("path", mCameraPath);
            intent.putExtra("mediaType", "image");
            File cameraFile = new File(mCameraPath);
            saveMedia(cameraFile);
        } else if (NOW_MODE == MODE_VIDEO) {
            intent.putExtra("path", mVideoPath);
            intent.putExtra("mediaType", "video");
            File videoFile = new File(mVideoPath);
            saveMedia(videoFile);
        }
        setResult(Activity.RESULT_OK, intent);
        fileList.clear();
        finish();
    }

    /*
     * 开始聚焦动画之前 删除之前的runnable
     */
    private void removeImageFoucesRunnable() {
        videoFouces.removeCallbacks(mImageFoucesRunnable);
    }

    /*
     * 聚焦完成之后 0.5秒隐藏聚焦窗口
     */
    private void imageFoucesDelayedHind() {
        videoFouces.postDelayed(mImageFoucesRunnable, 500);
    }

    /**
     * Schedules the hide only if removeSeekBarRunnable has run since the last call, then clears
     * the flag, so a second release without a new drag or pinch schedules nothing.
     */
    private void seekBarDelayedHind() {
        if (isCanHind) {
            videoScaleBarLayout.postDelayed(SeekBarLayoutRunnalbe, 2000);
        }
        isCanHind = false;
    }

    private void removeSeekBarRunnable() {
        isCanHind = true;
        videoScale.removeCallbacks(SeekBarLayoutRunnalbe);
    }

    private void showRecordEndView() {
        videoSave.setVisibility(View.VISIBLE);
        videoDelete.setVisibility(View.VISIBLE);
    }

    private void hindVideoRecordSeekBar() {
        videoRecordSeekBar.setVisibility(View.GONE);
        videoRecordSeekBar.setProgress(0);
    }

    /**
     * The shutter is disabled before the camera shuts down, so no shot can be requested in
     * between; onCameraReady enables it again after a reopen.
     */
    private void closeCamera() {
        videoRecord.setClickable(false);
        cameraHelper.closeCamera();
        cameraHelper.stopBackgroundThread();
    }

    /**
     * The camera is closed first because the player draws on the same videoTexture; TEXTURE_STATE
     * becomes 3 only if there is a path and a player.
     */
    private void playVideo() {
        closeCamera();
        if (mVideoPath != null && mVideoPlayer != null) {
            mVideoPlayer.setDataSourceAndPlay(mVideoPath);
            hasPlaying = true;
            TEXTURE_STATE = 3;
        }
    }

    /*
     * 移动聚焦窗口到触屏位置
     */
    private void moveFouces(int x, int y) {
        // Shows the focus ring, restarts its shrink animation at the touch point and asks the
        // helper to focus there. The coordinates are relative to the touched menu, as
        // HorizontalViewTouchListener passes event.getX and getY.
        videoFouces.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoFouces.getLayoutParams();
        videoFouces.setLayoutParams(layoutParams);
        mFoucesAnimation.setDuration(500);
        mFoucesAnimation.setRepeatCount(0);
        // setOldMargin also cancels any pending hide and posts a new one for 500 ms, so the ring
        // goes away as its 500 ms animation ends.
        mFoucesAnimation.setOldMargin(x, y);
        videoFouces.startAnimation(mFoucesAnimation);
        cameraHelper.requestFocus(x, y);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The helper's background thread starts on every resume, matching stopBackgroundThread in
        // onPause and closeCamera.
        if (cameraHelper != null) {
            cameraHelper.startBackgroundThread();
        }
        // If the surface still exists, as on a return from the background, the camera or player
        // resumes now; otherwise the work waits for onSurfaceTextureAvailable.
        if (videoTexture.isAvailable()) {
            if (MODE == MODE_CAMERA) {
                // State 0 reopens the preview and state 3 resumes the replay; states 1 and 2 do
                // neither.
                if (TEXTURE_STATE == 0) {
                    initCamera(mNowCameraType);
                } else if (TEXTURE_STATE == 3) {
                    mVideoPlayer.play();
                }
                // A new Surface is made from the texture each time and handed to the player.
                mVideoPlayer.setVideoPlayWindow(new Surface(videoTexture.getSurfaceTexture()));
            }
        } else {
            videoTexture.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    if (MODE == MODE_CAMERA) {
                        if (TEXTURE_STATE == 0) {
                            initCamera(mNowCameraType);
                        } else if (TEXTURE_STATE == 3) {
                            mVideoPlayer.play();
                        }
                        mVideoPlayer.setVideoPlayWindow(new Surface(videoTexture.getSurfaceTexture()));
                    } else if (MODE == MODE_VIDEO) {
                        mVideoPlayer.setVideoPlayWindow(new Surface(videoTexture.getSurfaceTexture()));
                        Log.e("videoPath", "path:" + mVideoPath);
                        mVideoPlayer.setDataSourceAndPlay(mVideoPath);
                        hasPlaying = true;
                        TEXTURE_STATE = 3;
                    }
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
    }

    private boolean isNoPremissionPause;

    @Override
    protected void onDestroy() {
        // registerSensor's listeners stop with the screen.
        ((SensorManager) getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isNoPremissionPause) {
            isNoPremissionPause = false;
            return;
        }
        Log.e("camera", "mode:" + MODE);
        // Only preview state 0 closes the camera and stops its thread, and only playback state 3
        // pauses; states 1 and 2 release nothing here.
        if (MODE == MODE_CAMERA) {
            if (TEXTURE_STATE == 0) {
                cameraHelper.closeCamera();
                cameraHelper.stopBackgroundThread();
            } else if (TEXTURE_STATE == 3) {
                mVideoPlayer.pause();
            }
        }
    }

    private void hindSwitchCamera() {
        videoSwitchCamera.setVisibility(View.GONE);
    }

    private void hindMenu() {
        videoMenu.setVisibility(View.GONE);
        menu.setVisibility(View.GONE);

    }

    /**
     * A scan broadcast with the file's Uri asks the system media scanner to index this one file.
     */
    private void saveMedia(File file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        sendBroadcast(intent);
    }

    private void hindRecordEndView() {
        videoSave.setVisibility(View.GONE);
        videoDelete.setVisibility(View.GONE);
    }

    private void hindPlayView() {
        videoSeekBar.setVisibility(View.GONE);
        videoMinePlay.setVisibility(View.GONE);
        videoPlay.setVisibility(View.GONE);
        videoSeekTime.setVisibility(View.GONE);
    }

    private void showPlayView() {
        videoSeekBar.setVisibility(View.VISIBLE);
        videoMinePlay.setVisibility(View.VISIBLE);
        videoPlay.setVisibility(View.VISIBLE);
        videoSeekTime.setVisibility(View.VISIBLE);
    }

    // 再次点击隐藏
    private void showLayout(int position, boolean isInitLayout) {
        // Hides every visible child of the bottom bar, then slides in the layout at position, or
        // rlCamera when isInitLayout is false. position is read first in both cases, so it must
        // index mLayoutList (0 to 5) even when rlCamera is shown.
        View v = mLayoutList.get(position);
        if (isInitLayout) {
            for (int i = 0; i < mLayoutBottom.getChildCount(); i++) {
                if (mLayoutBottom.getChildAt(i).getVisibility() == View.VISIBLE) {
                    mLayoutBottom.getChildAt(i).setVisibility(View.GONE);
                }
            }
            v.startAnimation(mShowAction);
            v.setVisibility(View.VISIBLE);
        } else {
            for (int i = 0; i < mLayoutBottom.getChildCount(); i++) {
                if (mLayoutBottom.getChildAt(i).getVisibility() == View.VISIBLE) {
                    mLayoutBottom.getChildAt(i).setVisibility(View.GONE);
                }
            }
            rlCamera.startAnimation(mShowAction);
            rlCamera.setVisibility(View.VISIBLE);
        }
    }

    /*
     * 场景模式与滤镜的点击监听
     */
    private void initListener() {
        // CONTROL_MODE is set to USE_SCENE_MODE on every click, since a scene mode takes effect
        // only under that control mode.
        sAdapter.setSenseOnItemClickListener(new SenseAdapter.SenseOnItemClickListener() {
            @Override
            public void itemOnClick(int position) {
                //使用场景模式
                cameraHelper.setCameraBuilerMode(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_USE_SCENE_MODE);
                //列表位置与场景模式取值一一对应
                if (position >= 0 && position <= 16) {
                    // Only positions 0 to 16 are passed on as scene values; any other position
                    // leaves only the control mode change.
                    cameraHelper.setCameraBuilerMode(CaptureRequest.CONTROL_SCENE_MODE, position);
                }
            }
        });
        effectAdapter.setEffectOnItemClickListener(new EffectAdapter.EffectOnItemClickListener() {
            @Override
            public void itemOnClick(int position) {
                // Effect values do not follow list order, so any change to the adapter's list
                // needs this table changed with it.
                switch (position) {
                    case 0:
                        cameraHelper.setCameraBuilerMode(CaptureRequest.CONTROL_EFFECT_MODE, CaptureRequest.CONTROL_EFFECT_MODE_AQUA);
                        break;
                    case 1:
                        cameraHelper.setCameraBuilerMode(CaptureRequest.CONTROL_EFFECT_MODE, CaptureRequest.CONTROL_EFFECT_MODE_BLACKBOARD);
                        break;
                    case 2:
                        cameraHelper.setCameraBuilerMode(CaptureRequest.CONTROL_EFFECT_MODE, CaptureRequest.CONTROL_EFFECT_MODE_MONO);
                        break;
                    case 3:
                        cameraHelper.setCameraBuilerMode(CaptureRequest.CONTROL_EFFECT_MODE, CaptureRequest.CONTROL_EFFECT_MODE_NEGATIVE);
                        break;
                    case 4:
                        cameraHelper.setCameraBuilerMode(CaptureRequest.CONTROL_EFFECT_MODE, CaptureRequest.CONTROL_EFFECT_MODE_POSTERIZE);
                        break;
                    case 5:
                        cameraHelper.setCameraBuilerMode(CaptureRequest.CONTROL_EFFECT_MODE, CaptureRequest.CONTROL_EFFECT_MODE_SEPIA);
                        break;
                    case 6:
                        cameraHelper.setCameraBuilerMode(CaptureRequest.CONTROL_EFFECT_MODE, CaptureRequest.CONTROL_EFFECT_MODE_SOLARIZE);
                        break;
                    case 7:
                        cameraHelper.setCameraBuilerMode(CaptureRequest.CONTROL_EFFECT_MODE, CaptureRequest.CONTROL_EFFECT_MODE_WHITEBOARD);
                        break;
                    case 8:
                        // The last entry turns effects off.
                        cameraHelper.setCameraBuilerMode(CaptureRequest.CONTROL_EFFECT_MODE, CaptureRequest.CONTROL_EFFECT_MODE_OFF);
                        break;
                }
            }
        });
    }


    /*
     * 点击拍摄照片之后的聚焦动画
     */
    private class FoucesAnimation extends Animation {

        //原来的大小
        private int width = cameraHelper.dip2px(CameraVideoActivity.this, 150);
        //最小的宽度
        private int minWidth = cameraHelper.dip2px(CameraVideoActivity.this, 65);
        // oldMargin
        private int oldMarginLeft;
        /**
         * The touch point set by setOldMargin; the animation keeps the ring placed relative to it.
         */
        private int oldMarginTop;

        public FoucesAnimation() {

        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoFouces.getLayoutParams();
            // The ring shrinks linearly from 150 dp towards 0 and stops at 65 dp. At density 3
            // (450 px and 195 px) it reaches the floor at interpolatedTime ≈ 0.567; after that
            // only the size is set and the margins stay where they were.
            int realWidth = (int) (width * (1 - interpolatedTime));
            realWidth = realWidth < minWidth ? minWidth : realWidth;
            layoutParams.width = realWidth;
            layoutParams.height = realWidth;
            if (realWidth == minWidth) {
                videoFouces.setLayoutParams(layoutParams);
                return;
            }
            // While shrinking, the left margin keeps the ring centred on the touch x, and the top
            // margin is the touch y plus an eighth of the current width.
            layoutParams.leftMargin = oldMarginLeft - realWidth / 2;
            layoutParams.topMargin = oldMarginTop + realWidth / 8;
            videoFouces.setLayoutParams(layoutParams);

        }

        public void setOldMargin(int oldMarginLeft, int oldMarginTop) {
            this.oldMarginLeft = oldMarginLeft;
            this.oldMarginTop = oldMarginTop;
            removeImageFoucesRunnable();
            imageFoucesDelayedHind();
        }
    }

    /*
     * 移动双指缩放
     */
    private class CameraTouch {

        /**
         * Zoom at the end of the last pinch or bar drag, clamped to 1..getMaxZoom; a narrowing
         * pinch multiplies it.
         */
        private float mOldScale = 1;
        private float mScale;
        private float mOldSpan;
        /**
         * Zoom reached by the last pinch or drag, unclamped; a widening pinch adds to it.
         */
        private float mSpan = 0;
        /**
         * Finger spacing at the start of the current pinch; 0 until the first two-finger move
         * measures it.
         */
        private float mFirstDistance = 0;

        public void onScale(MotionEvent event) { // 手势缩放
            if (event.getPointerCount() == 2) {
                if (mFirstDistance == 0) { // 获取初始距离
                    mFirstDistance = distance(event);
                }
                float distance = distance(event);
                // Spreading adds one zoom step per 80 px beyond the start spacing: from mSpan 0, a
                // 160 px spread gives 2, and after that pinch ends an 80 px spread gives 3.
                if (distance > mFirstDistance) { // 放大
                    mOldSpan = (distance - mFirstDistance) / 80 + mSpan;
                    mScale = mOldSpan;
                    cameraHelper.cameraZoom(mScale);
                    videoScale.setProgress((int) (mScale / cameraHelper.getMaxZoom() * videoScale.getMax()));
                } else if (distance < mFirstDistance) { // 缩小
                    // Narrowing scales mOldScale by the spacing ratio, so from 2 halving the
                    // spacing gives 1.
                    mOldSpan = distance / mFirstDistance;
                    mScale = mOldScale * mOldSpan;
                    cameraHelper.cameraZoom(mScale);
                    videoScale.setProgress((int) (mScale / cameraHelper.getMaxZoom() * videoScale.getMax()));
                } else {
                    return;
                }
                // Below 1× the bar is pinned at 0.
                if (mScale < 1) {
                    videoScale.setProgress(0);
                }
            }
        }

        /**
         * A second finger starts a pinch: the start spacing is measured again on the next move,
         * and the bar's max becomes 100 per zoom step, so a max zoom of 4.5 is cast to 4 and gives
         * 400. The bar is shown with any pending hide cancelled.
         */
        public void onScaleStart(MotionEvent event) { // 手势开始缩放
            mFirstDistance = 0;
            setScaleMax((int) cameraHelper.getMaxZoom());
            videoScaleBarLayout.setVisibility(View.VISIBLE);
            removeSeekBarRunnable();
        }

        /**
         * Commits the pinch: mOldScale takes the zoom clamped to 1..getMaxZoom and mSpan the raw
         * value. A null event, from setScale, skips the delayed hide, since a bar drag schedules
         * its own.
         */
        private void onScaleEnd(MotionEvent event) { // 手势结束缩放
            if (mScale < 1) {
                mOldScale = 1;
            } else if (mScale > cameraHelper.getMaxZoom()) {
                mOldScale = cameraHelper.getMaxZoom();
            } else {
                mOldScale = mScale;
            }
            mSpan = mOldSpan;
            if (event != null) {
                seekBarDelayedHind();
            }
        }

        /**
         * Back to the 1× baseline; the bar change is not fromUser, so no zoom is sent.
         */
        public void resetScale() {
            mOldScale = 1;
            mSpan = 0;
            mFirstDistance = 0;
            videoScale.setProgress(0);
        }

        /**
         * Makes a bar drag the baseline for the next pinch by committing it as though a pinch had
         * ended there.
         */
        public void setScale(float scale) {
            mScale = scale;
            mOldSpan = scale;
            onScaleEnd(null);
        }

        /*
         * 获取两点之间的距离
         */
        private float distance(MotionEvent event) {
            // Uses pointers 0 and 1 only.
            float dx = event.getX(1) - event.getX(0);
            float dy = event.getY(1) - event.getY(0);
            return (float) Math.sqrt(dx * dx + dy * dy);
        }

        private void setScaleMax(int maxZoom) {
            videoScale.setMax(maxZoom * 100);
        }
    }

    /*
     * 监听滑动方式
     */
    private class HorizontalViewTouchListener implements View.OnTouchListener {

        /**
         * Time of the first finger down; zeroed once the finger moves 10 px or more, so a drag
         * never counts as a tap.
         */
        private long mClickOn;
        private float mLastX;
        private float mLastY;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (event.getPointerCount() == 1) { // 第一点按下
                        mClickOn = System.currentTimeMillis();
                        mLastX = event.getX();
                        mLastY = event.getY();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getPointerCount() == 2) { // 第2点按下
                        mCameraTouch.onScale(event);
                        return true;
                    } else {
                        // Movement is measured from the down point, in pixels of the touched view.
                        final float x = event.getX() - mLastX;
                        final float y = event.getY() - mLastY;
                        if (Math.abs(x) >= 10 || Math.abs(y) >= 10) {
                            mClickOn = 0;
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    mCameraTouch.onScaleStart(event);
                    return true;
                case MotionEvent.ACTION_POINTER_UP:
                    mCameraTouch.onScaleEnd(event);
                    return true;
                case MotionEvent.ACTION_UP:
                    // A release within 500 ms of the down, with no 10 px move, is a tap and moves
                    // focus there. After a drag mClickOn is 0, so the elapsed time is the whole
                    // clock value and never under 500.
                    if (event.getPointerCount() == 1) { // 第一点抬起
                        final long clickTime = System.currentTimeMillis() - mClickOn;
                        if (clickTime < 500) {
                            moveFouces((int) event.getX(), (int) event.getY());
                        }
                    }
            }
            // Everything except pinch events returns false, so the menu still scrolls and selects.
            return false;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_video;
    }

    @Override
    public void onBackPressed() {

        if (fileList != null) {
            fileList.clear();
        }
        super.onBackPressed();
    }

    /*
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Handles the click listeners set in main; video mode replaces the texture's listener with
        // its own.
        LogUtils.e(mTag, v.getId() + "");
        switch (v.getId()) {
            // Each flash row writes the same tag values as cameraOnClickListener's cycle (0 close,
            // 1 auto, 2 open) and closes the picker panel.
            case R.id.rl_flash_auto:
                //点击改变闪光灯
                videoSwitchFlash.setBackgroundResource(R.mipmap.flash_auto);
                videoSwitchFlash.setTag(1);
                cameraHelper.flashSwitchState(ICamera2.FlashState.AUTO);
                flash.setVisibility(View.GONE);
                break;
            case R.id.rl_flash_open:
                //点击改变闪光灯
                videoSwitchFlash.setBackgroundResource(R.mipmap.flash_open);
                videoSwitchFlash.setTag(2);
                cameraHelper.flashSwitchState(ICamera2.FlashState.OPEN);
                flash.setVisibility(View.GONE);
                break;
            case R.id.rl_flash_close:
                //点击改变闪光灯
                videoSwitchFlash.setBackgroundResource(R.mipmap.flash_close);
                videoSwitchFlash.setTag(0);
                cameraHelper.flashSwitchState(ICamera2.FlashState.CLOSE);
                flash.setVisibility(View.GONE);
                break;
            case R.id.video_hint_text:
                //录制视频或拍摄照片
                this.recordVideoOrTakePhoto();
                break;
            case R.id.video_record:
                // The shutter does nothing while a guide panel is showing; the panel has to be
                // tapped away first.
                if (content.getVisibility() == View.VISIBLE) {
                    return;
                }
                //录制视频或拍摄照片回调
                LogUtils.e(mTag, R.id.video_record + "");
                this.recordVideoOrTakePhoto();
                break;
            case R.id.video_save:
                //保存图片或视频
                this.saveVideoOrPhoto();
                break;
            case R.id.video_delete:
                //删除视频或图片
                this.deleteVideoOrPicture();
                break;
            case R.id.video_switch_camera:
                //点击切换摄像头
                if (mNowCameraType == ICamera2.CameraType.FRONT) {
                    cameraHelper.switchCamera(ICamera2.CameraType.BACK);
                    mNowCameraType = ICamera2.CameraType.BACK;
                } else {
                    cameraHelper.switchCamera(ICamera2.CameraType.FRONT);
                    mNowCameraType = ICamera2.CameraType.FRONT;
                }
                mCameraTouch.resetScale();
                break;
            case R.id.video_switch_flash:
                //显示或隐藏闪光灯模式选择
                if (flash.getVisibility() == View.GONE) {
                    flash.setVisibility(View.VISIBLE);
                } else {
                    flash.setVisibility(View.GONE);
                }
                break;
            case R.id.choose:
                // Outside burst mode this opens the image picker; in burst mode it hands the batch
                // to PhotoDetailActivity and needs at least one photo.
                if (!isContinu) {

                    choosePic();
                } else {
                    if (fileList == null || fileList.size() == 0) {
                        ToastUtil.show("请先拍照最少一张照片");
                        break;
                    }
                    PhotoDetailActivity.startPhotoDetailActivity(mContext);
                    finish();
                }
                break;
            case R.id.back:
                onBackPressed();
                break;
            case R.id.qrcode:
                new IntentIntegrator(this)
                        .setCaptureActivity(ScanQRCodeActivity.class)
                        .initiateScan();
                break;
            case R.id.choose_file:
                chooseFile();
                break;
            case R.id.electronic_evidence:
                // Restarts this screen on position 9 with an empty fileList.
                fileList.clear();
                startActivity(new Intent(mContext, CameraVideoActivity.class).putExtra("SKIP", 9));
                finish();
                break;
            case R.id.save:
                // type stays 0 for unlisted positions such as 4 or 10; position 2 maps to 1, as in
                // onActivityResult.
                int type = 0;
                switch (mMenuPosition) {
                    case 0:
                        type = 0;
                        break;
                    case 1:
                        type = 2;
                        break;
                    case 2:
                        type = 1;
                        break;
                    case 3:
                        type = 3;
                        break;
                    case 5:
                        type = 5;
                        break;
                    case 6:
                        type = 6;
                        break;

                }
                // One photo goes to the crop screen, and none or several go to PhotoEditActivity.
                // The screen closes either way and leaves fileList as it is.
                if (fileList != null && fileList.size() == 1) {
                    TailorActivity.startTailorActivity(mContext, fileList.get(0).getPath(), type, false);

                } else {
                    PhotoEditActivity.startPhotoEditActivity(mContext);
                }

                finish();
                break;
            case R.id.heka:
                // Opens another instance of this screen on top without closing this one; both
                // share the static fileList.
                startActivity(new Intent(mContext, CameraVideoActivity.class));
                break;
        }
    }
}
