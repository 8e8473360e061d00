/*
 * Runs the app's two-page home screen, a file list page and a 我的 page inside a ViewPager, and
 * starts document conversions requested by other screens. main() restores a saved login, fetches
 * the remote config whose first info entry supplies the functions list, builds page 0, asks for
 * runtime permissions and shows a first-launch tip dialog. Pages are built lazily by loadPageData
 * and cached in mViewHolders, so tab taps, swipes and the payment poll all share one holder per
 * page. ToPdf, ToPic and ToWord events reach this activity through EventBus, which main()
 * registers and onDestroy unregisters; their uploads run off the main thread and report back by
 * posting ChangeCompleteEvent.
 */
package com.dallerel.ocr.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.weltalix.library.event.ChangeCompleteEvent;
import com.weltalix.library.event.ToPdfEvent;
import com.weltalix.library.event.ToPicEvent;
import com.weltalix.library.event.ToWordEvent;
import com.weltalix.library.fileviewer.tbs.TBSFileViewActivity;
import com.dallerel.ocr.App;
import com.dallerel.ocr.R;
import com.dallerel.ocr.adapter.ViewPagerAdapter;
import com.dallerel.ocr.bean.AppConfigBean;
import com.dallerel.ocr.bean.BaseBean;
import com.dallerel.ocr.bean.HansUseAuthBean;
import com.dallerel.ocr.bean.PayStatusBean;
import com.dallerel.ocr.bean.UserInfo;
import com.dallerel.ocr.camera.PermissionUtils;
import com.dallerel.ocr.common.AbsActivity;
import com.dallerel.ocr.common.AbsViewHolder;
import com.dallerel.ocr.dialog.TipDialogFragment;
import com.dallerel.ocr.event.PaySuccessEvent;
import com.dallerel.ocr.event.RefreshFileListEvent;
import com.dallerel.ocr.event.RefreshUserInfoEvent;
import com.dallerel.ocr.network.RetrofitManager;
import com.dallerel.ocr.utils.FileUriUtils;
import com.dallerel.ocr.utils.HttpUtils;
import com.dallerel.ocr.utils.LogUtils;
import com.dallerel.ocr.utils.OcrHttpCallBack;
import com.dallerel.ocr.utils.SpUtil;
import com.dallerel.ocr.utils.ToastUtil;
import com.dallerel.ocr.views.FileViewHolder;
import com.dallerel.ocr.views.MineViewHolder;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import io.reactivex.functions.Consumer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AbsActivity implements View.OnClickListener {
    private static final int PERMISSION_REQUEST_CODE = 1001;
    /**
     * Request code matched in onActivityResult to handle a file the user picked; results with any
     * other request code are ignored there.
     */
    private static final int REQUEST_CODE_CHOOSE_FILE = 10014;
    private Button mBtnHomeLeft;
    private Button mBtnHomeRight;
    private Button mBtnTake;

    private TextView left;
    private TextView right;

    private CheckBox selectAllCheckBox;

    private View rl_select;
    private View fl_tab;
    /**
     * One holder slot per ViewPager page, indexed like mViewList. A slot stays null until
     * loadPageData builds it and is not cleared afterwards, so each page is built at most once.
     */
    private AbsViewHolder[] mViewHolders;
    private ViewPager mViewPager;
    /**
     * Empty full-size frames handed to the ViewPagerAdapter up front; each page holder is later
     * added into its own frame, so the adapter is set once with these placeholders.
     */
    private List<FrameLayout> mViewList;
    /**
     * Same object as mViewHolders[0], kept with its concrete type so onActivityResult can open a
     * PDF without a cast.
     */
    private FileViewHolder mFileViewHolder;
    /**
     * Function entries from the first info element of the app config. ToPdf and ToPic look up the
     * "文档转换" entry here for the id they send to the authorization request; the list is null until
     * a config has been received.
     */
    private List<AppConfigBean.DataBean.InfoBean.FunctionsBean> functions;

    /**
     * Sets how many frames and holder slots are made; loadPageData only knows how to build
     * positions 0 and 1.
     */
    private int PAGE_COUNT = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onDestroy() {
        // Unregistering before the base teardown stops EventBus from delivering conversion and
        // payment events to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //记录back被按下的时间
    long lastBackPressTime;

    @Override
    protected void main() {
        super.main();

        // With no cached config, this request is the one that fills functions; with a cached
        // config, functions is copied at once. Both paths call get(0), so the config must hold at
        // least one info entry.
        if (App.getConfigBean() == null) {
            RetrofitManager.getInstance("").getConfig(new Consumer<AppConfigBean>() {
                @Override
                public void accept(AppConfigBean appConfigBean) throws Exception {
                    // Only a response code of 0 is accepted; any other code leaves both the App
                    // config and functions as they were.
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
            functions = App.getConfigBean().getData().getInfo().get(0).getFunctions();

        }


        // A saved login counts only when both userId and token are non-empty. They are copied into
        // App first, then used to fetch fresh user info.
        String userId = SpUtil.getInstance().getStringValue("userId");
        String token = SpUtil.getInstance().getStringValue("token");

        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
            App.setToken(token);
            App.setUser_id(userId);

            RetrofitManager.getInstance("").getUserInfo(SpUtil.getInstance().getStringValue("userId"), SpUtil.getInstance().getStringValue("token"), new Consumer<UserInfo>() {
                @Override
                public void accept(UserInfo userInfo) throws Exception {
                    // App's user info is replaced only on code 0; the camera button and the
                    // conversion authorization checks read it later.
                    if (userInfo.getData().getCode() == 0) {
                        App.setUserInfo(userInfo);

                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    ToastUtil.show("服务器错误");

                }
            });
        }
        // Runs on every start, after the branch above, and refreshes only the App config.
        // functions is not reassigned here, so this request on its own does not fill the list the
        // conversion handlers need.
        RetrofitManager.getInstance("").getConfig(new Consumer<AppConfigBean>() {
            @Override
            public void accept(AppConfigBean appConfigBean) throws Exception {
                if (appConfigBean.getData().getCode() == 0) {
                    App.setConfigBean(appConfigBean);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtil.show("config获取失败");
            }
        });
        // The @Subscribe handlers below receive events only after this registration.
        EventBus.getDefault().register(this);
        selectAllCheckBox = findViewById(R.id.cb);
        // A click listener, so that only the user's tap selects or clears every row, and
        // setSelectAllChecked's setChecked leaves the rows as they are.
        selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = selectAllCheckBox.isChecked();

                LogUtils.e("zt", "selectAll:" + isChecked);
                if (isChecked) {
                    ((FileViewHolder) mViewHolders[0]).selectAll();
                } else {
                    ((FileViewHolder) mViewHolders[0]).noSelectAll();
                }
            }
        });
        rl_select = findViewById(R.id.rl_select);
        fl_tab = findViewById(R.id.fl_tab);
        left = findViewById(R.id.left);
        right = findViewById(R.id.right);

        mBtnHomeLeft = findViewById(R.id.btn_home_left);
        // Page 0 starts selected, matching the loadPageData(0) call below and the pager's first
        // item.
        mBtnHomeLeft.setSelected(true);
        mBtnHomeRight = findViewById(R.id.btn_home_right);

        mBtnHomeLeft.setOnClickListener(this);
        mBtnHomeRight.setOnClickListener(this);
        // Each tab cell and its button share one case in onClick, so a tap anywhere on a tab
        // switches to that page.
        findViewById(R.id.ll_left).setOnClickListener(this);
        findViewById(R.id.ll_right).setOnClickListener(this);
        findViewById(R.id.deleted).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        mBtnTake = findViewById(R.id.btn_take);
        mBtnTake.setOnClickListener(this);
        mViewPager = findViewById(R.id.viewpager);
        mViewList = new ArrayList<>();

        // With PAGE_COUNT 2 this makes two frames, for positions 0 and 1, each empty until its
        // holder is built.
        for (int i = 0; i < PAGE_COUNT; i++) {
            FrameLayout fl = new FrameLayout(mContext);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            fl.setLayoutParams(lp);
            mViewList.add(fl);
        }
        mViewHolders = new AbsViewHolder[PAGE_COUNT];
        ViewPagerAdapter adapter = new ViewPagerAdapter(mViewList);
        mViewPager.setAdapter(adapter);
        LogUtils.e("MainActivity", "mViewList = " + mViewList.size());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Position 0 highlights the left tab and dims the right one; any other position
                // does the reverse. onClick sets the same look before calling setCurrentItem, so a
                // tap and a swipe end in the same state.
                if (position == 0) {
                    mBtnHomeLeft.setSelected(true);
                    mBtnHomeLeft.setBackgroundResource(R.mipmap.home_change_selected);
                    left.setTextColor(getResources().getColor(R.color.color_3377FE));

                    mBtnHomeRight.setSelected(false);
                    mBtnHomeRight.setBackgroundResource(R.mipmap.home_mine_nomal);
                    right.setTextColor(getResources().getColor(R.color.color_A8AFB9));


                } else {
                    mBtnHomeRight.setSelected(true);
                    mBtnHomeRight.setBackgroundResource(R.mipmap.home_mine_selected);
                    right.setTextColor(getResources().getColor(R.color.color_3377FE));
                    mBtnHomeLeft.setSelected(false);

                    left.setTextColor(getResources().getColor(R.color.color_A8AFB9));
                    mBtnHomeLeft.setBackgroundResource(R.mipmap.home_change_nomal);
                }
                // Builds the page on its first visit; later visits return early because the slot
                // is already filled.
                loadPageData(position);
                if (mViewHolders != null) {
                    for (AbsViewHolder mViewHolder : mViewHolders) {
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Page 0 is built straight away because the listener above only fires on a change of page,
        // and the select-all, delete and selection-mode code all cast mViewHolders[0].
        loadPageData(0);


        // Asks for camera, storage, audio and phone-state permissions at start; the camera button
        // asks again separately through PermissionUtils.
        requestPermission();
        // HttpUtils.login runs on a plain background thread; nothing here waits for it or reads
        // its result.
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {

                        HttpUtils.login();
                    }
                }
        ).start();
        // The "first" flag stores the answer from the tip dialog: accepting stores true and the
        // dialog stops appearing, refusing stores false and closes the activity, so the dialog
        // appears again on the next start.
        if (!SpUtil.getInstance().getBooleanValue("first")) {
            TipDialogFragment tipDialogFragment = new TipDialogFragment();
            tipDialogFragment.setOnZhuxiaoClickListener(new TipDialogFragment.OnZhuxiaoClickListener() {
                @Override
                public void onZhuxiaoClick(boolean isOk) {
                    SpUtil.getInstance().setBooleanValue("first", isOk);
                    if (!isOk) {
                        finish();
                    }
                }
            });
            tipDialogFragment.show(getSupportFragmentManager(), "TipDialogFragment");
        }
    }

    /**
     * Called from the file page to keep the checkbox in step. It only ticks or unticks the box; the
     * rows stay as they are.
     */
    public void setSelectAllChecked(boolean isAllSelected) {
        selectAllCheckBox.setChecked(isAllSelected);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within 3000 ms exit. lastBackPressTime starts at 0, so the first press
        // always shows the toast; presses at t and t+2500 exit, while presses at t and t+3500 only
        // show the toast again and restart the window.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackPressTime > 3000) {
                Toast.makeText(getApplicationContext(), "再按一次返回键退出程序", Toast.LENGTH_SHORT)
                        .show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
                // System.exit ends the whole process after finish, not only this activity.
                System.exit(0);
            }
        }
        // Returns false for every key, back included, so the key event is reported as not
        // consumed.
        return false;
    }

    /**
     * Builds the holder for one page into its frame the first time that page is needed; repeat
     * calls return without doing anything.
     */
    private void loadPageData(int position) {
        if (mViewHolders == null) {
            return;
        }
        LogUtils.e("MainActivity", "position = " + position);
        // The slot is read before the size check below, so callers must pass a position below
        // PAGE_COUNT.
        AbsViewHolder absViewHolder = mViewHolders[position];
        //如果已经加载过这个页面，则直接返回
        if (absViewHolder != null) {
            return;
        }
        if (mViewList == null || position >= mViewList.size()) {
            return;
        }
        FrameLayout viewData = mViewList.get(position);
        if (viewData == null) {
            return;
        }

        // Only positions 0 and 1 map to a holder; any other position leaves absViewHolder null and
        // returns before a slot is filled.
        if (position == 0) {
            FileViewHolder fileViewHolder = new FileViewHolder(mContext, viewData);
            mFileViewHolder = fileViewHolder;
            absViewHolder = fileViewHolder;

        } else if (position == 1) {
            absViewHolder = new MineViewHolder(mContext, viewData);
        }
        if (absViewHolder == null) {
            return;
        }
        // The slot is filled before the holder is attached, so a later call for this position
        // stops at the check above; the holder then adds itself to its frame and subscribes to the
        // activity lifecycle.
        mViewHolders[position] = absViewHolder;
        absViewHolder.addToParent();
        absViewHolder.subscribeActivityLifeCycle();
    }

    String[] permission = new String[]{
            Manifest.permission.CAMERA,
    };

    private boolean havePermission;

    /**
     * Requests five runtime permissions through AndPermission with an empty rationale; a grant
     * sets havePermission and a denial is only logged.
     */
    private void requestPermission() {
        if (AndPermission.hasAlwaysDeniedPermission(mContext, Permission.Group.CAMERA) && AndPermission.hasAlwaysDeniedPermission(mContext, Permission.Group.STORAGE) && AndPermission.hasAlwaysDeniedPermission(mContext, Permission.Group.PHONE)) {
            havePermission = true;
            LogUtils.e("havePermission");
        } else {
            LogUtils.e("not havePermission");
        }
        AndPermission.with(this).permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE).rationale(new Rationale<List<String>>() {
            @Override
            public void showRationale(Context context, List<String> data, final RequestExecutor executor) {
            }
        }).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                Log.e(mTag, "用户给权限");
                havePermission = true;
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                Log.e(mTag, "用户拒绝权限");
            }
        }).start();
    }


    /**
     * 将资源包中的assets下的文件或目录复制到指定路径
     *
     * @param context
     * @param assetsFilePath 资源包中文件
     * @param destFilePath   存储中的文件
     */
    public static void copyAssets(Context context, String assetsFilePath, String destFilePath) {
        // Decides between file and directory by asking AssetManager for a listing: an empty
        // listing means a single file, streamed in 1024-byte chunks; otherwise the destination
        // directory is created and each entry is copied recursively. Example: an asset directory
        // "a" holding "b.txt" copied to "/x/a" creates /x/a and then writes /x/a/b.txt.
        try {
            InputStream is;
            String[] fileList = context.getAssets().list(assetsFilePath);
            if (fileList.length <= 0) {
                is = context.getAssets().open(assetsFilePath);
                FileOutputStream os = new FileOutputStream(new File(destFilePath));
                byte[] buffer = new byte[1024];
                int length = 0;
                while ((length = is.read(buffer)) != -1) {
                    os.write(buffer, 0, length);
                }
                os.flush();
                is.close();
                os.close();
            } else {
                // mkdirs also creates any missing parents, so the destination tree need not exist
                // beforehand.
                new File(destFilePath).mkdirs();
                for (String name : fileList) {
                    String originDirPath = assetsFilePath + "/" + name;
                    String targetDirPath = destFilePath + "/" + name;
                    copyAssets(context, originDirPath, targetDirPath);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Path resolved from the last picked file; reset to null when resolution fails.
     */
    private String chooseFilePath;

    /**
     * True only when every permission in pers is granted; an empty array returns true.
     */
    private boolean checkPermissions(String[] pers) {
        for (String per : pers) {
            if (ContextCompat.checkSelfPermission(mContext, per)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //homepage
            case R.id.ll_left:
            case R.id.btn_home_left:
                mBtnHomeLeft.setSelected(true);
                mBtnHomeLeft.setBackgroundResource(R.mipmap.home_change_selected);
                left.setTextColor(getResources().getColor(R.color.color_3377FE));

                mBtnHomeRight.setSelected(false);
                mBtnHomeRight.setBackgroundResource(R.mipmap.home_mine_nomal);
                right.setTextColor(getResources().getColor(R.color.color_A8AFB9));

                // setCurrentItem fires onPageSelected when the page actually changes, which builds
                // the page if needed and sets the same tab look again.
                mViewPager.setCurrentItem(0);
                break;
            //mine page
            case R.id.ll_right:
            case R.id.btn_home_right:
                mBtnHomeRight.setSelected(true);
                mBtnHomeRight.setBackgroundResource(R.mipmap.home_mine_selected);
                right.setTextColor(getResources().getColor(R.color.color_3377FE));
                mBtnHomeLeft.setSelected(false);

                left.setTextColor(getResources().getColor(R.color.color_A8AFB9));
                mBtnHomeLeft.setBackgroundResource(R.mipmap.home_change_nomal);

                mViewPager.setCurrentItem(1);
                break;

            case R.id.btn_take:

                // Without cached user info the login screen opens instead of the camera.
                if (App.getUserInfo() == null) {
                    mContext.startActivity(new Intent(mContext, MobLoginActivity.class));

                } else {
                    PermissionUtils.applicationPermissions(mContext, new PermissionUtils.PermissionListener() {
                        @Override
                        public void onSuccess(Context context) {
                            Intent intent = new Intent(mContext, CameraVideoActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onFailed(Context context) {
                            // Only when camera and storage are both permanently refused is the
                            // user sent to the system permission settings; any other refusal does
                            // nothing.
                            if (AndPermission.hasAlwaysDeniedPermission(context, Permission.Group.CAMERA) && AndPermission.hasAlwaysDeniedPermission(context, Permission.Group.STORAGE)) {
                                AndPermission.with(context)
                                        .runtime()
                                        .setting()
                                        .start();

                            }
                        }
                    }, Permission.Group.STORAGE, Permission.Group.CAMERA);

                }
                break;
            case R.id.cancel:
                hideDeleted();
                break;
            case R.id.deleted:

                ((FileViewHolder) mViewHolders[0]).deleteFile();
                hideDeleted();

                break;
            default:
                break;
        }
    }

    /**
     * Enters selection mode: the tab bar hides, the rl_select bar shows, and the file page shows
     * its selection controls. Page 0 must already be built, which main() ensures.
     */
    public void showDeleted() {
        fl_tab.setVisibility(View.GONE);
        rl_select.setVisibility(View.VISIBLE);
        ((FileViewHolder) mViewHolders[0]).showSelect();
    }

    /**
     * Leaves selection mode by reversing showDeleted; both the cancel and delete buttons end here.
     */
    public void hideDeleted() {
        fl_tab.setVisibility(View.VISIBLE);
        rl_select.setVisibility(View.GONE);
        ((FileViewHolder) mViewHolders[0]).hideSelect();

    }

    /**
     * Checks authorization for the "文档转换" function, then uploads the event's file for PDF
     * conversion. Every matching entry in functions starts its own authorization request; if none
     * matches, nothing is requested and no ChangeCompleteEvent is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToPdfEvent(final ToPdfEvent event) {
        // Without a config (not yet answered, or refused) there is no function to ask about.
        if (functions == null) {
            ToastUtil.show("config获取失败");
            postChangeFailed();
            return;
        }

        for (AppConfigBean.DataBean.InfoBean.FunctionsBean functionsBean : functions) {
            if ("文档转换".equals(functionsBean.getName())) {
                RetrofitManager.getInstance("").hansUseAuth(String.valueOf(functionsBean.getId()), new Consumer<HansUseAuthBean>() {
                    @Override
                    public void accept(HansUseAuthBean hansUseAuthBean) throws Exception {
                        // Any one of three conditions allows the upload: the server reports auth 1
                        // for this function, the user's vip value is nonzero, or the config's
                        // formal flag is 0. Example: auth 0, vip 0 and formal 1 lead to the VIP
                        // screen instead.
                        if (hansUseAuthBean.getData().getInfo().get(0).getAuth() == 1 || App.getUserInfo().getData().getInfo().get(0).getVip() != 0 || App.getConfigBean().getData().getInfo().get(0).getFormal() == 0) {
                            // The upload runs on AsyncTask's shared background executor, off the
                            // main thread that delivered the event.
                            AsyncTask.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The first argument false and the format "pdf" are what
                                        // set this upload apart from the picture one, which passes
                                        // true and "jpg"; path and handle type come unchanged from
                                        // the event.
                                        HttpUtils.postFile(false, mContext, event.getPath(), event.getHandle_type(), "pdf", new OcrHttpCallBack() {
                                            @Override
                                            public void onSuccess(BaseBean baseBean) {
                                                ChangeCompleteEvent changeCompleteEvent = new ChangeCompleteEvent();
                                                changeCompleteEvent.setSuccess(true);
                                                EventBus.getDefault().post(changeCompleteEvent);
                                                // On success the file list is told to refresh right
                                                // after the completion event.
                                                EventBus.getDefault().post(new RefreshFileListEvent());

                                            }

                                            @Override
                                            public void onError(int code, String message) {
                                                ChangeCompleteEvent changeCompleteEvent = new ChangeCompleteEvent();
                                                changeCompleteEvent.setSuccess(false);
                                                EventBus.getDefault().post(changeCompleteEvent);
                                                ToastUtil.show("错误码：" + code);

                                            }
                                        });
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        postChangeFailed();
                                    }

                                }
                            });


                        } else {
                            // Without authorization the user is sent to the VIP card screen, and
                            // whoever posted the event still gets a failed completion.
                            ToastUtil.show("无可用次数，请开通会员后再使用");
                            mContext.startActivity(new Intent(mContext, VipCardActivity.class));
                            ChangeCompleteEvent changeCompleteEvent = new ChangeCompleteEvent();
                            changeCompleteEvent.setSuccess(false);
                            EventBus.getDefault().post(changeCompleteEvent);

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed authorization request also ends in a failed
                        // ChangeCompleteEvent.
                        ToastUtil.show("服务器错误");
                        ChangeCompleteEvent changeCompleteEvent = new ChangeCompleteEvent();
                        changeCompleteEvent.setSuccess(false);
                        EventBus.getDefault().post(changeCompleteEvent);

                    }
                });
            }
        }

    }

    /**
     * Same authorization flow as onToPdfEvent, but the upload passes true and "jpg" and shows a
     * toast for each outcome.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToPicEvent(final ToPicEvent event) {
        // Without a config (not yet answered, or refused) there is no function to ask about.
        if (functions == null) {
            ToastUtil.show("config获取失败");
            postChangeFailed();
            return;
        }
        for (AppConfigBean.DataBean.InfoBean.FunctionsBean functionsBean : functions) {
            if ("文档转换".equals(functionsBean.getName())) {
                RetrofitManager.getInstance("").hansUseAuth(String.valueOf(functionsBean.getId()), new Consumer<HansUseAuthBean>() {
                    @Override
                    public void accept(HansUseAuthBean hansUseAuthBean) throws Exception {
                        if (hansUseAuthBean.getData().getInfo().get(0).getAuth() == 1 || App.getUserInfo().getData().getInfo().get(0).getVip() != 0 || App.getConfigBean().getData().getInfo().get(0).getFormal() == 0) {

                            AsyncTask.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        LogUtils.e("LogCatUtils", "postFile 1");

                                        HttpUtils.postFile(true, mContext, event.getPath(), event.getHandle_type(), "jpg", new OcrHttpCallBack() {
                                            @Override
                                            public void onSuccess(BaseBean baseBean) {
                                                ChangeCompleteEvent changeCompleteEvent = new ChangeCompleteEvent();
                                                changeCompleteEvent.setSuccess(true);
                                                EventBus.getDefault().post(changeCompleteEvent);
                                                EventBus.getDefault().post(new RefreshFileListEvent());


                                                ToastUtil.show("转换成功");
                                            }

                                            @Override
                                            public void onError(int code, String message) {
                                                ChangeCompleteEvent changeCompleteEvent = new ChangeCompleteEvent();
                                                changeCompleteEvent.setSuccess(false);
                                                EventBus.getDefault().post(changeCompleteEvent);
                                                LogUtils.e("LogCatUtils", "send ChangeCompleteEvent 2");

                                                ToastUtil.show("转换失败");
                                            }
                                        });
                                    } catch (IOException e) {
                                        // An IOException from postFile is turned into a failed
                                        // completion so the caller is not left waiting on this
                                        // path.
                                        e.printStackTrace();
                                        postChangeFailed();
                                    }

                                }
                            });

                        } else {

                            ToastUtil.show("无可用次数，请开通会员后再使用");
                            mContext.startActivity(new Intent(mContext, VipCardActivity.class));
                            ChangeCompleteEvent changeCompleteEvent = new ChangeCompleteEvent();
                            changeCompleteEvent.setSuccess(false);
                            EventBus.getDefault().post(changeCompleteEvent);

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.show("服务器错误");
                        ChangeCompleteEvent changeCompleteEvent = new ChangeCompleteEvent();
                        changeCompleteEvent.setSuccess(false);
                        EventBus.getDefault().post(changeCompleteEvent);
                    }
                });
            }
        }
    }

    /**
     * Uploads for Word conversion straight away, with no config check and no authorization
     * request, passing false and "doc".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToWordEvent(final ToWordEvent event) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpUtils.postFile(false, mContext, event.getPath(), event.getHandle_type(), "doc", new OcrHttpCallBack() {
                        @Override
                        public void onSuccess(BaseBean baseBean) {
                            ChangeCompleteEvent changeCompleteEvent = new ChangeCompleteEvent();
                            changeCompleteEvent.setSuccess(true);
                            EventBus.getDefault().post(changeCompleteEvent);
                            EventBus.getDefault().post(new RefreshFileListEvent());
                            ToastUtil.show("转换成功");

                        }

                        @Override
                        public void onError(int code, String message) {
                            ChangeCompleteEvent changeCompleteEvent = new ChangeCompleteEvent();
                            changeCompleteEvent.setSuccess(false);
                            EventBus.getDefault().post(changeCompleteEvent);
                            ToastUtil.show("错误码：" + code);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    postChangeFailed();
                }

            }
        });

    }

    /**
     * Posts a ChangeCompleteEvent with success false; used when functions is missing and when
     * postFile throws an IOException.
     */
    private static void postChangeFailed() {
        ChangeCompleteEvent changeCompleteEvent = new ChangeCompleteEvent();
        changeCompleteEvent.setSuccess(false);
        EventBus.getDefault().post(changeCompleteEvent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful pick for REQUEST_CODE_CHOOSE_FILE is handled; a cancelled pick leaves
        // chooseFilePath unchanged.
        if (requestCode == REQUEST_CODE_CHOOSE_FILE) {
            if (resultCode == RESULT_OK) {
                Uri fileUri = data.getData();
                try {
                    // If resolution throws, nothing opens: an earlier pick's path is not used.
                    chooseFilePath = FileUriUtils.getByUri(mContext, fileUri);
                    LogUtils.e("chooseFilePath:" + chooseFilePath);

                } catch (Exception e) {
                    e.printStackTrace();
                    chooseFilePath = null;
                }
                Log.d(mTag, "选择文件返回：" + chooseFilePath);

                if (chooseFilePath != null) {
                    // Matching is by suffix: a path ending in ".doc" or "xls" opens in the TBS
                    // file viewer, and one ending in ".pdf" opens through the file page;
                    // "report.docx" matches neither, so nothing opens.
                    if (chooseFilePath.endsWith(".doc") || chooseFilePath.endsWith("xls")) {
                        TBSFileViewActivity.viewFile(mContext, chooseFilePath);
                    }
                    if (chooseFilePath.endsWith(".pdf")) {
                        mFileViewHolder.startMuPDFActivityWithFile(chooseFilePath);
                    }
                }
            }
        }

    }

    /**
     * Writes b to outputFile and returns the File. Write errors are printed and the File is still
     * returned; only a failure building the File, such as a null path, leaves the result null.
     */
    public static File getFileFromBytes(byte[] b, String outputFile) {
        File file = null;
        BufferedOutputStream stream = null;
        try {
            file = new File(outputFile);
            FileOutputStream fstream = new FileOutputStream(file);
            stream = new BufferedOutputStream(fstream);
            stream.write(b);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the buffered stream flushes it and closes the underlying FileOutputStream;
            // stream stays null when opening the file failed.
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


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccessBean(PaySuccessEvent paySuccessEvent) {
        // The order number is captured here and reused by every poll below.
        String order_no = paySuccessEvent.getOrder_no();
        LogUtils.e(mTag, App.getUser_id());
        LogUtils.e(mTag, order_no);
        // Polls the order status every 3000 ms, starting after 1000 ms. Only a status with code 0
        // or the message "支付成功" posts RefreshUserInfoEvent and cancels the timer; the 我的 page,
        // which refreshes the user on that event, is built first if it was not opened yet. Request
        // errors are ignored and polling continues.
        final Timer timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                RetrofitManager.getInstance("").payQuery(order_no, new Consumer<PayStatusBean>() {
                    @Override
                    public void accept(PayStatusBean payStatusBean) throws Exception {
                        if (payStatusBean.getData().getCode() == 0 || "支付成功".equals(payStatusBean.getData().getMsg())) {
                            loadPageData(1);
                            EventBus.getDefault().post(new RefreshUserInfoEvent());
                            timer.cancel();

                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

            }
        }, 1000, 3000);
    }
}
