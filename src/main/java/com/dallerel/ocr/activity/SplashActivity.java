/*
 * Startup screen that fetches the app config and then either shows a splash ad from the ByteDance
 * ad SDK or moves straight on. A config with code 0 is stored in App for other screens. Its
 * screen_open value of 1 is the only case that loads the ad; a non-zero code, another screen_open
 * value or a request error skips it. Leaving goes through goToMainActivity, which picks
 * MainActivity or GuidePageActivity from the stored "guide" flag and finishes this activity. Once
 * an ad loads, its view is placed in mSplashContainer. The skip and countdown-end callbacks leave
 * the screen, as do a load error and a timeout.
 */
package com.dallerel.ocr.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.dallerel.ocr.App;
import com.dallerel.ocr.R;
import com.dallerel.ocr.bean.AppConfigBean;
import com.dallerel.ocr.common.AbsActivity;
import com.dallerel.ocr.network.RetrofitManager;
import com.dallerel.ocr.utils.LogUtils;
import com.dallerel.ocr.utils.SpUtil;
import com.dallerel.ocr.utils.TTAdManagerHolder;
import com.dallerel.ocr.utils.ToastUtil;
import com.dallerel.ocr.utils.VersionUtil;

import io.reactivex.functions.Consumer;

public class SplashActivity extends AbsActivity {
    //开屏广告加载超时时间
    private static final int AD_TIME_OUT = 10000;
    private static final String TAG = "SplashActivity";
    /**
     * Overwritten with VersionUtil.getAdSlotId() in loadSplashAd before any ad request uses it.
     */
    private String mCodeId = "YOUR_AD_SLOT_ID";
    private FrameLayout mSplashContainer;
    /**
     * Never set to true in this class, so loadSplashAd always takes the image-size branch.
     */
    private boolean mIsExpress = false; //是否请求模板广告
    private TTAdNative mTTAdNative;

    @Override
    protected void main() {
        super.main();
        mSplashContainer = findViewById(R.id.splash_container);
        //创建TTAdNative对象
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        // The first consumer receives the parsed config and the second receives any request error.
        RetrofitManager.getInstance("").getConfig(new Consumer<AppConfigBean>() {
            @Override
            public void accept(AppConfigBean appConfigBean) throws Exception {
                if (appConfigBean.getData().getCode() == 0) {
                    // Stored before the ad decision so that SettingsActivity can read the
                    // agreement links later.
                    App.setConfigBean(appConfigBean);
                    // Only the first info entry's screen_open is checked: 1 loads the ad, and any
                    // other value skips it.
                    if (appConfigBean.getData().getInfo().get(0).getScreen_open() == 1) {
                        loadSplashAd();
                    } else {
                        goToMainActivity();
                    }
                } else {
                    goToMainActivity();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtil.show("config获取失败");
                // A failed config request still leads on, so a network error does not hold up
                // startup.
                goToMainActivity();
            }
        });
    }

    public void goToMainActivity() {
        // A true flag sends the user to MainActivity, otherwise to GuidePageActivity. Both
        // branches finish, so Back does not return to this screen.
        if (SpUtil.getInstance().getBooleanValue("guide")) {
            LogUtils.e("SplashActivity startActivity");
            startActivity(new Intent(mContext, MainActivity.class));
            finish();
        } else {
            LogUtils.e("SplashActivity startActivity");
            startActivity(new Intent(mContext, GuidePageActivity.class));
            finish();

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    /**
     * 加载开屏广告
     */
    private void loadSplashAd() {
        mCodeId = VersionUtil.getAdSlotId();
        // The container is shown only now, when an ad is about to be requested.
        mSplashContainer.setVisibility(View.VISIBLE);
        LogUtils.e("mCodeId:" + mCodeId);

        //设置广告参数
        AdSlot adSlot = null;
        // Both branches ask for 1080 by 1920; the express branch sets the template view size and
        // the other sets the image size.
        if (mIsExpress) {
            adSlot = new AdSlot.Builder().setCodeId(mCodeId)
                    //模板广告需要设置期望的广告大小
                    .setExpressViewAcceptedSize(1080, 1920).build();
        } else {
            adSlot = new AdSlot.Builder().setCodeId(mCodeId)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
        }

        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, String.valueOf(message));
                showToast(message);
                goToMainActivity();
            }

            @Override
            public void onTimeout() {
                showToast("开屏广告加载超时");
                goToMainActivity();
            }


            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d(TAG, "开屏广告请求成功");
                // A null ad ends the callback with no view added and no listener set.
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // The ad view is shown only if the view exists, the container exists and the
                // activity is not finishing; otherwise the screen moves on at once.
                if (view != null && mSplashContainer != null && !SplashActivity.this.isFinishing()) {
                    // Emptying the container first keeps at most one ad view in it.
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    mSplashContainer.addView(view);
                } else {
                    goToMainActivity();
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    // Clicks and impressions only log; leaving the screen is handled by onAdSkip
                    // and onAdTimeOver.
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d(TAG, "onAdClicked");
                        showToast("开屏广告点击");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d(TAG, "onAdShow");
                        showToast("开屏广告展示");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d(TAG, "onAdSkip");
                        showToast("开屏广告跳过");
                        goToMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d(TAG, "onAdTimeOver");
                        showToast("开屏广告倒计时结束");
                        goToMainActivity();
                    }
                });
                //下载类广告设置下载监听器
                if (ad.getInteractionType() == 4) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        // A per-listener flag, so the "downloading" message goes out on the first
                        // progress callback only, not on every one.
                        boolean hasShow = false;

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                showToast("下载中...");
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            showToast("下载暂停...");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            showToast("下载失败...");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            showToast("下载完成...");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            showToast("安装完成...");
                        }

                        @Override
                        public void onIdle() {
                        }
                    });
                }
            }
        }, AD_TIME_OUT);
    }

    /**
     * The body is empty, so the messages that the ad callbacks pass here are not shown; only the
     * Log.d calls record them.
     */
    public void showToast(String msg) {
    }
}
