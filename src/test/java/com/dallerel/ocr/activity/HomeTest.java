/*
 * Robolectric tests of the main screen: the file list and its rescans, opening files, multi-select
 * delete, search, the tool grid, the banner, the mine page and the back key. setUp resets the app
 * and grants camera, storage, audio and phone-state permissions but does not sign in, so tests
 * call AppRun.signIn where login-gated behaviour changes. The file helper gives each new file a
 * later modification time, which makes list order predictable. Tests that change ApiServer's
 * static fields rely on tearDown to restore them for the next test.
 */
package com.dallerel.ocr.activity;

import static com.dallerel.ocr.AppRun.next;
import static com.dallerel.ocr.AppRun.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dallerel.ocr.App;
import com.dallerel.ocr.AppRun;
import com.dallerel.ocr.R;
import com.dallerel.ocr.common.MyFileFilter;
import com.dallerel.ocr.event.LoginEvent;
import com.dallerel.ocr.event.LogoutEvent;
import com.dallerel.ocr.event.RefreshFileListEvent;
import com.dallerel.ocr.event.RefreshUserInfoEvent;
import com.dallerel.ocr.utils.CommonUtils;
import com.dallerel.ocr.utils.SpUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.weltalix.library.fileviewer.PdfViewerActivity;
import com.weltalix.library.fileviewer.tbs.TBSFileViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.List;

import stub.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private File dir;
    /**
     * Starting modification time in milliseconds; each file() call adds one minute, so later-made
     * files sort as newer.
     */
    private long time = 1600000000000L;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        SpUtil.getInstance().setBooleanValue("first", true);
        dir = AppRun.app().getExternalFilesDir(null);
        shadowOf(AppRun.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        // These static stub values outlive a test, so values changed by banner and about tests are
        // put back here.
        ApiServer.formal = 1;
        ApiServer.aboutUs = ApiServer.HOST + "page/about";
    }

    /** A file of the files folder, each one newer than the last. */
    private File file(String name) throws Exception {
        File file = new File(dir, name);
        // Names ending "isphoto" are made as folders; any other name is a file whose content is
        // its own name, with parent folders created, so "scanisphoto/1.jpg" also creates
        // scanisphoto.
        if (name.endsWith("isphoto")) {
            file.mkdirs();
        } else {
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(name.getBytes());
            }
        }
        // The field is advanced before use, so the first file gets 1600000060000.
        file.setLastModified(time += 60000);
        return file;
    }

    private MainActivity main() throws Exception {
        MainActivity main = open(MainActivity.class);
        AppRun.settle(500);
        return main;
    }

    private RecyclerView files(MainActivity main) {
        return main.findViewById(R.id.recyclerview);
    }

    private View row(RecyclerView list, int position) {
        // Exact measure and layout so the list binds the requested position before its view holder
        // is looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    private Intent tap(View view) throws Exception {
        view.performClick();
        // Returns the intent the tap started, for the test to inspect.
        return next();
    }

    @Test
    public void fileListShowsTheDocumentsNewestFirstAndRescans() throws Exception {
        file("old.pdf");
        file("notes.txt");
        file("report.doc");
        file("sheet.xls");
        file("picture.png");
        file("emptyisphoto");
        File photos = file("scanisphoto");
        file("scanisphoto/1.jpg");
        file("scanisphoto/2.jpg");
        // Adding pictures made after the folder, so the folder is bumped again to stay the newest
        // entry.
        photos.setLastModified(time += 60000);
        MainActivity main = main();
        RecyclerView list = files(main);

        // Six rows: picture.png is not listed, while both folders, empty or not, are.
        assertEquals(6, list.getAdapter().getItemCount());
        // The folder shows without its "isphoto" suffix, and notes.txt without its extension.
        assertEquals("scan", text(row(list, 0), R.id.text_view));
        assertEquals("图片数量：2", text(row(list, 0), R.id.num));
        assertEquals("图片数量：0", text(row(list, 1), R.id.num));
        assertEquals("Excel文档", text(row(list, 2), R.id.num));
        assertEquals("Word文档", text(row(list, 3), R.id.num));
        assertEquals("notes", text(row(list, 4), R.id.text_view));
        assertEquals("文本", text(row(list, 4), R.id.num));
        assertEquals("Pdf文档", text(row(list, 5), R.id.num));

        file("new.pdf");
        // Posting RefreshFileListEvent makes the list rescan and pick up new.pdf.
        EventBus.getDefault().post(new RefreshFileListEvent());
        AppRun.settle(200);
        assertEquals(7, list.getAdapter().getItemCount());
        file("newer.txt");
        SmartRefreshLayout refresh = main.findViewById(R.id.refresh);
        // A pull-to-refresh also rescans, and the refresh must have ended afterwards.
        AppRun.pull(refresh);
        AppRun.settle(200);
        assertEquals(8, list.getAdapter().getItemCount());
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void openingAFileNeedsLoginThenOpensItsViewer() throws Exception {
        // Newest first gives cisphoto, b.pdf, a.doc as rows 0, 1, 2.
        file("a.doc");
        file("b.pdf");
        file("cisphoto");
        MainActivity main = main();
        RecyclerView list = files(main);
        assertEquals(MobLoginActivity.class.getName(), tap(row(list, 0)).getComponent().getClassName());

        AppRun.signIn();
        assertEquals(PhotoListActivity.class.getName(), tap(row(list, 0)).getComponent().getClassName());
        assertEquals(PdfViewerActivity.class.getName(), tap(row(list, 1)).getComponent().getClassName());
        Intent office = tap(row(list, 2));
        assertEquals(TBSFileViewActivity.class.getName(), office.getComponent().getClassName());
        // Office files reach TBSFileViewActivity with the file path in the "path" extra.
        assertTrue(office.getStringExtra("path").endsWith("a.doc"));
    }

    @Test
    public void selectAllThenDeleteRemovesFilesAndFolders() throws Exception {
        file("a.pdf");
        file("bisphoto/1.jpg");
        MainActivity main = main();
        RecyclerView list = files(main);

        // A long click enters select mode: the select bar shows and the tab bar hides; cancel
        // reverses both.
        row(list, 0).performLongClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_select).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fl_tab).getVisibility());
        main.findViewById(R.id.cancel).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.rl_select).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_tab).getVisibility());

        row(list, 0).performLongClick();
        // The checkbox in the select bar ticks every row.
        main.findViewById(R.id.rl_select).findViewById(R.id.cb).performClick();
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.cb)).isChecked());
        assertTrue(((CheckBox) row(list, 1).findViewById(R.id.cb)).isChecked());
        main.findViewById(R.id.deleted).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        // The photo folder is removed with its picture, leaving nothing the filter matches.
        assertEquals(0, dir.listFiles(new MyFileFilter()).length);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_tab).getVisibility());
    }

    @Test
    public void untickingOneRowAfterSelectAllDeletesOnlyTheOthers() throws Exception {
        // Newest first, so rows run 5.pdf to 1.pdf and row 2 is 3.pdf, the one unticked below.
        for (String name : new String[]{"1.pdf", "2.pdf", "3.pdf", "4.pdf", "5.pdf"}) {
            file(name);
        }
        MainActivity main = main();
        RecyclerView list = files(main);
        row(list, 0).performLongClick();
        main.findViewById(R.id.rl_select).findViewById(R.id.cb).performClick();
        row(list, 2).findViewById(R.id.cb).performClick();
        main.findViewById(R.id.deleted).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, dir.listFiles(new MyFileFilter()).length);
        assertTrue(new File(dir, "3.pdf").exists());
    }

    @Test
    public void aReusedRowShowsItsOwnPictureAndKeepsTheSelectionCount() throws Exception {
        file("notes.txt");
        File photos = file("scanisphoto");
        AppRun.picture("scanisphoto/1.jpg", "SCAN");
        // Bumped after the picture is added so the folder is row 0 and notes.txt is row 1.
        photos.setLastModified(time += 60000);
        MainActivity main = main();
        RecyclerView list = files(main);
        row(list, 0).performLongClick();
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row(list, 0));
        ImageView icon = holder.itemView.findViewById(R.id.icon);
        assertNotNull(icon.getDrawable());
        holder.itemView.findViewById(R.id.cb).performClick();
        // Scrolling hands the photo folder's ticked row to the text file.
        list.getAdapter().bindViewHolder(holder, 1);
        // Binding the text row must clear the folder's picture from the reused icon view.
        assertNull(icon.getDrawable());
        holder.itemView.findViewById(R.id.cb).performClick();
        // The select-all box ends ticked only if the folder's tick survived the rebind, so both of
        // the two rows count as selected.
        assertTrue(((CheckBox) main.findViewById(R.id.rl_select).findViewById(R.id.cb)).isChecked());
    }

    @Test
    public void searchFiltersByNameAndOpensTheTappedResult() throws Exception {
        file("alpha.pdf");
        file("beta.txt");
        file("gamma.doc");
        File[] listed = dir.listFiles(new MyFileFilter());
        // Takes whichever name the filesystem lists last, so the test holds for any listing order;
        // each name's first four letters are unique to it.
        String wanted = listed[listed.length - 1].getName();
        MainActivity main = main();
        SerachActivity search = open(tap(main.findViewById(R.id.serach)));
        RecyclerView list = search.findViewById(R.id.recyclerview);
        assertEquals(3, list.getAdapter().getItemCount());

        ((EditText) search.findViewById(R.id.serach)).setText(wanted.substring(0, 4));
        assertEquals(1, list.getAdapter().getItemCount());
        Intent opened = tap(row(list, 0));
        // PDFs open with the file as intent data, other files with a "path" extra.
        String path = wanted.endsWith("pdf") ? opened.getData().getPath() : opened.getStringExtra("path");
        assertTrue(path.endsWith(wanted));
    }

    @Test
    public void toolGridOpensTheCameraAtItsFeature() throws Exception {
        MainActivity main = main();
        RecyclerView tools = main.findViewById(R.id.tools_recyclerview);
        assertEquals(MobLoginActivity.class.getName(), tap(row(tools, 0)).getComponent().getClassName());

        AppRun.signIn();
        // Pairs of grid position and expected "SKIP" extra; position 1 opens the chooser and
        // position 7 opens all tools, so both are checked apart.
        int[][] skips = {{0, 7}, {2, 2}, {3, 0}, {4, 3}, {5, 5}, {6, 6}};
        for (int[] skip : skips) {
            Intent camera = tap(row(tools, skip[0]));
            assertEquals(CameraVideoActivity.class.getName(), camera.getComponent().getClassName());
            assertEquals(skip[1], camera.getIntExtra("SKIP", -1));
        }
        assertEquals(ChooseFileActivity.class.getName(), tap(row(tools, 1)).getComponent().getClassName());

        ToolsActivity all = open(tap(row(tools, 7)));
        RecyclerView features = all.findViewById(R.id.tools_recyclerview);
        // The full tool screen lists 11 features; position 9 sends "SKIP" 9.
        assertEquals(11, features.getAdapter().getItemCount());
        Intent evidence = tap(row(features, 9));
        assertEquals(CameraVideoActivity.class.getName(), evidence.getComponent().getClassName());
        assertEquals(9, evidence.getIntExtra("SKIP", -1));
    }

    @Test
    public void bannerOpensTheVipScreenOnlyWhenLoggedInAndFormal() throws Exception {
        MainActivity main = main();
        View banner = main.findViewById(R.id.roundedImageView);
        banner.performClick();
        // Signed out, the banner starts nothing.
        assertNull(AppRun.started());
        AppRun.signIn();
        assertEquals(VipCardActivity.class.getName(), tap(banner).getComponent().getClassName());

        ApiServer.formal = 0;
        // The main screen is reopened so it reads the changed formal value.
        main = main();
        main.findViewById(R.id.roundedImageView).performClick();
        assertNull(AppRun.started());
    }

    @Test
    public void minePageFollowsTheSession() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.ll_right).performClick();
        assertTrue(AppRun.texts(main).contains("立即登录"));
        assertEquals(MobLoginActivity.class.getName(), tap(main.findViewById(R.id.ll_login)).getComponent().getClassName());

        // signIn returns the mobile number the mine page must show.
        String mobile = AppRun.signIn();
        EventBus.getDefault().post(new LoginEvent());
        AppRun.settle(500);
        List<String> texts = AppRun.texts(main);
        assertTrue(texts.contains(mobile));
        assertTrue(texts.contains("非会员"));
        assertTrue(texts.contains("立即开通"));
        assertEquals(UserInfoActivity.class.getName(), tap(main.findViewById(R.id.ll_login)).getComponent().getClassName());

        EventBus.getDefault().post(new LogoutEvent());
        // After LogoutEvent the page shows the signed-out text again.
        assertTrue(AppRun.texts(main).contains("立即登录"));
    }

    @Test
    public void minePageOfAVipShowsItsPlanAndExpiry() throws Exception {
        AppRun.signIn();
        MainActivity main = main();
        main.findViewById(R.id.ll_right).performClick();
        assertTrue(AppRun.texts(main).contains("非会员"));

        AppRun.buyVip();
        View mine = main.findViewById(R.id.ll_login);
        // Climbs from the login row to the enclosing SmartRefreshLayout of the mine page to pull
        // it.
        while (!(mine instanceof SmartRefreshLayout)) {
            mine = (View) mine.getParent();
        }
        AppRun.pull((SmartRefreshLayout) mine);
        AppRun.settle(500);
        assertTrue(AppRun.texts(main).contains("年费会员"));
        assertTrue(AppRun.texts(main).contains("立即续费"));
        EventBus.getDefault().post(new RefreshUserInfoEvent());
        AppRun.settle(500);
        long end = App.getUserInfo().getData().getInfo().get(0).getEnd_time();
        // The expected expiry uses the same CommonUtils date format as the page.
        assertTrue(AppRun.texts(main).contains("到期时间：" + CommonUtils.simpleDateFormat.format(new Date(end))));
    }

    @Test
    public void mineRowsOpenTheirPages() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.ll_right).performClick();
        assertEquals(MobLoginActivity.class.getName(), tap(main.findViewById(R.id.rl_feedback)).getComponent().getClassName());
        assertEquals(MobLoginActivity.class.getName(), tap(main.findViewById(R.id.rl_vip)).getComponent().getClassName());
        assertEquals(SettingsActivity.class.getName(), tap(main.findViewById(R.id.rl_settings)).getComponent().getClassName());
        // The group row's intent data ends with the group key.
        assertTrue(tap(main.findViewById(R.id.rl_qq)).getDataString().endsWith("ocrqqgroupkey"));
        assertEquals(ApiServer.HOST + "page/about", tap(main.findViewById(R.id.rl_about)).getStringExtra("url"));
        Intent share = tap(main.findViewById(R.id.rl_invitation));
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith("page/download"));

        AppRun.signIn();
        String id = String.valueOf(App.getUserInfo().getData().getInfo().get(0).getId());
        assertEquals(FeedbackActivity.class.getName(), tap(main.findViewById(R.id.rl_feedback)).getComponent().getClassName());
        assertEquals(VipCardActivity.class.getName(), tap(main.findViewById(R.id.rl_vip)).getComponent().getClassName());
        // The support link carries the user's id as the mobile parameter.
        assertTrue(tap(main.findViewById(R.id.rl_server)).getStringExtra("url").contains("mobile=" + id + "&nickname="));

        // With an empty about URL the row opens AboutActivity instead of a page URL.
        ApiServer.aboutUs = "";
        main = main();
        main.findViewById(R.id.ll_right).performClick();
        assertEquals(AboutActivity.class.getName(), tap(main.findViewById(R.id.rl_about)).getComponent().getClassName());
    }

    @Test
    public void backTwiceLeavesTheApp() throws Exception {
        MainActivity main = main();
        // A single back press only shows the exit hint and leaves the activity running.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppRun.settle(100);
        assertEquals("再按一次返回键退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}
