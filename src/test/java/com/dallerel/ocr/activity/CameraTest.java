/*
 * Exercises CameraVideoActivity and the screens around it under Robolectric. It covers which
 * feature the "SKIP" and "SKIP2" extras open, where a shot goes next, burst lists, certificate
 * PDFs behind the uses gate, picks from the gallery, the file chooser and the QR scanner, flash
 * and focus, and sensor cleanup. Every test starts signed in after AppRun.reset. Shots are made by
 * AppRun.shoot, which writes a picture to the path the shutter chose and feeds it to
 * onTakePhotoFinish. CameraVideoActivity.fileList is static and shared by every camera screen, so
 * several tests check that it ends empty or clear it themselves.
 */
package com.dallerel.ocr.activity;

import static com.dallerel.ocr.AppRun.camera;
import static com.dallerel.ocr.AppRun.next;
import static com.dallerel.ocr.AppRun.open;
import static com.dallerel.ocr.AppRun.shoot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dallerel.ocr.AppRun;
import com.dallerel.ocr.R;
import com.dallerel.ocr.Server;
import com.dallerel.ocr.bean.AddTimesBean;
import com.dallerel.ocr.camera.CameraActivity2;
import com.dallerel.ocr.network.RetrofitManager;
import com.dallerel.ocr.utils.SpUtil;
import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;
import com.weltalix.library.fileviewer.PdfViewerActivity;
import com.weltalix.library.fileviewer.tbs.TBSFileViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import io.reactivex.functions.Consumer;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    /**
     * The app's external files folder, where AppRun.picture writes and where finished PDFs are
     * counted.
     */
    private File dir;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        SpUtil.getInstance().setBooleanValue("first", true);
        dir = AppRun.app().getExternalFilesDir(null);
        shadowOf(AppRun.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each test signs in a new account, which has no uses until addTimes is called; the gate
        // test relies on this.
        AppRun.signIn();
    }

    /**
     * Adds uses to the signed-in account through the API. Without it, the certificate flows are
     * sent to VipCardActivity, as the gate test shows.
     */
    private void addTimes() throws Exception {
        Server.call(new Server.Request<AddTimesBean>() {
            public void send(Consumer<AddTimesBean> ok, Consumer<Throwable> err) {
                RetrofitManager.getInstance("").addTimes(ok, err);
            }
        });
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static File[] pdfs(File dir) {
        // Only names starting with "Pdf_" count, so an empty file such as a.pdf is never counted.
        // listFiles returns null if the folder does not exist.
        return dir.listFiles((d, name) -> name.startsWith("Pdf_") && name.endsWith(".pdf"));
    }

    /** Waits for the screen to close itself, as a conversion does when its PDF is saved. */
    private static void awaitFinish(Activity activity) throws Exception {
        // Gives up silently after 20 seconds; if the conversion never finished, the PDF count that
        // follows is what fails.
        long end = System.currentTimeMillis() + 20000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            AppRun.settle(100);
        }
    }

    @Test
    public void opensAtItsFeatureAndPickingAnotherChangesTheScreen() throws Exception {
        // SKIP 7 shows the file chooser and hides R.id.menu.
        CameraVideoActivity camera = camera(7, 0);
        assertEquals(View.VISIBLE, visibility(camera, R.id.choose_file));
        assertEquals(View.GONE, visibility(camera, R.id.menu));

        RecyclerView menu = camera.findViewById(R.id.video_menu);
        // Scrolling first makes sure item 2 is bound, since findViewHolderForAdapterPosition
        // returns null for an unbound position.
        menu.scrollToPosition(2);
        AppRun.settle(300);
        menu.findViewHolderForAdapterPosition(2).itemView.performClick();
        AppRun.settle(1000);
        assertEquals(View.VISIBLE, visibility(camera, R.id.menu));
        assertEquals(View.VISIBLE, visibility(camera, R.id.content));
        assertEquals(View.GONE, visibility(camera, R.id.choose_file));

        // SKIP2 picks the item, here 3, that the horizontal menu starts on.
        camera = camera(2, 3);
        assertEquals(View.VISIBLE, visibility(camera, R.id.menu));
        assertEquals(3, ((com.dallerel.ocr.custom.AutoLocateHorizontalView) camera.findViewById(R.id.menu)).getSelectPos());
    }

    @Test
    public void recognitionFeaturesSendTheShotToTheCropScreenWithTheirType() throws Exception {
        // Each pair is the SKIP value and the OCR_TYPT that the crop screen must receive. Among
        // these, only feature 1 maps to a different number, 2.
        int[][] types = {{0, 0}, {1, 2}, {3, 3}, {5, 5}, {6, 6}, {7, 7}};
        for (int[] type : types) {
            CameraVideoActivity camera = camera(type[0], 0);
            shoot(camera, "SHOT");
            Intent tailor = next();
            assertEquals(TailorActivity.class.getName(), tailor.getComponent().getClassName());
            assertEquals(type[1], tailor.getIntExtra("OCR_TYPT", -1));
            assertTrue(new File(tailor.getStringExtra(TailorActivity.FILE_NAME)).isFile());
            // The camera finishes once it hands the shot on, so each round of the loop opens a
            // fresh one.
            assertTrue(camera.isFinishing());
        }
    }

    @Test
    public void singleShotAndBurstOpenThePhotoPager() throws Exception {
        CameraVideoActivity camera = camera(8, 0);
        shoot(camera, "ONE");
        assertEquals(PhotoDetailActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(1, CameraVideoActivity.fileList.size());
        // The static list outlives the screen, so it is emptied by hand before the next camera in
        // the same test.
        CameraVideoActivity.fileList.clear();

        camera = camera(4, 0);
        camera.findViewById(R.id.choose).performClick();
        AppRun.settle(100);
        // Pressing choose before any shot only shows a toast and starts nothing.
        assertEquals("请先拍照最少一张照片", ShadowToast.getTextOfLatestToast());
        shoot(camera, "A");
        shoot(camera, "B");
        // The counter badge shows the number of burst shots and is visible after two.
        assertEquals("2", ((TextView) camera.findViewById(R.id.photo_num)).getText().toString());
        assertEquals(View.VISIBLE, visibility(camera, R.id.photo_num));
        camera.findViewById(R.id.choose).performClick();
        assertEquals(PhotoDetailActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(2, CameraVideoActivity.fileList.size());
    }

    @Test
    public void saveGoesOnAndDeleteReturnsToThePreview() throws Exception {
        CameraVideoActivity camera = camera(9, 0);
        shoot(camera, "EVIDENCE");
        // After a SKIP 9 shot, delete appears and the menu hides. Delete reverses both and returns
        // to the live preview.
        assertEquals(View.VISIBLE, visibility(camera, R.id.video_delete));
        assertEquals(View.GONE, visibility(camera, R.id.video_menu));
        camera.findViewById(R.id.video_delete).performClick();
        assertEquals(View.GONE, visibility(camera, R.id.video_delete));
        assertEquals(View.VISIBLE, visibility(camera, R.id.video_menu));
        shoot(camera, "EVIDENCE");
        camera.findViewById(R.id.save).performClick();
        // Saving a single evidence shot goes to the crop screen, while saving a burst goes to
        // PhotoEditActivity.
        assertEquals(TailorActivity.class.getName(), next().getComponent().getClassName());

        camera = camera(4, 0);
        shoot(camera, "A");
        shoot(camera, "B");
        camera.findViewById(R.id.save).performClick();
        assertEquals(PhotoEditActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void aBurstShotDeletedAfterTakingLeavesTheListAndTheCount() throws Exception {
        CameraVideoActivity camera = camera(4, 0);
        shoot(camera, "KEPT");
        shoot(camera, "DELETED");
        // Delete after the second shot removes that shot from the list as well as from the view,
        // so the count drops to 1 and the pager has one page.
        camera.findViewById(R.id.video_delete).performClick();
        assertEquals("1", ((TextView) camera.findViewById(R.id.photo_num)).getText().toString());
        camera.findViewById(R.id.choose).performClick();
        PhotoDetailActivity pager = open(next());
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void leavingByItsOwnButtonsLeavesNoShotsForTheNextCamera() throws Exception {
        MainActivity main = open(MainActivity.class);
        RecyclerView tools = main.findViewById(R.id.tools_recyclerview);
        // Both exits are tried, back and video_save, each followed by a fresh camera opened from
        // the home tools.
        for (int exit : new int[]{R.id.back, R.id.video_save}) {
            CameraVideoActivity camera = camera(4, 0);
            shoot(camera, "LEFT");
            camera.findViewById(exit).performClick();
            assertTrue(camera.isFinishing());
            // The tools list is measured and laid out by hand at 1080 by 2000 so that item 5 has a
            // bound view holder to click.
            tools.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            tools.layout(0, 0, 1080, 2000);
            tools.findViewHolderForAdapterPosition(5).itemView.performClick();
            camera = open(next());
            AppRun.settle(300);
            shoot(camera, "PLANT");
            // After either exit, the tool-5 camera sends its single shot to the crop screen.
            assertEquals(TailorActivity.class.getName(), next().getComponent().getClassName());
        }
    }

    @Test
    public void idCardFrontThenBackMakesOnePdf() throws Exception {
        addTimes();
        CameraVideoActivity camera = camera(2, 0);
        camera.findViewById(R.id.content).performClick();
        shoot(camera, "FRONT");
        // After the front shot the list holds one file. The back shot completes the pair, the
        // screen closes with one PDF saved, and the list is emptied.
        assertEquals(1, CameraVideoActivity.fileList.size());
        shoot(camera, "BACK");
        awaitFinish(camera);
        assertEquals(1, pdfs(dir).length);
        assertTrue(CameraVideoActivity.fileList.isEmpty());
    }

    @Test
    public void receiptsAndOtherCertificatesMakeAFramedPdfAndLeaveTheListEmpty() throws Exception {
        addTimes();
        CameraVideoActivity camera = camera(10, 0);
        shoot(camera, "RECEIPT");
        awaitFinish(camera);
        // SKIP 10 makes its PDF from a single photo.
        assertEquals(1, pdfs(dir).length);
        assertTrue(CameraVideoActivity.fileList.isEmpty());

        camera = camera(2, 3);
        camera.findViewById(R.id.content).performClick();
        shoot(camera, "PASSPORT");
        awaitFinish(camera);
        // The count is 2 because both PDFs from this test land in the same folder.
        assertEquals(2, pdfs(dir).length);
        assertTrue(CameraVideoActivity.fileList.isEmpty());
    }

    @Test
    public void theGateRefusesACertificatePdfWithoutUses() throws Exception {
        CameraVideoActivity camera = camera(10, 0);
        shoot(camera, "RECEIPT");
        // With no uses added the shot is refused: the app opens VipCardActivity with a toast,
        // saves no PDF and keeps no shot.
        assertEquals(VipCardActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("无可用次数，请开通会员后再使用", ShadowToast.getTextOfLatestToast());
        assertTrue(CameraVideoActivity.fileList.isEmpty());
        assertEquals(0, pdfs(dir).length);
    }

    @Test
    public void galleryPickGoesToTheCropScreenWithTheFeaturesType() throws Exception {
        CameraVideoActivity camera = camera(5, 0);
        camera.findViewById(R.id.choose).performClick();
        // The gallery is asked for with startActivityForResult, so the shadow records the request
        // and the test answers it with receiveResult.
        Intent picker = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        File picked = AppRun.picture("picked.jpg", "PICKED");
        shadowOf(camera).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent tailor = next();
        // The crop screen receives the picked file's own path, together with the feature's type 5.
        assertEquals(picked.getPath(), tailor.getStringExtra(TailorActivity.FILE_NAME));
        assertEquals(5, tailor.getIntExtra("OCR_TYPT", -1));
    }

    @Test
    public void documentPickAtPictureToPdfOpensItsViewer() throws Exception {
        File pdf = new File(dir, "a.pdf");
        File doc = new File(dir, "b.doc");
        // The files stay empty, since the test checks only which viewer starts: PdfViewerActivity
        // for the .pdf and TBSFileViewActivity for the .doc.
        assertTrue(pdf.createNewFile() && doc.createNewFile());
        String[][] picks = {{pdf.getPath(), PdfViewerActivity.class.getName()}, {doc.getPath(), TBSFileViewActivity.class.getName()}};
        for (String[] pick : picks) {
            CameraVideoActivity camera = camera(7, 0);
            camera.findViewById(R.id.choose_file).performClick();
            Intent chooser = shadowOf(camera).getNextStartedActivityForResult().intent;
            assertEquals(ChooseFileActivity.class.getName(), chooser.getComponent().getClassName());
            shadowOf(camera).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(pick[0]))));
            assertEquals(pick[1], next().getComponent().getClassName());
        }
    }

    @Test
    public void qrCodeResultOpensTheTextAndACancelSaysSo() throws Exception {
        CameraVideoActivity camera = camera(0, 0);
        camera.findViewById(R.id.qrcode).performClick();
        Intent scan = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(ScanQRCodeActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner's text comes back under Intents.Scan.RESULT and is passed on unchanged as
        // the "content" extra.
        shadowOf(camera).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "https://example.org/qr"));
        Intent text = next();
        assertEquals(TextActivity.class.getName(), text.getComponent().getClassName());
        assertEquals("https://example.org/qr", text.getStringExtra("content"));

        camera = camera(0, 0);
        camera.findViewById(R.id.qrcode).performClick();
        // A cancelled scan with no data shows a toast and closes the camera.
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("取消", ShadowToast.getTextOfLatestToast());
        assertTrue(camera.isFinishing());
    }

    @Test
    public void flashLensAndTapToFocusWork() throws Exception {
        CameraVideoActivity camera = camera(0, 0);
        View flash = camera.findViewById(R.id.video_switch_flash);
        flash.performClick();
        assertEquals(View.VISIBLE, visibility(camera, R.id.flash));
        // Each pair is an option row and the tag the flash button must carry after it: open 2,
        // close 0, auto 1. Picking any option also hides the panel.
        int[][] states = {{R.id.rl_flash_open, 2}, {R.id.rl_flash_close, 0}, {R.id.rl_flash_auto, 1}};
        for (int[] state : states) {
            camera.findViewById(state[0]).performClick();
            assertEquals(state[1], flash.getTag());
            assertEquals(View.GONE, visibility(camera, R.id.flash));
        }
        // The lens is switched twice; the test only requires the screen to stay open afterwards.
        camera.findViewById(R.id.video_switch_camera).performClick();
        camera.findViewById(R.id.video_switch_camera).performClick();

        View menu = camera.findViewById(R.id.video_menu);
        long now = android.os.SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap on the preview area, which
        // shows the focus marker.
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 20, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 20, 0));
        assertEquals(View.VISIBLE, visibility(camera, R.id.video_fouces));
        assertTrue(!camera.isFinishing());
    }

    @Test
    public void singleShotCameraReturnsItsPhoto() throws Exception {
        CameraActivity2 single = open(CameraActivity2.class);
        File photo = AppRun.picture("single.jpg", "ONE");
        // CameraActivity2 returns the photo's path under "PATH" with RESULT_OK instead of opening
        // another screen.
        single.onTakePhotoFinish(photo, 0, 1200, 360);
        AppRun.settle(100);
        assertEquals(Activity.RESULT_OK, shadowOf(single).getResultCode());
        assertEquals(photo.getPath(), shadowOf(single).getResultIntent().getStringExtra("PATH"));
    }

    @Test
    public void greetingCardAndEvidenceButtonsOpenTheCameraScreen() throws Exception {
        CameraVideoActivity camera = camera(0, 0);
        camera.findViewById(R.id.heka).performClick();
        assertEquals(CameraVideoActivity.class.getName(), next().getComponent().getClassName());
        camera.findViewById(R.id.electronic_evidence).performClick();
        Intent evidence = next();
        assertEquals(CameraVideoActivity.class.getName(), evidence.getComponent().getClassName());
        // The evidence button reopens the camera at SKIP 9, the feature the save test uses.
        assertEquals(9, evidence.getIntExtra("SKIP", -1));
    }

    @Test
    public void videoModeOpensOnItsFile() throws Exception {
        File video = new File(dir, "clip.mp4");
        // mode 1 with a "videoPath" opens the screen on an existing video: the shutter is gone and
        // the path is kept in mVideoPath.
        CameraVideoActivity camera = open(new Intent(AppRun.app(), CameraVideoActivity.class).putExtra("mode", 1).putExtra("videoPath", video.getPath()));
        assertEquals(View.GONE, visibility(camera, R.id.video_record));
        assertEquals(video.getPath(), field(camera, "mVideoPath"));
    }

    @Test
    public void aPickerPhotoWithoutAPathClosesTheScreenWithANotice() throws Exception {
        CameraVideoActivity camera = camera(5, 0);
        camera.findViewById(R.id.choose).performClick();
        // A content URI from the app's FileProvider, instead of a file URI, makes the screen show
        // a toast and close.
        Uri shared = FileProvider.getUriForFile(camera, "com.dallerel.ocr.fileprovider", AppRun.picture("captured.jpg", "CAPTURED"));
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(shared));
        AppRun.settle(100);
        assertEquals("图片获取失败", ShadowToast.getTextOfLatestToast());
        assertTrue(camera.isFinishing());
    }

    @Test
    public void aShutterPressWithoutPermissionLeavesTheShutterWorking() throws Exception {
        CameraVideoActivity camera = camera(0, 0);
        String before = field(camera, "mCameraPath");
        // The first press happens with the camera permission denied. Once the permission is
        // granted again, a second press must still choose a new mCameraPath.
        shadowOf(AppRun.app()).denyPermissions(Manifest.permission.CAMERA);
        camera.findViewById(R.id.video_record).performClick();
        shadowOf(AppRun.app()).grantPermissions(Manifest.permission.CAMERA);
        AppRun.settle(100);
        camera.findViewById(R.id.video_record).performClick();
        assertTrue(!before.equals(field(camera, "mCameraPath")));
    }

    @Test
    public void theSensorsStopWhenTheScreenIsDestroyed() throws Exception {
        ActivityController<CameraVideoActivity> camera = Robolectric.buildActivity(CameraVideoActivity.class);
        ShadowSensorManager sensors = shadowOf((SensorManager) camera.get().getSystemService(Context.SENSOR_SERVICE));
        // Sensors are added before setup so that the screen finds an orientation sensor and a
        // light sensor when it registers its listener.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        camera.setup();
        assertTrue(sensors.hasListener(camera.get()));
        // By the end of pause, stop and destroy, no listener of the activity remains registered.
        camera.pause().stop().destroy();
        assertTrue(!sensors.hasListener(camera.get()));
    }

    /**
     * Reads a private String field by reflection; the cast fails if the field holds another type.
     */
    private static String field(CameraVideoActivity camera, String name) throws Exception {
        Field field = CameraVideoActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return (String) field.get(camera);
    }
}
