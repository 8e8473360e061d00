/*
 * Holds the photos of a fresh capture in fileList and shows them in a three-column grid through
 * PhotoEditListAdapter, whose slot after the last photo adds another. Tapping a photo opens
 * PhotoDetailActivity with every path and the tapped index under request 23, and the list it
 * returns replaces fileList. The add slot starts CameraActivity2 under 10015. pos, set on every
 * tap, tells onActivityResult whether a camera result is appended or replaces a photo. Save, share
 * and a more menu act on the whole list.
 */
package com.dallerel.ocr.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dallerel.ocr.FileUtils;
import com.dallerel.ocr.R;
import com.dallerel.ocr.adapter.ItemDecoration;
import com.dallerel.ocr.adapter.PhotoEditListAdapter;
import com.dallerel.ocr.camera.CameraActivity2;
import com.dallerel.ocr.common.AbsActivity;
import com.dallerel.ocr.common.OnItemClickListener;
import com.dallerel.ocr.dialog.EditDialogFragment;
import com.dallerel.ocr.utils.CommonUtils;
import com.dallerel.ocr.utils.LogUtils;
import com.zhihu.matisse.internal.model.SelectedItemCollection;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Grid of freshly captured photos, taken over from CameraVideoActivity.fileList, which can be saved to
 * a folder named by date.
 */
public class PhotoEditActivity extends AbsActivity implements View.OnClickListener {

    private RecyclerView recyclerview;
    private SelectedItemCollection mSelectedCollection = new SelectedItemCollection(mContext);
    private PhotoEditListAdapter photoEditListAdapter;
    /**
     * Photos in grid order. After each change the list is passed to the adapter again with
     * setData.
     */
    private List<File> fileList;

    @Override
    protected void main() {
        super.main();
        setTitle("编辑");
        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.more).setOnClickListener(this);

        fileList = new ArrayList<>();
        // Copied and then cleared, so the shared capture list starts empty for whatever reads it
        // next.
        fileList.addAll(CameraVideoActivity.fileList);
        CameraVideoActivity.fileList.clear();
        recyclerview = findViewById(R.id.recyclerview);
        GridLayoutManager myLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(myLayoutManager);
        // Cells get 5 dp spacing, applied only as item offsets with nothing drawn.
        ItemDecoration itemDecoration = new ItemDecoration(mContext, -1, CommonUtils.dp2px(mContext, 5), CommonUtils.dp2px(mContext, 5));
        itemDecoration.setOnlySetItemOffsetsButNoDraw(true);
        recyclerview.addItemDecoration(itemDecoration);
        photoEditListAdapter = new PhotoEditListAdapter(mContext, fileList);
        photoEditListAdapter.setFileOnItemClickListener(new PhotoEditListAdapter.FileOnItemClickListener() {
            @Override
            public void itemOnClick(int pos) {
                PhotoEditActivity.this.pos = pos;
                // the slot after the last photo adds a new one from the camera
                if (pos != fileList.size()) {
                    Intent intent = new Intent(mContext, PhotoDetailActivity.class);
                    // All paths are passed so the pager can page through, retake, crop and delete
                    // them. Its finish() returns the resulting list under request 23.
                    String[] files = new String[fileList.size()];
                    for (int i = 0; i < fileList.size(); i++) {
                        files[i] = fileList.get(i).getPath();
                    }
                    intent.putExtra("files", files);
                    intent.putExtra("pos", pos);
                    PhotoEditActivity.this.startActivityForResult(intent, 23);
                } else {
                    Intent intent = new Intent(mContext, CameraActivity2.class);
                    PhotoEditActivity.this.startActivityForResult(intent, 10015);
                }
            }
        });
        recyclerview.setAdapter(photoEditListAdapter);
    }

    /**
     * Grid slot of the last tap. It equals fileList.size() when the add slot was tapped.
     */
    private int pos;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10015 && data != null) {
            // With 3 photos the add slot is 3, so the new photo becomes the fourth. Otherwise the
            // photo at pos is swapped out in place.
            if (pos == fileList.size()) {
                fileList.add(new File(data.getStringExtra("PATH")));
                photoEditListAdapter.setData(fileList);
            } else {
                fileList.remove(pos);
                fileList.add(pos, new File(data.getStringExtra("PATH")));
                photoEditListAdapter.setData(fileList);
            }

        } else if (requestCode == 23 && data != null) {
            // The pager hands back the photos as they are after its deletes, retakes and crops.
            fileList.clear();
            for (String file : data.getStringArrayExtra("files")) {
                fileList.add(new File(file));
            }
            photoEditListAdapter.setData(fileList);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        mSelectedCollection.onSaveInstanceState(outState);
    }

    public static void startPhotoEditActivity(Context context) {
        Intent intent = new Intent(context, PhotoEditActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_edit;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                 pd.setMessage("保存中...");
                 // Folder name is the current time formatted by CommonUtils.simpleDateFormat plus
                 // "isphoto". If that folder already exists nothing is copied. Otherwise each
                 // photo is moved: copied into it, then deleted at the source unless the copy came
                 // out short (storage full), and the grid then shows the moved photo.
                 File photoFolder=new File(mContext.getExternalFilesDir(null)+"/"+CommonUtils.simpleDateFormat.format(new Date())+"isphoto");
                LogUtils.e(mTag,photoFolder.getPath()+"mkdirs");
                if (!photoFolder.exists()) {
                    photoFolder.mkdirs();
                    for (File file:fileList){
                        LogUtils.e(mTag,file.getPath()+"copy to "+photoFolder.getPath()+"/"+file.getName());
                        FileUtils.copyFile(file.getPath(), photoFolder.getPath()+"/" +file.getName());
                        if (new File(photoFolder, file.getName()).length() == file.length()) {
                            file.delete();
                            // indexOf matches Files by path, so the entry is swapped for the moved
                            // copy at the same index. ArrayList.set does not change the list's
                            // structure, so the surrounding for-each keeps iterating without a
                            // ConcurrentModificationException.
                            fileList.set(fileList.indexOf(file), new File(photoFolder, file.getName()));
                        }
                    }
                    photoEditListAdapter.setData(fileList);
                }
                pd.dismiss();
                break;
            case R.id.share:
                // Shares the current files through PhotoListActivity's system share helper.
                PhotoListActivity.launchSystemShare(mContext, fileList);
                break;


            case R.id.more:
                // The menu labels are built on the first tap and reused on later taps.
                if (list == null) {
                    list = new ArrayList<>();
                    list.add("重命名");
                    list.add("删除");
                }
                EditDialogFragment dialogFragment = new EditDialogFragment();
                dialogFragment.setData(list);
                dialogFragment.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object data, int position) {
                        com.dallerel.ocr.utils.FileUtils.deleteDirectory("");
                    }
                });
                dialogFragment.show(getSupportFragmentManager(), "EditDialogFragment");
                break;
        }
    }

    private List<String> list;

}
