/*
 * Runs recognition types through TailorActivity under Robolectric and checks the screen or file
 * each one leads to: text, translation, an Excel table, PDF, and plant and animal results, plus
 * the cropper's own frame finding and rotation. setUp resets the app, signs in and makes an
 * addTimes request through Server.call before any test runs. Helpers open the cropper at a type
 * and return the next screen, read a TextView, answer the save dialog, and poll for a toast.
 * Failures are produced by OcrServer.refuseNext, or by swapping the download client by reflection.
 */
package com.dallerel.ocr.activity;

import static com.dallerel.ocr.AppRun.next;
import static com.dallerel.ocr.AppRun.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dallerel.ocr.AppRun;
import com.dallerel.ocr.R;
import com.dallerel.ocr.Server;
import com.dallerel.ocr.bean.AddTimesBean;
import com.dallerel.ocr.network.RetrofitManager;
import com.dallerel.ocr.utils.DownLoadUtils;
import com.dallerel.ocr.utils.SpUtil;
import com.weltalix.library.fileviewer.PdfViewerActivity;
import com.weltalix.library.fileviewer.tbs.TBSFileViewActivity;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import io.reactivex.functions.Consumer;
import okhttp3.OkHttpClient;
import stub.OcrServer;

@RunWith(RobolectricTestRunner.class)
public class RecognitionTest {

    /**
     * External files folder, where saved text, Excel and PDF files are expected.
     */
    private File dir;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        SpUtil.getInstance().setBooleanValue("first", true);
        dir = AppRun.app().getExternalFilesDir(null);
        AppRun.signIn();
        // Server.call gets a Request whose send issues addTimes with the given success and error
        // consumers.
        Server.call(new Server.Request<AddTimesBean>() {
            public void send(Consumer<AddTimesBean> ok, Consumer<Throwable> err) {
                RetrofitManager.getInstance("").addTimes(ok, err);
            }
        });
    }

    /** Crops the picture on TailorActivity at the type and waits for the screen it opens. */
    private Intent recognise(File picture, int type) throws Exception {
        // AppRun.tailor opens the cropper on the picture at the type. Tapping next starts the
        // result screen, whose intent next() returns.
        TailorActivity tailor = AppRun.tailor(picture, type);
        tailor.findViewById(R.id.next).performClick();
        return next();
    }

    private String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps 保存 on the text screen and confirms the name in its dialog. */
    private void save(TextActivity text, String name) throws Exception {
        text.findViewById(R.id.save).performClick();
        AppRun.settle(100);
        // Settling around the clicks lets the dialog exist before the lookup and lets confirm's
        // work finish.
        DialogFragment dialog = (DialogFragment) text.getSupportFragmentManager().findFragmentByTag("FileNameDialogFragment");
        ((EditText) dialog.getDialog().findViewById(R.id.name)).setText(name);
        dialog.getDialog().findViewById(R.id.confirm).performClick();
        AppRun.settle(100);
    }

    /** Waits up to ten seconds for a toast. */
    private String toast() throws Exception {
        // Polls in 100 ms settles until a toast appears or ten seconds pass, and returns null on a
        // timeout. Tests reset ShadowToast first so an earlier toast does not count.
        long end = System.currentTimeMillis() + 10000;
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            AppRun.settle(100);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void cropFindsTheFrameTurnsAndReturnsTheCroppedFileInEditMode() throws Exception {
        File picture = AppRun.picture("crop.jpg", "CROP", "FRAME");
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        // Only the bounds are decoded, to record the original size for the comparison below.
        BitmapFactory.decodeFile(picture.getPath(), size);
        int width = size.outWidth;
        int height = size.outHeight;

        // This call, with its last argument true, is the one whose result code is
        // REQUEST_CODE_EDIT below.
        TailorActivity.startTailorActivity(open(AboutActivity.class), picture.getPath(), 0, false, true);
        TailorActivity tailor = open(next());
        AppRun.settle(300);
        assertNotNull(((android.widget.ImageView) tailor.findViewById(R.id.iv_crop)).getDrawable());
        tailor.findViewById(R.id.auto).performClick();
        tailor.findViewById(R.id.next).performClick();
        assertEquals(TailorActivity.REQUEST_CODE_EDIT, shadowOf(tailor).getResultCode());
        String path = shadowOf(tailor).getResultIntent().getStringExtra("PATH");
        BitmapFactory.decodeFile(path, size);
        // auto finds the drawn frame, so the saved crop is smaller on both sides.
        assertTrue(size.outWidth < width && size.outHeight < height);

        picture = AppRun.picture("turn.jpg", "TURN");
        TailorActivity.startTailorActivity(open(AboutActivity.class), picture.getPath(), 0, false, true);
        tailor = open(next());
        AppRun.settle(300);
        // left turns the view by -90°, and the saved file then comes out taller than wide.
        tailor.findViewById(R.id.left).performClick();
        assertEquals(-90f, tailor.findViewById(R.id.iv_crop).getRotation(), 0f);
        tailor.findViewById(R.id.next).performClick();
        BitmapFactory.decodeFile(shadowOf(tailor).getResultIntent().getStringExtra("PATH"), size);
        assertTrue(size.outHeight > size.outWidth);
    }

    @Test
    public void textRecognitionOpensTheTextWhichSavesAndShares() throws Exception {
        Intent intent = recognise(AppRun.picture("text.jpg", "HELLO OCR"), 0);
        assertEquals(TextActivity.class.getName(), intent.getComponent().getClassName());
        TextActivity text = open(intent);
        // Spaces are stripped before the check, so spacing in the recognised text does not matter.
        assertTrue(text(text, R.id.content).replace(" ", "").contains("HELLOOCR"));

        ((EditText) text.findViewById(R.id.content)).setText("edited text");
        text.findViewById(R.id.share).performClick();
        Intent share = shadowOf(AppRun.app()).getNextStartedActivity();
        // share wraps a send intent in a chooser, and the text sent is the edited content, not the
        // recognised text.
        assertEquals("edited text", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // a full disk: the write fails, so no success is shown and the text stays on screen
        Files.deleteIfExists(new File(dir, "full.txt").toPath());
        Files.createSymbolicLink(new File(dir, "full.txt").toPath(), Paths.get("/dev/full"));
        ShadowToast.reset();
        save(text, "full");
        assertEquals("保存失败", toast());
        assertFalse(text.isFinishing());
        // A second save under "notes" writes notes.txt as UTF-8 and closes the screen.
        save(text, "notes");
        assertEquals("edited text", new String(Files.readAllBytes(new File(dir, "notes.txt").toPath()), "UTF-8"));
        assertTrue(text.isFinishing());
    }

    @Test
    public void translationShowsTheTextWithItsTranslation() throws Exception {
        Intent intent = recognise(AppRun.picture("trans.jpg", "GOOD MORNING"), 3);
        assertEquals(TransActivity.class.getName(), intent.getComponent().getClassName());
        TransActivity trans = open(intent);
        AppRun.settle(1500);
        String original = text(trans, R.id.content);
        assertTrue(original.replace(" ", "").contains("GOODMORNING"));
        // The translation field holds "[zh] " followed by the recognised text.
        assertEquals("[zh] " + original, text(trans, R.id.trans));
    }

    @Test
    public void tableIsSavedAsExcelBesideThePictureAndOpened() throws Exception {
        // Type 2 saves an Excel_*.xls in dir and opens TBSFileViewActivity on it. Cells [0][0]
        // NAME and [1][1] LEMON show that both rows and columns were kept.
        Intent intent = recognise(AppRun.picture("table.jpg", "NAME     FRUIT", "ONE     LEMON"), 2);
        assertEquals(TBSFileViewActivity.class.getName(), intent.getComponent().getClassName());
        File xls = new File(intent.getStringExtra("path"));
        assertTrue(xls.getName().startsWith("Excel_") && xls.getName().endsWith(".xls"));
        assertEquals(dir, xls.getParentFile());
        try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(xls))) {
            assertEquals("NAME", book.getSheetAt(0).getRow(0).getCell(0).getStringCellValue());
            assertEquals("LEMON", book.getSheetAt(0).getRow(1).getCell(1).getStringCellValue());
        }
    }

    @Test
    public void pictureToPdfOpensTheViewerOrSavesIntoTheFileList() throws Exception {
        // Type 1 opens PdfViewerActivity on a file starting with the %PDF header. Type 7 instead
        // writes one Pdf_*.pdf into dir and finishes the cropper, polled for up to 20 s.
        Intent intent = recognise(AppRun.picture("pdf.jpg", "PDF"), 1);
        assertEquals(PdfViewerActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(new String(Files.readAllBytes(new File(intent.getData().getPath()).toPath()), "ISO-8859-1").startsWith("%PDF"));

        TailorActivity tailor = AppRun.tailor(AppRun.picture("framed.jpg", "FRAMED"), 7);
        tailor.findViewById(R.id.next).performClick();
        long end = System.currentTimeMillis() + 20000;
        while (!tailor.isFinishing() && System.currentTimeMillis() < end) {
            AppRun.settle(100);
        }
        File[] pdfs = dir.listFiles((d, name) -> name.startsWith("Pdf_") && name.endsWith(".pdf"));
        assertEquals(1, pdfs.length);
        assertTrue(new String(Files.readAllBytes(pdfs[0].toPath()), "ISO-8859-1").startsWith("%PDF"));
    }

    @Test
    public void plantAndAnimalShowTheNameThePictureAndTheEncyclopedia() throws Exception {
        Intent intent = recognise(AppRun.picture("plant.jpg", "ROSE"), 5);
        ScanResultActivity result = open(intent);
        // Type 5 shows the name in 【】 and loads its encyclopedia page. Type 6 on a blank picture
        // shows 【非动物】, loads no page, and still passes a path to an existing picture.
        assertEquals("【ROSE】", text(result, R.id.name));
        assertEquals("https://baike.baidu.com/item/ROSE", shadowOf((WebView) result.findViewById(R.id.webview)).getLastLoadedUrl());

        result = open(recognise(AppRun.picture("animal.jpg", " "), 6));
        assertEquals("【非动物】", text(result, R.id.name));
        assertEquals(null, shadowOf((WebView) result.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(new File(result.getIntent().getStringExtra("path")).isFile());
    }

    @Test
    public void aRefusalShowsItsErrorCode() throws Exception {
        TailorActivity tailor = AppRun.tailor(AppRun.picture("refused.jpg", "NO"), 0);
        // refuseNext(403) makes the next request fail, and the screen toasts its code.
        OcrServer.refuseNext(403);
        ShadowToast.reset();
        tailor.findViewById(R.id.next).performClick();
        assertEquals("错误码：403", toast());
    }

    @Test
    public void aPdfDownloadCutOffByTheNetworkIsShownAndReleasesTheScreen() throws Exception {
        // The private client of the DownLoadUtils singleton is swapped for one whose interceptor
        // throws IOException on every request. The finally block puts the original back so later
        // tests are unaffected.
        Field client = DownLoadUtils.class.getDeclaredField("client");
        client.setAccessible(true);
        Object online = client.get(DownLoadUtils.getInstance());
        client.set(DownLoadUtils.getInstance(), new OkHttpClient.Builder().addInterceptor(chain -> {
            throw new IOException("offline");
        }).build());
        try {
            TailorActivity tailor = AppRun.tailor(AppRun.picture("offline.jpg", "PDF"), 1);
            ShadowToast.reset();
            tailor.findViewById(R.id.next).performClick();
            assertEquals("转换出错", toast());
            // After the 转换出错 toast, the progress dialog must be dismissed so the screen is usable
            // again.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            client.set(DownLoadUtils.getInstance(), online);
        }
    }
}
