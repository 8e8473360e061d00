/*
 * Drives the photo screens under Robolectric: PhotoDetailActivity's pager, the grids of
 * PhotoEditActivity and PhotoListActivity, and the documents they keep as folders ending in
 * "isphoto" under the app's external files folder. Helpers build camera photos and ready-made
 * documents on disk, lay grids out so their cells exist, answer name dialogs and the "more" menu,
 * and hand camera or cropper results back through Robolectric shadows. Each test starts from
 * AppRun.reset and seeds either the static CameraVideoActivity.fileList or a document folder
 * before opening a screen. Outcomes are then read from files on disk, pager or grid counts, toasts
 * and the next started intent.
 */
package com.dallerel.ocr.activity;

import static com.dallerel.ocr.AppRun.next;
import static com.dallerel.ocr.AppRun.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dallerel.ocr.AppRun;
import com.dallerel.ocr.R;
import com.dallerel.ocr.camera.CameraActivity2;
import com.dallerel.ocr.common.MyFileFilter;
import com.dallerel.ocr.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    /**
     * External files folder the documents are written to, looked up again before each test.
     */
    private File dir;
    /**
     * Number for the next photo's names; it grows by one per photo() call, so names never repeat
     * within a test.
     */
    private int shots;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        SpUtil.getInstance().setBooleanValue("first", true);
        dir = AppRun.app().getExternalFilesDir(null);
    }

    /** A photo as the camera leaves it in its folder. */
    private File photo() throws Exception {
        // AppRun.picture renders "PAGE n" into p<n>.jpg. The file is then moved into DCIM as
        // IMG_<n>.jpg, and shots only grows on the next line, so the first call gives p0.jpg and
        // IMG_0.jpg.
        File picture = AppRun.picture("p" + shots + ".jpg", "PAGE " + shots);
        File photo = new File(AppRun.app().getExternalFilesDir(Environment.DIRECTORY_DCIM), "IMG_" + shots++ + ".jpg");
        // renameTo reports failure by returning false rather than throwing, so this assert is what
        // stops the test when the move fails.
        assertTrue(picture.renameTo(photo));
        return photo;
    }

    /** A photo document of the files folder with the given number of pages. */
    private File document(String name, int pages) throws Exception {
        // The folder is the document name plus "isphoto", e.g. "旧" becomes "旧isphoto". Tests rely
        // on this to make a name typed into a dialog clash with an existing document.
        File folder = new File(dir, name + "isphoto");
        folder.mkdirs();
        for (int i = 0; i < pages; i++) {
            // Each page is a fresh photo moved out of DCIM and renamed page0.jpg, page1.jpg and so
            // on, so none of them stays in DCIM.
            assertTrue(photo().renameTo(new File(folder, "page" + i + ".jpg")));
        }
        return folder;
    }

    private static int pages(Activity activity) {
        // The count comes from the adapter rather than from child views, because a ViewPager only
        // keeps some pages as children.
        return ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount();
    }

    private static RecyclerView grid(Activity activity) {
        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        // Nothing lays the list out under Robolectric, so it is measured and laid out by hand at
        // 1080×4000. Without this, findViewHolderForAdapterPosition returns null for cells that
        // were never bound.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        return grid;
    }

    private static void tapCell(Activity activity, int position) {
        // A position beyond the laid-out cells gives a null holder, and the test then fails with a
        // NullPointerException.
        grid(activity).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Answers the name dialog the screen shows under the tag. */
    private static void name(FragmentActivity activity, String tag, String name) throws Exception {
        // Settling first lets the dialog reach the fragment manager before it is looked up by tag.
        // Settling afterwards lets the work started by confirm run.
        AppRun.settle(100);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        ((EditText) dialog.getDialog().findViewById(R.id.name)).setText(name);
        dialog.getDialog().findViewById(R.id.confirm).performClick();
        AppRun.settle(100);
    }

    /** Picks an entry of the "more" menu. */
    private static void more(FragmentActivity activity, int position) throws Exception {
        activity.findViewById(R.id.more).performClick();
        AppRun.settle(100);
        // The menu is a RecyclerView inside the dialog tagged EditDialogFragment, so it also has
        // to be laid out by hand before a cell can be clicked. In the tests, entry 0 leads to a
        // name dialog and entry 1 removes the document.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("EditDialogFragment");
        RecyclerView items = dialog.getDialog().findViewById(R.id.recyclerview);
        items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 1080, 2000);
        items.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppRun.settle(100);
    }

    /** Hands a new camera photo back to the screen that asked CameraActivity2 for one. */
    private void retake(Activity activity) throws Exception {
        // The reply goes back on the very intent that was started, so the screen sees a RESULT_OK
        // answer carrying a new photo's path in "PATH".
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity2.class.getName(), camera.getComponent().getClassName());
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("PATH", photo().getPath()));
        AppRun.settle(100);
    }

    /** What 分享 hands on: several pictures as one image share, by their file names in order. */
    private static List<String> shared() throws Exception {
        Intent share = next();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals("image/*", share.getType());
        List<String> names = new ArrayList<>();
        for (Uri uri : share.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
            names.add(uri.getLastPathSegment());
        }
        return names;
    }

    @Test
    public void freshPhotosAreSavedAsANamedDocument() throws Exception {
        File first = photo();
        CameraVideoActivity.fileList.add(first);
        CameraVideoActivity.fileList.add(photo());
        PhotoDetailActivity detail = open(PhotoDetailActivity.class);
        assertEquals(2, pages(detail));
        // An empty list after opening shows the detail screen took both queued photos over.
        assertTrue(CameraVideoActivity.fileList.isEmpty());

        // A document named 旧 already exists, so saving under that name toasts 文件名已存在, and the
        // photo stays in place with the screen still open.
        document("旧", 1);
        detail.findViewById(R.id.titleView_right).performClick();
        name(detail, "EditNameDialogFragment", "旧");
        assertEquals("文件名已存在", ShadowToast.getTextOfLatestToast());
        assertTrue(first.exists() && !detail.isFinishing());
        detail.findViewById(R.id.titleView_right).performClick();
        name(detail, "EditNameDialogFragment", "票据");
        // With a free name, both photos move into 票据isphoto, the DCIM file is gone, and
        // PhotoListActivity starts with the folder as PATH.
        File folder = new File(dir, "票据isphoto");
        assertEquals(2, folder.listFiles().length);
        assertFalse(first.exists());
        Intent list = next();
        assertEquals(PhotoListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(folder.getPath(), list.getStringExtra("PATH"));
    }

    /** 编辑 on the page shown: the cropper in edit mode, cropped and handed back as it hands its result. */
    private static String crop(PhotoDetailActivity detail) throws Exception {
        detail.findViewById(R.id.edit).performClick();
        // The cropper is started for a result with "edit" set to true. Its own result code and
        // intent are fed back to the detail screen, and the request's FILE_NAME is returned so the
        // caller can check which page was edited.
        Intent crop = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertTrue(crop.getBooleanExtra("edit", false));
        TailorActivity tailor = open(crop);
        // The pause gives the picture time to load before auto detection. The longer settle after
        // the result lets the edited page reload.
        AppRun.settle(300);
        tailor.findViewById(R.id.auto).performClick();
        tailor.findViewById(R.id.next).performClick();
        shadowOf(detail).receiveResult(crop, shadowOf(tailor).getResultCode(), shadowOf(tailor).getResultIntent());
        AppRun.settle(1000);
        return crop.getStringExtra(TailorActivity.FILE_NAME);
    }

    @Test
    public void editDeleteAndThePageShownStayTogetherAndACroppedPageShowsItsCrop() throws Exception {
        File folder = document("edit", 3);
        String[] files = {new File(folder, "page0.jpg").getPath(), new File(folder, "page1.jpg").getPath(), new File(folder, "page2.jpg").getPath()};
        PhotoDetailActivity.startPhotoDetailActivity(open(AboutActivity.class), files, 0);
        // Started from AboutActivity with three paths and index 0, and the intent that call starts
        // is then opened as the detail screen.
        PhotoDetailActivity detail = open(next());
        AppRun.settle(1000);
        ViewPager pager = detail.findViewById(R.id.viewPager);
        // Page 1 is shown, so the crop must edit files[1] in place (still three files) and keep
        // page 1 current.
        pager.setCurrentItem(1);
        assertEquals(files[1], crop(detail));
        assertEquals(3, folder.listFiles().length);
        assertEquals(1, pager.getCurrentItem());
        // Only the bounds are decoded. The shown drawable must match the cropped file's aspect
        // ratio within 0.05, which proves the pager reloaded the page rather than keeping the old
        // bitmap.
        BitmapFactory.Options cropped = new BitmapFactory.Options();
        cropped.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(files[1], cropped);
        Drawable shown = ((ImageView) ((ViewGroup) pager.getChildAt(1)).getChildAt(0)).getDrawable();
        assertEquals((float) cropped.outWidth / cropped.outHeight, (float) shown.getIntrinsicWidth() / shown.getIntrinsicHeight(), 0.05f);

        // After a delete, the page the pager lands on must be the page the next crop edits, looked
        // up among the two remaining paths.
        detail.findViewById(R.id.deleted).performClick();
        String[] left = {files[0], files[2]};
        assertEquals(left[pager.getCurrentItem()], crop(detail));
    }

    @Test
    public void aPageIsRetakenOrDeletedButOneStays() throws Exception {
        File first = photo();
        CameraVideoActivity.fileList.add(first);
        CameraVideoActivity.fileList.add(photo());
        PhotoDetailActivity detail = open(PhotoDetailActivity.class);
        // rel starts the camera for a retake. The returned photo replaces the page shown, the
        // replaced file is deleted, and the count stays 2.
        detail.findViewById(R.id.rel).performClick();
        retake(detail);
        assertFalse(first.exists());
        assertEquals(2, pages(detail));

        detail.findViewById(R.id.deleted).performClick();
        assertEquals(1, pages(detail));
        // Deleting at one page is refused with the toast 最少保留一张图片, and the count stays 1.
        detail.findViewById(R.id.deleted).performClick();
        AppRun.settle(100);
        assertEquals("最少保留一张图片", ShadowToast.getTextOfLatestToast());
        assertEquals(1, pages(detail));
    }

    @Test
    public void theEditGridAddsPhotosOpensThemAndSavesADatedDocument() throws Exception {
        CameraVideoActivity.fileList.add(photo());
        CameraVideoActivity.fileList.add(photo());
        PhotoEditActivity edit = open(PhotoEditActivity.class);
        // Two photos give three cells. Tapping the last cell starts the camera, and the retaken
        // photo adds a cell, giving 4.
        assertEquals(3, grid(edit).getAdapter().getItemCount());
        tapCell(edit, 2);
        retake(edit);
        assertEquals(4, grid(edit).getAdapter().getItemCount());

        tapCell(edit, 1);
        // Cell 1 opens the detail screen for a result at page 1, holding the grid's three photos.
        // Deleting one there and feeding the detail result back leaves three cells.
        Intent pager = shadowOf(edit).getNextStartedActivityForResult().intent;
        PhotoDetailActivity detail = open(pager);
        assertEquals(3, pages(detail));
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.viewPager)).getCurrentItem());
        detail.findViewById(R.id.deleted).performClick();
        detail.finish();
        shadowOf(edit).receiveResult(pager, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals(3, grid(edit).getAdapter().getItemCount());

        edit.findViewById(R.id.save).performClick();
        // Save leaves exactly one document, found through MyFileFilter, holding the two remaining
        // photos.
        File[] documents = dir.listFiles(new MyFileFilter());
        assertEquals(1, documents.length);
        assertTrue(documents[0].getName().endsWith("isphoto"));
        assertEquals(2, documents[0].listFiles().length);
        tapCell(edit, 0);
        // After the save, the paths a cell passes on must still point at existing files.
        for (String file : shadowOf(edit).getNextStartedActivityForResult().intent.getStringArrayExtra("files")) {
            assertTrue(new File(file).exists());
        }
    }

    @Test
    public void aDocumentsGridAddsOpensSavesRenamesAndDeletes() throws Exception {
        File folder = document("合同", 2);
        PhotoListActivity.startPhotoListActivity(open(AboutActivity.class), folder.getPath());
        PhotoListActivity list = open(next());
        assertEquals("合同", ((TextView) list.findViewById(R.id.titleView)).getText().toString());
        // Two pages plus one more cell; a retake adds the new photo into the document folder
        // itself.
        assertEquals(3, grid(list).getAdapter().getItemCount());
        tapCell(list, 2);
        retake(list);
        assertEquals(3, folder.listFiles().length);
        assertEquals(4, grid(list).getAdapter().getItemCount());

        // Cell 1 opens the pager at page 1 over all three pages.
        tapCell(list, 1);
        PhotoDetailActivity detail = open(next());
        assertEquals(3, pages(detail));
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.viewPager)).getCurrentItem());

        // Renaming onto the existing 旧 toasts 重命名失败 and keeps the title. A free name moves the
        // folder and updates the title.
        document("旧", 1);
        more(list, 0);
        name(list, "EditNameDialogFragment", "旧");
        assertEquals("重命名失败", ShadowToast.getTextOfLatestToast());
        assertEquals("合同", ((TextView) list.findViewById(R.id.titleView)).getText().toString());
        more(list, 0);
        name(list, "EditNameDialogFragment", "协议");
        File renamed = new File(dir, "协议isphoto");
        assertTrue(renamed.isDirectory() && !folder.exists());
        assertEquals("协议", ((TextView) list.findViewById(R.id.titleView)).getText().toString());

        // Entry 1 removes the renamed folder and closes the screen.
        more(list, 1);
        assertFalse(renamed.exists());
        assertTrue(list.isFinishing());
    }

    @Test
    public void savingADocumentCopiesItToADatedOne() throws Exception {
        File folder = document("copy", 2);
        PhotoListActivity.startPhotoListActivity(open(AboutActivity.class), folder.getPath());
        PhotoListActivity list = open(next());
        // titleView_right closes the screen and leaves a second document beside the original.
        list.findViewById(R.id.titleView_right).performClick();
        assertTrue(list.isFinishing());
        File[] documents = dir.listFiles(new MyFileFilter());
        assertEquals(2, documents.length);
    }

    @Test
    public void theEditGridOfABurstSharesItsPhotosInOrder() throws Exception {
        // The permissions let CameraVideoActivity start. The shots in fileList are copied before
        // save hands them to the edit grid, so their order can be compared with the share.
        shadowOf(AppRun.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
        CameraVideoActivity camera = AppRun.camera(4, 0);
        AppRun.shoot(camera, "A");
        AppRun.shoot(camera, "B");
        List<File> shots = new ArrayList<>(CameraVideoActivity.fileList);
        camera.findViewById(R.id.save).performClick();
        PhotoEditActivity edit = open(next());
        edit.findViewById(R.id.share).performClick();
        assertEquals(Arrays.asList(shots.get(0).getName(), shots.get(1).getName()), shared());
    }

    @Test
    public void aDocumentsPhotosAreSharedAsImages() throws Exception {
        File folder = document("share", 2);
        PhotoListActivity.startPhotoListActivity(open(AboutActivity.class), folder.getPath());
        PhotoListActivity list = open(next());
        list.findViewById(R.id.share).performClick();
        // Both pages of the document go into one share.
        assertEquals(2, shared().size());
    }
}
