/*
 * Shows a document's photos one per page and lets the user retake, crop or delete the current
 * page, or save a fresh capture under a chosen name. main() builds list, the photo Files, and
 * mViewList, one FrameLayout with a Glide-loaded image per file, at matching indices. Each edit
 * below changes both lists at the same index, so page i shows list.get(i). pos tracks the page the
 * edits act on. The title button text "保存" marks fresh-capture mode, and onActivityResult reads
 * that text to pick its branch. finish() hands the current paths back to the caller.
 */
package com.dallerel.ocr.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.dallerel.ocr.FileUtils;
import com.dallerel.ocr.R;
import com.dallerel.ocr.adapter.ViewPagerAdapter;
import com.dallerel.ocr.camera.CameraActivity2;
import com.dallerel.ocr.common.AbsActivity;
import com.dallerel.ocr.dialog.EditNameDialogFragment;
import com.dallerel.ocr.event.RefreshFileListEvent;
import com.dallerel.ocr.utils.LogUtils;
import com.dallerel.ocr.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Pager over the photos of one document, with two entry modes. With a "files" array it shows an
 * existing document from disk. Without one it takes over CameraVideoActivity.fileList from a fresh
 * capture.
 */
public class PhotoDetailActivity extends AbsActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private List<FrameLayout> mViewList;  //界面列表
    private List<File> list;
    private ViewPagerAdapter viewPagerAdapter;
    private TextView edit;
    private TextView titleView_right;

    @Override
    protected void main() {
        super.main();
        setTitle("编辑");
        viewPager = findViewById(R.id.viewPager);
        edit = findViewById(R.id.edit);
        titleView_right = findViewById(R.id.titleView_right);

        titleView_right.setText("保存");
        titleView_right.setOnClickListener(this);
        edit.setOnClickListener(this);
        findViewById(R.id.rel).setOnClickListener(this);
        findViewById(R.id.deleted).setOnClickListener(this);
        mViewList = new ArrayList<>();
        list = new ArrayList<>();
        // Existing-document mode: the title button text is cleared, which onActivityResult later
        // reads as "not a fresh capture".
        String[] files = getIntent().getStringArrayExtra("files");
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                list.add(new File(files[i]));
            }
            titleView_right.setText("");
        } else {
            // Fresh capture: the shared static list is copied and then cleared, so a later reader
            // of CameraVideoActivity.fileList starts empty.
            list.addAll(CameraVideoActivity.fileList);
            CameraVideoActivity.fileList.clear();
        }

        for (int i = 0; i < list.size(); i++) {
            FrameLayout frameLayout = new FrameLayout(mContext);
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The file's modification time is part of Glide's cache key, so a file rewritten under
            // the same path is loaded again instead of served from cache.
            Glide.with(mContext).asBitmap().load(list.get(i)).signature(new ObjectKey(list.get(i).lastModified())).into(imageView);
            frameLayout.addView(imageView);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mViewList.add(frameLayout);
        }
        viewPagerAdapter = new ViewPagerAdapter(mViewList);
        viewPager.setAdapter(viewPagerAdapter);
        // A grid opens the pager on the photo that was tapped.
        pos = getIntent().getIntExtra("pos", 0);
        // ViewPager clamps an index outside 0..count-1 to the nearest valid page.
        viewPager.setCurrentItem(pos);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // pos follows the visible page.
                pos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Fresh-capture entry: with no extras, main() reads CameraVideoActivity.fileList and opens
     * page 0.
     */
    public static void startPhotoDetailActivity(Context context) {
        Intent intent = new Intent(context, PhotoDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * Existing-document entry: files holds the photo paths and pos the page to open first.
     */
    public static void startPhotoDetailActivity(Context context, String[] files, int pos) {
        Intent intent = new Intent(context, PhotoDetailActivity.class);
        intent.putExtra("files", files);
        intent.putExtra("pos", pos);
        context.startActivity(intent);
    }

    /**
     * Index of the visible page into list and mViewList. It is set from the intent, kept current
     * by onPageSelected and moved back on delete.
     */
    private int pos;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleView_right:
                pd.setMessage("保存中...");
                EditNameDialogFragment dialogFragment = new EditNameDialogFragment();
                dialogFragment.setOnRenameClickListener(new EditNameDialogFragment.OnRenameClickListener() {
                    @Override
                    public void onRenameClick(String data) {
                        // Target folder is <external files dir>/<name>isphoto; a name of "a" gives
                        // ".../aisphoto". Photos are moved: copied, then deleted at the source,
                        // unless the copy came out short (storage full). A name whose folder
                        // already exists is refused and the pager stays open.
                        File photoFolder = new File(mContext.getExternalFilesDir(null) + "/" + data + "isphoto");
                        LogUtils.e(mTag, photoFolder.getPath() + "mkdirs");
                        if (!photoFolder.exists()) {
                            photoFolder.mkdirs();
                            for (File file : list) {
                                LogUtils.e(mTag, file.getPath() + "copy to " + photoFolder.getPath() + "/" + file.getName());
                                FileUtils.copyFile(file.getPath(), photoFolder.getPath() + "/" + file.getName());
                                if (new File(photoFolder, file.getName()).length() == file.length()) {
                                    file.delete();
                                }

                            }
                        } else {
                            ToastUtil.show("文件名已存在");
                            return;
                        }
                        EventBus.getDefault().post(new RefreshFileListEvent());
                        ToastUtil.show("保存成功");
                        pd.dismiss();
                        PhotoListActivity.startPhotoListActivity(mContext, photoFolder.getPath());
                        finish();
                    }

                });
                dialogFragment.show(getSupportFragmentManager(), "EditNameDialogFragment");
                dialogFragment.setTitle("文件名");
                break;
            case R.id.edit:
                // Opens the cropper on the current page's file. onActivityResult handles
                // TailorActivity.REQUEST_CODE_EDIT by swapping in the returned file at pos.
                LogUtils.e(mTag, list.get(pos).getName());
                TailorActivity.startTailorActivity(mContext, list.get(pos).getPath(), 0,false,true);
                break;
            case R.id.rel:
                // Retake: the camera's result carries the new photo's path as "PATH" and is
                // handled under request code 10015.
                startActivityForResult(new Intent(mContext, CameraActivity2.class), 10015);
                break;
            case R.id.deleted:
                // At least one photo must remain. Deleting removes the file on disk, the list
                // entry and the view at the same index. pos then steps back one unless it was 0,
                // and the pager shows that page; deleting page 2 of 3 (pos 1) shows page 1.
                if (list.size() == 1) {
                    ToastUtil.show("最少保留一张图片");
                    return;
                }
                LogUtils.e("zt", pos + "");
                list.get(pos).delete();
                list.remove(pos);
                mViewList.remove(pos);
                if (pos != 0) {
                    pos--;
                }

                viewPagerAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(pos);
                // A file was removed from disk, so subscribers that list files are asked to
                // refresh.
                EventBus.getDefault().post(new RefreshFileListEvent());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10015 && data != null) {
            // Fresh capture: the old photo is deleted and the camera file is used where it lies.
            if ("保存".equals(titleView_right.getText().toString().trim())) {
                list.get(pos).delete();
                list.remove(pos);
                File cameraFile = new File(data.getStringExtra("PATH"));
                list.add(pos, cameraFile);

            } else {
                // Existing document: the camera file is copied into the old photo's folder under
                // its own name, and that copy takes the old photo's place. For example, a retake
                // "x.jpg" for a page in ".../aisphoto" becomes ".../aisphoto/x.jpg".
                String subpath = list.get(pos).getParent() + "/";
                File cameraFile = new File(data.getStringExtra("PATH"));
                list.get(pos).delete();
                list.remove(pos);
                LogUtils.e(mTag, cameraFile.getPath() + "copy to " + subpath + "" + cameraFile.getName());
                FileUtils.copyFile(cameraFile.getPath(), subpath + "" + cameraFile.getName());
                File file = new File(subpath + "" + cameraFile.getName());
                list.add(pos, file);
            }
            LogUtils.e("pos", pos + "");
            mViewList.remove(pos);
            FrameLayout frameLayout = new FrameLayout(mContext);
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(mContext).asBitmap().load(list.get(pos)).into(imageView);
            frameLayout.addView(imageView);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mViewList.add(pos, frameLayout);
            // Setting a fresh adapter rebuilds every page, including the replaced one at pos, and
            // goes back to page 1, so the pager is put back on pos.
            viewPagerAdapter = new ViewPagerAdapter(mViewList);
            viewPager.setAdapter(viewPagerAdapter);
            viewPager.setCurrentItem(pos);
            EventBus.getDefault().post(new RefreshFileListEvent());
        } else if (requestCode == TailorActivity.REQUEST_CODE_EDIT && data != null) {
            // For a crop only the list entry is replaced; no file is deleted here.
            String croppedPath = data.getStringExtra("PATH");
            list.remove(pos);
            list.add(pos, new File(croppedPath));
            mViewList.remove(pos);
            FrameLayout frameLayout = new FrameLayout(mContext);
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The cropper writes over the same file, so the file's time keys Glide's cached picture.
            Glide.with(mContext).asBitmap().load(list.get(pos)).signature(new ObjectKey(list.get(pos).lastModified())).into(imageView);
            frameLayout.addView(imageView);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mViewList.add(pos, frameLayout);
            viewPagerAdapter = new ViewPagerAdapter(mViewList);
            viewPager.setAdapter(viewPagerAdapter);
            viewPager.setCurrentItem(pos);
        }
    }

    /**
     * Hands the pages as they are now, after deletes, retakes and crops, back as "files" to a screen
     * that waits for them (PhotoEditActivity).
     */
    @Override
    public void finish() {
        String[] files = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            files[i] = list.get(i).getPath();
        }
        // The result has to be set before super.finish() so that the caller receives it in its
        // onActivityResult.
        setResult(RESULT_OK, new Intent().putExtra("files", files));
        super.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_detail;
    }
}
