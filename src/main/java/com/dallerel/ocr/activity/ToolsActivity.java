/*
 * Builds a tool grid from the parallel names and icons arrays and shows it in four columns through
 * HomeToolListAdapter. A tap with no cached user info opens MobLoginActivity. Otherwise it asks
 * for storage and camera permissions, and once they are granted it opens CameraVideoActivity with
 * "SKIP" set to the tapped position. When both permission groups are permanently denied, it opens
 * the app's system permission settings.
 */
package com.dallerel.ocr.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dallerel.ocr.App;
import com.dallerel.ocr.R;
import com.dallerel.ocr.adapter.HomeToolListAdapter;
import com.dallerel.ocr.bean.ToolListBean;
import com.dallerel.ocr.camera.PermissionUtils;
import com.dallerel.ocr.common.AbsActivity;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部工具：拍照页底部菜单的每一项，点哪项就带 "SKIP" = 该项下标打开拍照页
 */
public class ToolsActivity extends AbsActivity {

    private RecyclerView tools_recyclerview;
    private List<ToolListBean> list;

    /**
     * Same order as the camera screen's bottom menu, so each index is its "SKIP" value.
     */
    private String[] names = {"拍图识字", "表格识别", "证件扫描", "拍照翻译", "连拍模式", "植物识别", "动物识别", "图片转PDF", "单张拍摄", "电子证据", "票据扫描"};
    /**
     * Indexed together with names, so it needs at least as many entries as names.
     */
    private int[] icons = {R.mipmap.tools_icon_7, R.mipmap.tools_icon_table, R.mipmap.tools_icon_24, R.mipmap.tools_icon_8,
            R.mipmap.tools_icon_burst, R.mipmap.tools_icon_28, R.mipmap.tools_icon_29, R.mipmap.tools_icon_3,
            R.mipmap.tools_icon_single, R.mipmap.tools_icon_evidence, R.mipmap.tools_icon_bill};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tools;
    }

    @Override
    protected void main() {
        super.main();
        setTitle("全部工具");
        list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            ToolListBean toolListBean = new ToolListBean();
            toolListBean.setNamg(names[i]);
            toolListBean.setResId(icons[i]);
            list.add(toolListBean);
        }
        tools_recyclerview = findViewById(R.id.tools_recyclerview);
        HomeToolListAdapter homeToolListAdapter = new HomeToolListAdapter(mContext, list);
        homeToolListAdapter.setOnItemClickListener(new HomeToolListAdapter.OnItemClickListener() {
            @Override
            public void itemOnClick(final int position) {
                // Like the home tool grid: a logged-out user goes to login first.
                if (App.getUserInfo() == null) {
                    // Returning here means a logged-out user gets no permission prompt.
                    mContext.startActivity(new Intent(mContext, MobLoginActivity.class));
                    return;
                }
                PermissionUtils.applicationPermissions(mContext, new PermissionUtils.PermissionListener() {
                    @Override
                    public void onSuccess(Context context) {
                        Intent intent = new Intent(mContext, CameraVideoActivity.class);
                        // The position is the index into names; for example, tapping "拍照翻译", the
                        // fourth item, sends SKIP 3.
                        intent.putExtra("SKIP", position);
                        mContext.startActivity(intent);
                    }

                    @Override
                    public void onFailed(Context context) {
                        // The settings page opens only when both groups are permanently denied; if
                        // only one is, the tap simply does nothing.
                        if (AndPermission.hasAlwaysDeniedPermission(context, Permission.Group.CAMERA)
                                && AndPermission.hasAlwaysDeniedPermission(context, Permission.Group.STORAGE)) {
                            AndPermission.with(context).runtime().setting().start();
                        }
                    }
                }, Permission.Group.STORAGE, Permission.Group.CAMERA);
            }
        });
        // With 11 tools and 4 columns the grid has three rows, and the last row holds 3 items.
        tools_recyclerview.setLayoutManager(new GridLayoutManager(mContext, 4));
        tools_recyclerview.setAdapter(homeToolListAdapter);
    }
}
