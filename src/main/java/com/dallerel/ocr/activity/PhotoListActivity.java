/*
 * Shows the photos of one folder whose name ends in "isphoto" as a three-column grid. From the
 * grid the user can add a photo from the camera, open the viewer, rename or delete the folder,
 * share every photo, or move the photos into a new timestamped folder. The folder path arrives in
 * the "PATH" extra set by startPhotoListActivity, and main() lists it into fileList, which the
 * adapter, the share action and the camera result handler all share. Changes reach the grid
 * through RefreshFileListEvent: the activity registers in main(), posts the event after adding,
 * replacing or renaming, and re-lists the folder when it receives one. The static helpers below
 * merge, scale and save bitmaps, write bytes to a file and rename paths.
 */
package com.dallerel.ocr.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;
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
import com.dallerel.ocr.dialog.EditNameDialogFragment;
import com.dallerel.ocr.event.RefreshFileListEvent;
import com.dallerel.ocr.utils.CommonUtils;
import com.dallerel.ocr.utils.LogUtils;
import com.dallerel.ocr.utils.ToastUtil;
import com.zhihu.matisse.internal.model.SelectedItemCollection;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoListActivity extends AbsActivity implements View.OnClickListener {

    /**
     * Built when the activity object is created; in this class it is only written into the
     * saved-instance bundle in onSaveInstanceState.
     */
    private SelectedItemCollection mSelectedCollection = new SelectedItemCollection(mContext);

    /**
     * Folder path from the "PATH" extra. Camera photos are copied under it, and it is replaced
     * after a successful rename.
     */
    private String path;

    /**
     * File for path, listed again on every RefreshFileListEvent, so a rename must update it
     * together with path.
     */
    private File mFile;
    private RecyclerView recyclerview;

    private List<File> fileList;

    private PhotoEditListAdapter photoEditListAdapter;

    /**
     * Labels for the "more" dialog, built on first use only; index 0 is rename and index 1 is
     * delete, matching the positions checked in onClick.
     */
    private List<String> list;

    private List<String> list2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_edit;
    }

    @Override
    protected void main() {
        super.main();
        findViewById(R.id.more).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        EventBus.getDefault().register(this);
        // The caller must supply the "PATH" extra; new File(null) throws NullPointerException.
        path = getIntent().getStringExtra("PATH");
        mFile = new File(path);
        // listFiles returns null when path is not a readable directory, and Arrays.asList then
        // throws, so the folder must already exist.
        fileList = Arrays.asList(mFile.listFiles());
        // Copied into an ArrayList because Arrays.asList is fixed-size, and onActivityResult adds
        // to and removes from this list.
        fileList = new ArrayList<>(fileList);
        // The title is the folder name cut at its last "isphoto", so "Notesisphoto" shows as
        // "Notes"; a name without the suffix makes lastIndexOf return -1 and substring throw.
        setTitle(mFile.getName().substring(0, mFile.getName().lastIndexOf("isphoto")));

        findViewById(R.id.titleView_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pd.setMessage("保存中...");
                // The target folder sits in the app's external files directory and keeps the
                // "isphoto" suffix, so it can be opened here again and titled the same way.
                File file = new File(mContext.getExternalFilesDir(null) + "/" + CommonUtils.simpleDateFormat.format(new Date()) + "isphoto");

                LogUtils.e(mTag, file.getPath() + "mkdirs");
                // Files are moved (copied, then the source deleted unless the copy came out short,
                // as on a full storage) only when the target folder did not exist before.
                if (!file.exists()) {
                    file.mkdirs();
                    for (File f : fileList) {
                        LogUtils.e(mTag, f.getPath() + "copy to " + file.getPath() + "/" + f.getName());
                        FileUtils.copyFile(f.getPath(), file.getPath() + "/" + f.getName());
                        if (new File(file, f.getName()).length() == f.length()) {
                            f.delete();
                        }
                    }
                }
                ToastUtil.show("保存成功");
                pd.dismiss();
                finish();
            }
        });

        recyclerview = findViewById(R.id.recyclerview);
        // Three photos per row; the adapter supplies one extra cell after the last photo for
        // adding a new one.
        GridLayoutManager layoutmanager = new GridLayoutManager(this, 3);
        recyclerview.setLayoutManager(layoutmanager);

        // 5 dp spacing converted to pixels for the current screen density.
        ItemDecoration itemDecoration = new ItemDecoration(mContext, -1, CommonUtils.dp2px(mContext, 5), CommonUtils.dp2px(mContext, 5));
        itemDecoration.setOnlySetItemOffsetsButNoDraw(true);
        recyclerview.addItemDecoration(itemDecoration);

        // The adapter starts with the same list object; later changes are passed to it through
        // setData.
        photoEditListAdapter = new PhotoEditListAdapter(mContext, fileList);
        photoEditListAdapter.setFileOnItemClickListener(new PhotoEditListAdapter.FileOnItemClickListener() {
            @Override
            public void itemOnClick(int position) {
                // Remembered because the camera result arrives later in onActivityResult, which
                // uses it to choose between appending and replacing.
                pos = position;
                // A position equal to the file count, one past the last photo, opens the camera to
                // add a photo. Any other position opens the viewer with every path in order, on the
                // tapped photo.
                if (position == fileList.size()) {
                    Intent intent = new Intent(mContext, CameraActivity2.class);
                    // Request code 10015 is the one onActivityResult checks for.
                    startActivityForResult(intent, 10015);
                } else {
                    // Paths are kept in list order, so position still points at the tapped photo
                    // inside the viewer.
                    String[] urls = new String[fileList.size()];
                    for (int i = 0; i < fileList.size(); i++) {
                        urls[i] = fileList.get(i).getPath();
                    }
                    PhotoDetailActivity.startPhotoDetailActivity(mContext, urls, position);
                }
            }
        });
        recyclerview.setAdapter(photoEditListAdapter);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, where the adapter may be changed.
     * This activity also receives the events it posts itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshFileListEvent(RefreshFileListEvent refreshFileListEvent) {
        // Reloads from disk, so the list always matches the folder after a rename, add or replace.
        fileList = Arrays.asList(mFile.listFiles());
        fileList = new ArrayList<>(fileList);
        photoEditListAdapter.setData(fileList);
    }

    private int pos;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10015) {
            // With 4 photos and cell 4 tapped, pos equals the size and the new photo is appended
            // as the fifth; any other pos replaces the photo at that index.
            if (pos == fileList.size()) {
                // No result intent means nothing was captured, so the list is left unchanged.
                if (data == null) {
                    return;

                }
                // The "PATH" extra of the result names the captured file; a copy with the same
                // file name is placed in this folder.
                File f = new File(data.getStringExtra("PATH"));
                LogUtils.e(mTag, f.getPath());
                FileUtils.copyFile(f.getPath(), path + "/" + f.getName());
                File file = new File(path + "/" + f.getName());
                // The grid is updated at once from memory. The event posted next makes every
                // subscriber, this one included, re-list the folder, and the order of that listing
                // is not guaranteed by File.listFiles.
                fileList.add(file);
                LogUtils.e(mTag, file.getPath());
                photoEditListAdapter.setData(fileList);
                EventBus.getDefault().post(new RefreshFileListEvent());
            } else {
                if (data == null) {
                    return;
                }
                // Remove and then insert at the same index, so with pos 2 the new photo takes the
                // third cell and the others keep their places.
                fileList.remove(pos);
                File f = new File(data.getStringExtra("PATH"));
                FileUtils.copyFile(f.getPath(), path + "/" + f.getName());
                File file = new File(path + "/" + f.getName());
                fileList.add(pos, file);
                photoEditListAdapter.setData(fileList);
                EventBus.getDefault().post(new RefreshFileListEvent());
            }
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Only the two-argument overload is overridden, so the collection is saved only on the
        // calls the framework routes to it.
        mSelectedCollection.onSaveInstanceState(outState);
    }

    /**
     * Entry point for other screens; path should be an existing folder whose name ends in
     * "isphoto", as main() requires.
     */
    public static void startPhotoListActivity(Context context, String path) {
        Intent intent = new Intent(context, PhotoListActivity.class);
        intent.putExtra("PATH", path);
        context.startActivity(intent);
    }

    private File pdf;

    @Override
    public void onClick(View view) {
        // Dispatch by view id; the title bar button has its own listener set in main().
        switch (view.getId()) {
            case R.id.more:
                if (list == null) {
                    list = new ArrayList<>();
                    list.add("重命名");
                    list.add("删除");
                }
                EditDialogFragment editDialogFragment = new EditDialogFragment();
                editDialogFragment.setData(list);
                editDialogFragment.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Positions follow the order of list: 0 opens the rename dialog and 1
                        // deletes the folder.
                        if (position == 0) {
                            EditNameDialogFragment editNameDialogFragment = new EditNameDialogFragment();
                            editNameDialogFragment.setOnRenameClickListener(new EditNameDialogFragment.OnRenameClickListener() {
                                @Override
                                public void onRenameClick(String newName) {
                                    // Keeps the parent directory and the suffix, so
                                    // "/a/b/Oldisphoto" renamed to "New" becomes
                                    // "/a/b/Newisphoto".
                                    String newPath = path.substring(0, path.lastIndexOf("/") + 1) + newName + "isphoto";
                                    // A failed rename, as onto a name already taken, keeps the
                                    // folder and the screen as they are.
                                    if (!PhotoListActivity.renameFile(path, newPath)) {
                                        ToastUtil.show("重命名失败");
                                        return;
                                    }
                                    // Until the event below re-lists the folder, fileList still
                                    // holds paths under the old name.
                                    path = newPath;
                                    mFile = new File(path);
                                    setTitle(mFile.getName().substring(0, mFile.getName().lastIndexOf("isphoto")));
                                    EventBus.getDefault().post(new RefreshFileListEvent());
                                }
                            });
                            editNameDialogFragment.show(getSupportFragmentManager(), "EditNameDialogFragment");
                        } else if (position == 1) {
                            // This is the FileUtils from the utils package, not the one imported
                            // at the top; it removes the whole folder, photos included.
                            if (com.dallerel.ocr.utils.FileUtils.deleteDirectory(path)) {
                                ToastUtil.show("删除成功");
                                // This screen leaves the bus first: its folder is gone, so it
                                // must not reload it on the event.
                                EventBus.getDefault().unregister(PhotoListActivity.this);
                                // Tells other subscribers that a folder is gone so they can
                                // refresh their own lists.
                                EventBus.getDefault().post(new RefreshFileListEvent());
                                finish();
                            } else {
                                ToastUtil.show("删除失败");
                            }
                        }
                    }
                });
                editDialogFragment.show(getSupportFragmentManager(), "EditDialogFragment");
                break;
            case R.id.share:
                // Shares the list as it is now, including photos added since the screen opened.
                launchSystemShare(mContext, fileList);
                break;
        }
    }

    /**
     * Turns every file into a content URI through the provider registered under the package name
     * plus ".fileprovider" and sends them all in one ACTION_SEND_MULTIPLE. getUriForFile throws
     * IllegalArgumentException for a file outside the provider's configured paths. The
     * read-permission flag lets the receiving app open the URIs. An empty list still starts the
     * intent, with an empty stream list.
     */
    public static void launchSystemShare(Context context, List<File> files) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            // MediaStore refuses to take a file path (_data) from apps on Android 10 and later, so
            // the photos are shared through the app's FileProvider, as sharePic does.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", files.get(i));
            uris.add(uri);
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery once the screen is destroyed; after a delete the activity has
        // already unregistered itself in onClick.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
     * builds a content URI from its _ID. If no row matches, it inserts a new row with that path
     * and returns the URI from insert, which may be null.
     */
    public Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        Uri uri = null;
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            uri = Uri.withAppendedPath(baseUri, "" + id);
        }
        // Closed whether or not a row was found, because the cursor is not needed after the id is
        // read.
        if (cursor != null) {
            cursor.close();
        }
        if (uri == null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return uri;
    }

    // 将多张图片纵向拼接为一张
    private Bitmap combineImage(List<Bitmap> list) {
        int width = 0;
        int height = 0;
        for (Bitmap bitmap : list) {
            LogUtils.e("zt", height + "");
            height += bitmap.getHeight();
            if (width < bitmap.getWidth()) {
                width = bitmap.getWidth();
            }
        }
        Bitmap targetBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(targetBitmap);
        int startHeight = 0;
        for (int i = 0; i < list.size(); i++) {
            canvas.drawBitmap(list.get(i), 0, startHeight, null);
            startHeight += list.get(i).getHeight();
            // Recycled only after it has been drawn, because the canvas has already copied its
            // pixels into targetBitmap.
            list.get(i).recycle();
        }
        return targetBitmap;
    }

    /**
     * 简单合并两张图片
     * 将bitmap2合并到bitmap1的下方，如果两张图片宽度不一致，会将bitmap2等比例缩放至与
     * bitmap1相同的宽度
     *
     * @param bitmap1 上方的图片
     * @param bitmap2 下方的图片
     * @return 合并后的bitmap
     */
    public static Bitmap newBitmap(Bitmap bitmap1, Bitmap bitmap2) {
        int width = bitmap1.getWidth();
        Bitmap resultBitmap;
        if (bitmap2.getWidth() != width) {
            // Integer arithmetic keeps the aspect ratio: bitmap1 200 wide and bitmap2 100x50 give
            // newHeight 50*200/100 = 100, so the result is 200x(bitmap1 height + 100). Fractions
            // are cut off.
            int newHeight = bitmap2.getHeight() * width / bitmap2.getWidth();
            resultBitmap = Bitmap.createBitmap(width, bitmap1.getHeight() + newHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resultBitmap);
            bitmap2 = resizeBitmap(bitmap2, width, newHeight);
            canvas.drawBitmap(bitmap1, 0, 0, null);
            canvas.drawBitmap(bitmap2, 0, bitmap1.getHeight(), null);
        } else {
            resultBitmap = Bitmap.createBitmap(width, bitmap1.getHeight() + bitmap2.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resultBitmap);
            canvas.drawBitmap(bitmap1, 0, 0, null);
            canvas.drawBitmap(bitmap2, 0, bitmap1.getHeight(), null);
        }
        // Neither input is recycled here; the caller still owns both.
        return resultBitmap;
    }

    /**
     * 缩放图片
     *
     * @param src       源图片
     * @param newWidth  新宽度
     * @param newHeight 新高度
     */
    public static Bitmap resizeBitmap(Bitmap src, int newWidth, int newHeight) {
        float widthScale = (float) newWidth / src.getWidth();  //计算出要缩放的比例
        float heightScale = (float) newHeight / src.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(widthScale, heightScale);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * 保存bitmap到磁盘
     *
     * @param src      源bitmap
     * @param file     要保存的文件
     * @param format   格式
     * @param recycle  是否回收
     * @return true:保存成功 false:保存失败
     */
    public static boolean save(Bitmap src, File file, Bitmap.CompressFormat format, boolean recycle) {
        // An empty bitmap returns false before the file is opened, so an existing file is left
        // untouched.
        if (isEmptyBitmap(src)) return false;
        OutputStream os = null;
        boolean ret = false;
        try {
            os = new BufferedOutputStream(new FileOutputStream(file));
            // Quality 100 is the highest setting; the PNG format ignores it.
            ret = src.compress(format, 100, os);
            // Recycled only when the compress call returned without throwing; after an exception
            // the bitmap stays usable.
            if (recycle && !src.isRecycled()) src.recycle();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * 判断bitmap对象是否为空
     *
     * @param src 源图片
     * @return {@code true}: 是<br> {@code false}: 否
     */
    public static boolean isEmptyBitmap(Bitmap src) {
        // Null, zero width and zero height all count as empty, since none of them can be
        // compressed into an image.
        return src == null || src.getWidth() == 0 || src.getHeight() == 0;
    }

    public void sharePic(File f) {
        Uri imageUri = null;
        // 判断sdk版本是否在7.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(
                    mContext,
                    mContext.getPackageName() + ".fileprovider",
                    f);
        } else {
            imageUri = Uri.fromFile(f);
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.setType("image/*");
        mContext.startActivity(Intent.createChooser(shareIntent, "分享到"));
    }

    public void sharePdf(File f) {
        Uri pdfUri = null;
        // 判断sdk版本是否在7.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            pdfUri = FileProvider.getUriForFile(
                    mContext,
                    mContext.getPackageName() + ".fileprovider",
                    f);
        } else {
            pdfUri = Uri.fromFile(f);
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, pdfUri);
        shareIntent.setType("*/*");
        mContext.startActivity(Intent.createChooser(shareIntent, "分享到"));
    }

    /**
     * Writes the whole array to outputFile, replacing any earlier content. The File is returned
     * even when the write fails; it is null only when building the File itself throws.
     */
    public static File getFileFromBytes(byte[] b, String outputFile) {
        File ret = null;
        BufferedOutputStream stream = null;
        try {
            ret = new File(outputFile);
            FileOutputStream fstream = new FileOutputStream(ret);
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
        return ret;
    }

    /**
     * Both arguments are full paths, not bare names. Returns whether the rename took place.
     */
    public static boolean renameFile(String filePath, String newFileName) {
        File file = new File(filePath);
        File newFile = new File(newFileName);
        // File.renameTo returns false instead of throwing, for example when the target already
        // exists on some file systems or the move would cross file systems.
        return file.renameTo(newFile);
    }

    /**
     * The second bitmap goes below the first and is scaled to the first one's width when the
     * widths differ.
     */
    private Bitmap merge(Bitmap one, Bitmap two) {
        return newBitmap(one, two);
    }
}
