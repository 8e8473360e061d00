/*
 * Builds a home-page panel with three parts: a banner image loaded from a hot-list request, a
 * fixed grid of eight tool shortcuts, and a pull-to-refresh list of files found in the app's
 * external files directory. init wires all of it, so it must run before any other method that uses
 * the views or the file adapter. Tool taps pass through a login check and a camera/storage
 * permission request before opening the camera screen with a SKIP code; other taps open a file
 * chooser or the full tools screen. Pulling to refresh posts a RefreshFileListEvent over EventBus,
 * and onRefreshFileListEvent handles it by rebuilding mList and handing it to the adapter. The
 * selection and delete methods forward to FileListAdapter.
 */
package com.dallerel.ocr.views;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.weltalix.library.fileviewer.FileViewer;
import com.weltalix.library.fileviewer.tbs.TBSFileViewActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dallerel.ocr.App;
import com.dallerel.ocr.R;
import com.dallerel.ocr.activity.ChooseFileActivity;
import com.dallerel.ocr.activity.MainActivity;
import com.dallerel.ocr.activity.MobLoginActivity;
import com.dallerel.ocr.activity.PhotoListActivity;
import com.dallerel.ocr.activity.SerachActivity;
import com.dallerel.ocr.activity.ToolsActivity;
import com.dallerel.ocr.activity.VipCardActivity;
import com.dallerel.ocr.adapter.FileListAdapter;
import com.dallerel.ocr.adapter.HomeToolListAdapter;
import com.dallerel.ocr.bean.FileListBean;
import com.dallerel.ocr.bean.HomeFileBean;
import com.dallerel.ocr.bean.HotListBean;
import com.dallerel.ocr.bean.ToolListBean;
import com.dallerel.ocr.activity.CameraVideoActivity;
import com.dallerel.ocr.camera.PermissionUtils;
import com.dallerel.ocr.common.AbsActivity;
import com.dallerel.ocr.common.AbsViewHolder;
import com.dallerel.ocr.common.MyFileFilter;
import com.dallerel.ocr.custom.EmptyRecyclerView;
import com.dallerel.ocr.event.RefreshFileListEvent;
import com.dallerel.ocr.network.RetrofitManager;
import com.dallerel.ocr.utils.DataSave;
import com.dallerel.ocr.utils.LogUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.to.aboomy.banner.IndicatorView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A view holder that owns the home panel's views and listeners. Its EventBus registration lasts
 * from init until onDestroy.
 */
public class FileViewHolder extends AbsViewHolder implements View.OnClickListener {

    private boolean havePermission;
    /**
     * Holds the last hot-list response whose code was 0. It is assigned only inside the success
     * callback in init.
     */
    private HotListBean mHotListBean;
    private RoundedImageView roundedImageView;
    private HomeFileBean homeFileBean;

    /**
     * 刷新
     */
    private SmartRefreshLayout refresh;
    /**
     * Request code for the file chooser started in chooseFile. The chooser's result is delivered
     * to the hosting activity's onActivityResult under this code, not to this holder.
     */
    private static final int REQUEST_CODE_CHOOSE_FILE = 10014;

    private RecyclerView tools_recyclerview;//工具列表
    /**
     * Tool entries in display order. The click handler in init switches on the adapter position,
     * so each index is tied to one branch there.
     */
    private List<ToolListBean> list;
    private TextView serach;//搜索
    private EmptyRecyclerView recyclerview;
    private FileListAdapter fileListAdapter;
    /**
     * Current file entries shown by fileListAdapter. onRefreshFileListEvent replaces the whole
     * list rather than changing it in place. The item click listener reads this field at click
     * time, so a position always indexes the list most recently passed to setData.
     */
    List<FileListBean> mList;
    private DataSave dataSave;

    public FileViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_home_viewpager;
    }

    /**
     * Sets up everything in order: the banner request, the refresh listener, the tool grid,
     * EventBus registration, and a first scan of the files directory. It calls EventBus register,
     * which throws if this instance is already registered, so it should run only once per holder.
     */
    @Override
    public void init() {


        if (AndPermission.hasAlwaysDeniedPermission(mContext, Permission.Group.CAMERA)
                && AndPermission.hasAlwaysDeniedPermission(mContext, Permission.Group.STORAGE) && AndPermission.hasAlwaysDeniedPermission(mContext, Permission.Group.PHONE)) {
            havePermission = true;
            LogUtils.e("havePermission");
        } else {
            LogUtils.e("not havePermission");
        }

        // On a response code of 0, loads the URL of the first banner of the first info entry into
        // roundedImageView. The error consumer does nothing, so a failed request just leaves the
        // banner image unset.
        RetrofitManager.getInstance("").getHotList(new Consumer<HotListBean>() {
            @Override
            public void accept(HotListBean hotListBean) throws Exception {
                if (hotListBean.getData().getCode() == 0) {
                    mHotListBean = hotListBean;
                    Glide.with(mContext).load(mHotListBean.getData().getInfo().get(0).getBanner().get(0).getUrl()).into(roundedImageView);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });

        refresh = findViewById(R.id.refresh);
        // The refresh does not reload the list directly. It posts an event, and
        // onRefreshFileListEvent reloads the list and calls finishRefresh to stop the spinner.
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                EventBus.getDefault().post(new RefreshFileListEvent());
            }
        });
        roundedImageView = findViewById(R.id.roundedImageView);
        roundedImageView.setOnClickListener(this);
        // Eight entries fill indexes 0 to 7. The last one ("全部") is matched by position ==
        // list.size() - 1, so it must stay last.
        list = new ArrayList<>();
        ToolListBean toolListBean = new ToolListBean();
        toolListBean.setNamg("图片转PDF");
        toolListBean.setResId(R.mipmap.tools_icon_3);
        list.add(toolListBean);

        ToolListBean toolListBean1 = new ToolListBean();
        toolListBean1.setNamg("PDF转Word");
        toolListBean1.setResId(R.mipmap.tools_icon_2);
        list.add(toolListBean1);

        ToolListBean toolListBean2 = new ToolListBean();
        toolListBean2.setNamg("扫描证件");
        toolListBean2.setResId(R.mipmap.tools_icon_24);
        list.add(toolListBean2);

        ToolListBean toolListBean3 = new ToolListBean();
        toolListBean3.setNamg("图片识别");
        toolListBean3.setResId(R.mipmap.tools_icon_7);
        list.add(toolListBean3);

        ToolListBean toolListBean4 = new ToolListBean();
        toolListBean4.setNamg("图片翻译");
        toolListBean4.setResId(R.mipmap.tools_icon_8);
        list.add(toolListBean4);


        ToolListBean toolListBean5 = new ToolListBean();
        toolListBean5.setNamg("植物识别");
        toolListBean5.setResId(R.mipmap.tools_icon_28);
        list.add(toolListBean5);

        ToolListBean toolListBean6 = new ToolListBean();
        toolListBean6.setNamg("动物识别");
        toolListBean6.setResId(R.mipmap.tools_icon_29);
        list.add(toolListBean6);

        ToolListBean toolListBean7 = new ToolListBean();
        toolListBean7.setNamg("全部");
        toolListBean7.setResId(R.mipmap.all);
        list.add(toolListBean7);

        IndicatorView indicatorView = new IndicatorView(mContext)
                .setIndicatorColor(Color.DKGRAY)
                .setIndicatorSelectorColor(Color.WHITE);


        List<String> urllist = new ArrayList<>();
        urllist.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598363707529&di=8c660d07a57347242554beea492ac68e&imgtype=0&src=http%3A%2F%2Fimg.51miz.com%2FElement%2F00%2F71%2F46%2F82%2Ffffc6885_E714682_92040862.jpg%2521%2Fquality%2F90%2Funsharp%2Ftrue%2Fcompress%2Ftrue%2Fformat%2Fjpg");
        urllist.add("https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=1211338343,1056512950&fm=26&gp=0.jpg");
        urllist.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598363707528&di=0e38647fcb38cf95e776551f0208faaf&imgtype=0&src=http%3A%2F%2Fbpic.588ku.com%2Fback_pic%2F00%2F03%2F46%2F05561e73254317d.jpg");

        // Paired with the unregister call in onDestroy. Without this registration, the
        // pull-to-refresh event would never reach onRefreshFileListEvent.
        EventBus.getDefault().register(this);
        recyclerview = findViewById(R.id.recyclerview);
        serach = findViewById(R.id.serach);
        serach.setOnClickListener(this);
        tools_recyclerview = findViewById(R.id.tools_recyclerview);
        HomeToolListAdapter homeToolListAdapter = new HomeToolListAdapter(mContext, list);
        homeToolListAdapter.setOnItemClickListener(new HomeToolListAdapter.OnItemClickListener() {
            @Override
            public void itemOnClick(final int position) {
                // The last tile opens ToolsActivity without a login check. Every other tile first
                // requires App.getUserInfo() to be non-null and otherwise sends the user to
                // MobLoginActivity.
                if (position == list.size() - 1) {
                    mContext.startActivity(new Intent(mContext, ToolsActivity.class));
                } else {
                    if (App.getUserInfo() == null) {
                        mContext.startActivity(new Intent(mContext, MobLoginActivity.class));
                        return;
                    }

                    // Each camera tile asks for the STORAGE and CAMERA groups and, on success,
                    // starts CameraVideoActivity with a SKIP extra. Position 0 passes 7, 2 passes
                    // 2, 3 passes 0, 4 passes 3, 5 passes 5, and 6 passes 6. On failure, the app
                    // settings screen opens only when both groups are permanently denied;
                    // otherwise nothing happens and the user can tap again.
                    if (position == 0) {
                        //图片转pdf
                        PermissionUtils.applicationPermissions(mContext, new PermissionUtils.PermissionListener() {
                            @Override
                            public void onSuccess(Context context) {
                                Intent intent = new Intent(mContext, CameraVideoActivity.class);
                                intent.putExtra("SKIP", 7);
                                mContext.startActivity(intent);
                            }

                            @Override
                            public void onFailed(Context context) {
                                if (AndPermission.hasAlwaysDeniedPermission(context, Permission.Group.CAMERA)
                                        && AndPermission.hasAlwaysDeniedPermission(context, Permission.Group.STORAGE)) {
                                    AndPermission.with(context).runtime().setting().start();
                                }
                            }
                        }, Permission.Group.STORAGE, Permission.Group.CAMERA);
                    } else if (position == 1) {
                        //pdf转word
                        chooseFile();
                    } else if (position == 2) {
                        //扫描证件
                        PermissionUtils.applicationPermissions(mContext, new PermissionUtils.PermissionListener() {
                            @Override
                            public void onSuccess(Context context) {
                                Intent intent = new Intent(mContext, CameraVideoActivity.class);
                                intent.putExtra("SKIP", 2);
                                mContext.startActivity(intent);
                            }

                            @Override
                            public void onFailed(Context context) {
                                if (AndPermission.hasAlwaysDeniedPermission(context, Permission.Group.CAMERA)
                                        && AndPermission.hasAlwaysDeniedPermission(context, Permission.Group.STORAGE)) {
                                    AndPermission.with(context).runtime().setting().start();
                                }
                            }
                        }, Permission.Group.STORAGE, Permission.Group.CAMERA);
                    } else if (position == 3) {
                        //图片识别
                        PermissionUtils.applicationPermissions(mContext, new PermissionUtils.PermissionListener() {
                            @Override
                            public void onSuccess(Context context) {
                                Intent intent = new Intent(mContext, CameraVideoActivity.class);
                                intent.putExtra("SKIP", 0);
                                mContext.startActivity(intent);
                            }

                            @Override
                            public void onFailed(Context context) {
                                if (AndPermission.hasAlwaysDeniedPermission(context, Permission.Group.CAMERA)
                                        && AndPermission.hasAlwaysDeniedPermission(context, Permission.Group.STORAGE)) {
                                    AndPermission.with(context).runtime().setting().start();
                                }
                            }
                        }, Permission.Group.STORAGE, Permission.Group.CAMERA);
                    } else if (position == 4) {
                        //图片翻译
                        PermissionUtils.applicationPermissions(mContext, new PermissionUtils.PermissionListener() {
                            @Override
                            public void onSuccess(Context context) {
                                Intent intent = new Intent(mContext, CameraVideoActivity.class);
                                intent.putExtra("SKIP", 3);
                                mContext.startActivity(intent);
                            }

                            @Override
                            public void onFailed(Context context) {
                                if (AndPermission.hasAlwaysDeniedPermission(context, Permission.Group.CAMERA)
                                        && AndPermission.hasAlwaysDeniedPermission(context, Permission.Group.STORAGE)) {
                                    AndPermission.with(context).runtime().setting().start();
                                }
                            }
                        }, Permission.Group.STORAGE, Permission.Group.CAMERA);
                    } else if (position == 5) {
                        //植物识别
                        PermissionUtils.applicationPermissions(mContext, new PermissionUtils.PermissionListener() {
                            @Override
                            public void onSuccess(Context context) {
                                Intent intent = new Intent(mContext, CameraVideoActivity.class);
                                intent.putExtra("SKIP", 5);
                                mContext.startActivity(intent);
                            }

                            @Override
                            public void onFailed(Context context) {
                                if (AndPermission.hasAlwaysDeniedPermission(context, Permission.Group.CAMERA)
                                        && AndPermission.hasAlwaysDeniedPermission(context, Permission.Group.STORAGE)) {
                                    AndPermission.with(context).runtime().setting().start();
                                }
                            }
                        }, Permission.Group.STORAGE, Permission.Group.CAMERA);
                    } else if (position == 6) {
                        //动物识别
                        PermissionUtils.applicationPermissions(mContext, new PermissionUtils.PermissionListener() {
                            @Override
                            public void onSuccess(Context context) {
                                Intent intent = new Intent(mContext, CameraVideoActivity.class);
                                intent.putExtra("SKIP", 6);
                                mContext.startActivity(intent);
                            }

                            @Override
                            public void onFailed(Context context) {
                                if (AndPermission.hasAlwaysDeniedPermission(context, Permission.Group.CAMERA)
                                        && AndPermission.hasAlwaysDeniedPermission(context, Permission.Group.STORAGE)) {
                                    AndPermission.with(context).runtime().setting().start();
                                }
                            }
                        }, Permission.Group.STORAGE, Permission.Group.CAMERA);
                    }
                }
            }
        });
        // Four columns, so the eight tool entries form two rows.
        tools_recyclerview.setLayoutManager(new GridLayoutManager(mContext, 4));
        tools_recyclerview.setAdapter(homeToolListAdapter);


        // File.listFiles returns null when the path is not a readable directory, and the null
        // check below then leaves mList empty. MyFileFilter decides which entries are listed.
        File[] files;
        File filesDir = new File(String.valueOf(mContext.getExternalFilesDir(null)));
        files = filesDir.listFiles(new MyFileFilter());
        mList = new ArrayList<>();

        if (files != null) {
            for (File file : files) {
                FileListBean fileListBean = new FileListBean();
                fileListBean.setFil(file);
                mList.add(fileListBean);
            }
        }
        LogUtils.e("" + mList.size());
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));

        // Sorting uses FileListBean's natural ordering, so the display order is set by its
        // compareTo. onRefreshFileListEvent sorts the same way, so a refresh keeps the same
        // ordering.
        Collections.sort(mList);
        fileListAdapter = new FileListAdapter(mContext, mList);
        // A long press switches the hosting screen into delete mode and turns on item checkboxes.
        // The cast requires mContext to be a MainActivity; any other context throws
        // ClassCastException.
        fileListAdapter.setFileOnItemLongClickListener(new FileListAdapter.FileOnItemLongClickListener() {
            @Override
            public void itemOnLongClick() {
                ((MainActivity) mContext).showDeleted();
                fileListAdapter.setShowSelect(true);
            }
        });
        fileListAdapter.setFileOnItemClickListener(new FileListAdapter.FileOnItemClickListener() {
            @Override
            public void itemOnClick(int position) {
                // Opening a file requires a logged-in user, just like the tool tiles.
                if (App.getUserInfo() == null) {
                    mContext.startActivity(new Intent(mContext, MobLoginActivity.class));
                    return;
                }
                File file = mList.get(position).getFil();
                LogUtils.e("FileViewHolder", mContext.getExternalFilesDir(null) + "/" + file.getName());
                LogUtils.e("FileViewHolder", file.getPath());
                // Dispatch is by name suffix, with no dot required. For example, "scan.pdf" goes
                // to the MuPDF viewer, a name ending in "photo" goes to PhotoListActivity with the
                // file's own path, and everything else goes to the TBS viewer. The rebuilt path
                // equals file.getPath() because the entries come from listing that same directory.
                if (file.getName().endsWith("pdf")) {
                    startMuPDFActivityWithFile(mContext.getExternalFilesDir(null) + "/" + file.getName());

                } else if (file.getName().endsWith("photo")) {
                    PhotoListActivity.startPhotoListActivity(mContext, file.getPath());
                } else {
                    TBSFileViewActivity.viewFile(mContext, mContext.getExternalFilesDir(null) + "/" + file.getName());
                }

            }
        });
        recyclerview.setAdapter(fileListAdapter);


    }

    /**
     * Requests camera, external storage read/write and phone state together. The rationale step
     * resumes the request at once without showing anything to the user. Only the granted callback
     * sets havePermission; denial is just logged.
     */
    private void requestPermission() {

        if (AndPermission.hasAlwaysDeniedPermission(mContext, Permission.Group.CAMERA)
                && AndPermission.hasAlwaysDeniedPermission(mContext, Permission.Group.STORAGE) && AndPermission.hasAlwaysDeniedPermission(mContext, Permission.Group.PHONE)) {
            havePermission = true;
            LogUtils.e("havePermission");
        } else {
            LogUtils.e("not havePermission");

        }
        AndPermission.with(mContext)
                .permission(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE
                )
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> data, RequestExecutor executor) {
                        executor.execute();//继续请求权限
                    }
                }).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                Log.e(mTag, "用户给权限");
                havePermission = true;
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                Log.e(mTag, "用户拒绝权限");
            }
        })
                .start();
    }


    /**
     * Wraps an ACTION_SEND intent carrying the URI as EXTRA_STREAM, with a wildcard MIME type, in
     * a system chooser titled "分享到". The receiving app decides whether it can read the URI.
     */
    public void sharePdf(Uri uri) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);//这里是文件的路径

        intent.setType("*/*");
        mContext.startActivity(Intent.createChooser(intent, "分享到"));
    }


    /**
     * mContext must be an AbsActivity, because startActivityForResult is called on it. The result
     * comes back to that activity, not to this holder.
     */
    public void chooseFile() {
        Intent intent = new Intent(mContext, ChooseFileActivity.class);
        ((AbsActivity) mContext).startActivityForResult(intent, REQUEST_CODE_CHOOSE_FILE);
    }

    /**
     * This and the following selection methods only forward to fileListAdapter. That adapter is
     * created in init, so calling any of them before init throws NullPointerException.
     */
    public void hideSelect() {
        fileListAdapter.setShowSelect(false);
    }

    public void showSelect() {
        fileListAdapter.setShowSelect(true);
    }

    public void selectAll() {
        fileListAdapter.selectedAll();
    }

    public void deleteFile() {
        fileListAdapter.deleteFile();
    }

    public void noSelectAll() {
        fileListAdapter.noSelectedAll();
    }

    public void startMuPDFActivityWithFile(String filepath) {
        File file = new File(filepath);
        LogUtils.e(file.getPath());
        LogUtils.e("!file.isFile()" + !file.isFile());
        if (!file.isFile()) {
            Toast.makeText(mContext, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = Uri.fromFile(file);
        FileViewer.startMuPDFActivityByUri(mContext, uri);
    }

    /**
     * Undoes the registration made in init so EventBus stops holding this holder.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it touches the adapter and the refresh layout. It rebuilds
     * mList from a fresh directory scan with the same filter and sort as init. If listing fails it
     * passes an empty list, which clears the display. finishRefresh is called in both cases so the
     * spinner never stays stuck.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshFileListEvent(RefreshFileListEvent event) {
        File[] files;
        File filesDir = new File(String.valueOf(mContext.getExternalFilesDir(null)));
        files = filesDir.listFiles(new MyFileFilter());
        mList = new ArrayList<>();
        if (files == null) {
            mList = new ArrayList<>();
        } else {
            for (File file : files) {
                FileListBean fileListBean = new FileListBean();
                fileListBean.setFil(file);
                mList.add(fileListBean);
            }
        }
        Collections.sort(mList);
        // The same list object is both stored in mList and given to the adapter. Click positions
        // therefore index the list that is on screen.
        fileListAdapter.setData(mList);
        refresh.finishRefresh();
    }

    /**
     * 保存配置
     *
     * @param configBean
     */
    private void saveConfig(HomeFileBean configBean) {
        // Creates its own DataSave on the "ConfigData" store instead of using the dataSave field.
        // It writes the bean under the key "config", the same key loadConfig reads.
        DataSave dataSave = new DataSave(mContext, "ConfigData");
        dataSave.setData("config", configBean);
    }

    /**
     * Reads the bean stored under "config" in the "ConfigData" store and converts it back to
     * HomeFileBean. What it returns when nothing is stored depends on DataSave.getData.
     */
    private HomeFileBean loadConfig() {
        DataSave dataSave = new DataSave(mContext, "ConfigData");
        return dataSave.getData("config", HomeFileBean.class);
    }


    /**
     * A search tap opens SerachActivity. A banner tap does nothing when no user is logged in. It
     * also does nothing when a config bean exists and its first info entry's formal value is 0.
     * Otherwise it opens VipCardActivity, which includes the case where App.getConfigBean() is
     * null.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.roundedImageView) {
            if (id == R.id.serach) {
                mContext.startActivity(new Intent(mContext, SerachActivity.class));
            }
        } else {
            if (App.getUserInfo() == null) {
                return;
            }
            if (App.getConfigBean() != null && App.getConfigBean().getData().getInfo().get(0).getFormal() == 0)
                return;
            mContext.startActivity(new Intent(mContext, VipCardActivity.class));

        }
    }
}
