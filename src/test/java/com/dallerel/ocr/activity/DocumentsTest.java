/*
 * Robolectric tests of opening PDFs and Office files and converting them, driven through the real
 * screens. Each test writes its input into the app's external files folder with PDFBox or POI,
 * opens it from the main list, a tool or a viewer entry point, and taps a conversion button. It
 * then checks the toast and the files written back to the same folder. setUp resets the app and
 * signs in before every test. Conversions pass only after addTimes or a payment; without either
 * the test sees a refusal.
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
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dallerel.ocr.AppRun;
import com.dallerel.ocr.R;
import com.dallerel.ocr.Server;
import com.dallerel.ocr.bean.AddTimesBean;
import com.dallerel.ocr.common.MyFileFilter;
import com.dallerel.ocr.network.RetrofitManager;
import com.dallerel.ocr.utils.SpUtil;
import com.alipay.sdk.app.PayTask;
import com.weltalix.library.fileviewer.FileViewer;
import com.weltalix.library.fileviewer.PdfViewerActivity;
import com.weltalix.library.fileviewer.tbs.TBSFileViewActivity;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.swing.text.Document;
import javax.swing.text.rtf.RTFEditorKit;

import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import stub.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

    /**
     * The app's external files folder: the main list scans it, inputs are written to it, and
     * outputs are expected in it.
     */
    private File dir;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        SpUtil.getInstance().setBooleanValue("first", true);
        // Storage permissions are granted up front so listing and writing files reach the code
        // under test instead of a permission prompt.
        shadowOf(AppRun.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dir = AppRun.app().getExternalFilesDir(null);
        // Signing in matters because HomeTest shows that a signed-out tap on a list row opens
        // MobLoginActivity instead of a viewer.
        AppRun.signIn();
    }

    /**
     * Calls the addTimes request through Server.call; tests that expect "转换成功" without paying call
     * this first, while the gate test leaves it out and is refused.
     */
    private void addTimes() throws Exception {
        Server.call(new Server.Request<AddTimesBean>() {
            public void send(Consumer<AddTimesBean> ok, Consumer<Throwable> err) {
                RetrofitManager.getInstance("").addTimes(ok, err);
            }
        });
    }

    /** A PDF the test writes: one page a line of text. */
    private File pdf(String name, String... pages) throws Exception {
        // Placed in dir so the main screen's list and the chooser find it.
        File file = new File(dir, name);
        try (PDDocument doc = new PDDocument()) {
            for (String text : pages) {
                PDPage page = new PDPage();
                doc.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                    content.beginText();
                    content.setFont(PDType1Font.HELVETICA, 24);
                    // Starts the text 72 points from the left and 700 from the bottom, near the
                    // top of PDFBox's default letter-size page.
                    content.newLineAtOffset(72, 700);
                    content.showText(text);
                    content.endText();
                }
            }
            // Saved inside the try so the document is closed only after it is written.
            doc.save(file);
        }
        return file;
    }

    /**
     * Builds a one-sheet workbook whose first cell holds the given text, which office-to-PDF
     * output must later contain.
     */
    private File xls(String name, String cell) throws Exception {
        File file = new File(dir, name);
        try (HSSFWorkbook book = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            book.createSheet("表").createRow(0).createCell(0).setCellValue(cell);
            book.write(out);
        }
        return file;
    }

    /**
     * Extracts the text of every page, so a match can come from any page of the converted PDF.
     */
    private static String pdfText(File file) throws Exception {
        try (PDDocument doc = PDDocument.load(file)) {
            return new PDFTextStripper().getText(doc);
        }
    }

    /**
     * Parses the ".doc" output with Swing's RTF reader, so these checks pass only when the
     * converter writes RTF content.
     */
    private static String wordText(File file) throws Exception {
        RTFEditorKit kit = new RTFEditorKit();
        Document doc = kit.createDefaultDocument();
        try (FileInputStream in = new FileInputStream(file)) {
            kit.read(in, doc, 0);
        }
        return doc.getText(0, doc.getLength());
    }

    /** The main screen, which carries out the viewers' conversions. */
    private MainActivity main() throws Exception {
        MainActivity main = open(MainActivity.class);
        // Settles after opening so the file list and start-up work can finish before tests read
        // the screen.
        AppRun.settle(500);
        return main;
    }

    private PdfViewerActivity viewer(File pdf) throws Exception {
        // AboutActivity only serves as a context to start the MuPDF viewer; the started intent is
        // then opened as the real viewer.
        FileViewer.startMuPDFActivityByUri(open(AboutActivity.class), Uri.fromFile(pdf));
        return open(next());
    }

    /** Taps a conversion and returns the last toast once its progress has ended. */
    private static String convert(Activity viewer, int button) throws Exception {
        // Cleared first so a toast left by an earlier conversion cannot end the wait at once.
        ShadowToast.reset();
        viewer.findViewById(button).performClick();
        // The deadline is 20 s of wall-clock time; on timeout the latest toast, possibly null, is
        // returned and the caller's assertion fails.
        long end = System.currentTimeMillis() + 20000;
        // Three endings are recognised: "转换成功", "转换失败", or a message beginning "错误码";
        // String.valueOf turns a null toast into "null" so startsWith cannot throw.
        while (!"转换成功".equals(ShadowToast.getTextOfLatestToast()) && !"转换失败".equals(ShadowToast.getTextOfLatestToast())
                && !String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("错误码") && System.currentTimeMillis() < end) {
            AppRun.settle(100);
        }
        // One more settle after the toast lets written files and list refreshes land before the
        // caller checks them.
        AppRun.settle(300);
        return ShadowToast.getTextOfLatestToast();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // Exact 1080×4000 measure and layout make the list create view holders; unlaid,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void aPdfFromTheFileListShowsItsPages() throws Exception {
        pdf("report.pdf", "PAGE ONE", "PAGE TWO");
        MainActivity main = main();
        // report.pdf is the only file, so it is row 0.
        laidOut((RecyclerView) main.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(0).itemView.performClick();
        PdfViewerActivity viewer = open(next());
        AppRun.settle(3000);
        // Two pages written, so two page views are expected.
        assertEquals(2, ((ViewGroup) viewer.findViewById(R.id.pages)).getChildCount());
    }

    @Test
    public void officeDocumentsOpenInTheOfficeViewer() throws Exception {
        File xls = xls("sheet.xls", "SALES");
        TBSFileViewActivity.viewFile(open(AboutActivity.class), xls.getPath());
        TBSFileViewActivity viewer = open(next());
        assertTrue(AppRun.texts(viewer).contains("sheet.xls"));
    }

    @Test
    public void pdfToWordAndToPicturesAddTheirFilesToTheList() throws Exception {
        addTimes();
        File pdf = pdf("manual.pdf", "FIRST PAGE", "SECOND PAGE");
        MainActivity main = main();
        PdfViewerActivity viewer = viewer(pdf);

        assertEquals("转换成功", convert(viewer, R.id.to_word));
        assertTrue(wordText(new File(dir, "manual.doc")).contains("SECOND PAGE"));
        assertEquals("转换成功", convert(viewer, R.id.to_pic));
        // One picture per page: two pages give two files in the "manualisphoto" folder.
        assertEquals(2, new File(dir, "manualisphoto").listFiles().length);
        // Three rows: manual.pdf, manual.doc and the manualisphoto folder.
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void officeToPdfHoldsTheDocumentsText() throws Exception {
        addTimes();
        File xls = xls("prices.xls", "苹果 5");
        main();
        TBSFileViewActivity.viewFile(open(AboutActivity.class), xls.getPath());
        TBSFileViewActivity viewer = open(next());
        assertEquals("转换成功", convert(viewer, R.id.to_pdf));
        assertTrue(pdfText(new File(dir, "prices.pdf")).contains("苹果 5"));
    }

    @Test
    public void theGateAndTheServerCanRefuseAConversion() throws Exception {
        File pdf = pdf("gated.pdf", "GATED");
        main();
        PdfViewerActivity viewer = viewer(pdf);
        // No addTimes here, so the conversion is refused, VipCardActivity is started and no
        // picture folder appears.
        assertEquals("转换失败", convert(viewer, R.id.to_pic));
        assertEquals(VipCardActivity.class.getName(), next().getComponent().getClassName());
        assertFalse(new File(dir, "gatedisphoto").exists());

        File broken = new File(dir, "broken.pdf");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not a pdf".getBytes());
        }
        viewer = viewer(broken);
        // The bytes are not a PDF; the failure surfaces as the toast "错误码：500".
        assertEquals("错误码：500", convert(viewer, R.id.to_word));
        // Only gated.pdf and broken.pdf match the filter, proving neither refused conversion left
        // output.
        assertEquals(2, dir.listFiles(new MyFileFilter()).length);
    }

    @Test
    public void aConversionBeforeTheConfigHasAnsweredFails() throws Exception {
        File pdf = pdf("early.pdf", "EARLY");
        // The app's requests wait on a scheduler that never runs: the config does not answer.
        RxJavaPlugins.setIoSchedulerHandler(new Function<Scheduler, Scheduler>() {
            @Override
            public Scheduler apply(Scheduler scheduler) {
                return new TestScheduler();
            }
        });
        try {
            open(MainActivity.class);
            assertEquals("转换失败", convert(viewer(pdf), R.id.to_pic));
        } finally {
            // Reset in finally so later tests get the normal IO scheduler even if the assertion
            // fails.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void aPaymentFromTheBannerLetsAConversionPassWithoutOpeningTheMinePage() throws Exception {
        File pdf = pdf("paid.pdf", "PAID");
        MainActivity main = main();
        PayTask.payNextForTest(new PayTask.PaidNotice() {
            @Override
            public void paid(String orderInfo) {
                // Pulls the order number out of the order string, e.g. "order_no=42&total=9" gives
                // "42", and marks that order paid on the stub server.
                ApiServer.markPaid(orderInfo.replaceAll("^order_no=([^&]*).*$", "$1"));
            }
        });
        // The banner opens VipCardActivity because setUp signed in.
        main.findViewById(R.id.roundedImageView).performClick();
        VipCardActivity vip = open(next());
        AppRun.settle(500);
        vip.findViewById(R.id.btn_pay).performClick();
        // A long settle gives the payment and the account refresh time to finish before
        // converting.
        AppRun.settle(4500);
        assertEquals("转换成功", convert(viewer(pdf), R.id.to_pic));
    }

    @Test
    public void thePdfToWordToolChoosesAPdfOpensAndConvertsIt() throws Exception {
        pdf("contract.pdf", "CONTRACT");
        // The spreadsheet makes the chooser fill its Excel list too, checked below.
        xls("table.xls", "A");
        MainActivity main = main();
        RecyclerView tools = laidOut((RecyclerView) main.findViewById(R.id.tools_recyclerview));
        // Grid position 1 is the tool that opens ChooseFileActivity, as HomeTest also asserts.
        tools.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent choose = shadowOf(main).getNextStartedActivityForResult().intent;
        ChooseFileActivity chooser = open(choose);
        AppRun.settle(1000);
        RecyclerView pdfs = laidOut((RecyclerView) chooser.findViewById(R.id.rv_pdf));
        assertEquals(1, pdfs.getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) chooser.findViewById(R.id.rv_excel)).getAdapter().getItemCount());
        pdfs.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping a PDF row finishes the chooser with its result set.
        assertTrue(chooser.isFinishing());

        // The chooser's result is handed back to MainActivity by hand, which then starts the PDF
        // viewer.
        shadowOf(main).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        PdfViewerActivity viewer = open(next());
        assertEquals("转换成功", convert(viewer, R.id.to_word));
        assertTrue(wordText(new File(dir, "contract.doc")).contains("CONTRACT"));
    }
}
