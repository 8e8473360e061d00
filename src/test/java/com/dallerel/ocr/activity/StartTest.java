/*
 * Drives the app's launch path under Robolectric: SplashActivity's next screen, the guide page,
 * MainActivity's first-run TipDialogFragment and MainActivity's two tabs. Screens are opened with
 * AppRun.open, and the activity each one starts is read back with AppRun.next, so a test follows
 * control from screen to screen. The SpUtil flags "guide" and "first" carry the state between
 * steps. Clicking btn_start sets "guide", and accepting the notice sets "first". A test that
 * presets both flags goes straight from the splash screen to MainActivity.
 */
package com.dallerel.ocr.activity;

import static com.dallerel.ocr.AppRun.next;
import static com.dallerel.ocr.AppRun.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dallerel.ocr.App;
import com.dallerel.ocr.AppRun;
import com.dallerel.ocr.R;
import com.dallerel.ocr.dialog.TipDialogFragment;
import com.dallerel.ocr.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
    }

    /**
     * The notice is looked up by the tag it is shown under. findFragmentByTag gives null when no
     * notice is showing, and the callers then fail on getDialog().
     */
    private TipDialogFragment firstRunNotice(MainActivity main) {
        return (TipDialogFragment) main.getSupportFragmentManager().findFragmentByTag("TipDialogFragment");
    }

    @Test
    public void firstRunGoesThroughTheGuideAndTheNotice() throws Exception {
        open(SplashActivity.class);
        Intent guide = next();
        assertEquals(GuidePageActivity.class.getName(), guide.getComponent().getClassName());
        // The config fetched during the splash step is already held by App, with formal 1, before
        // the guide opens.
        assertEquals(1, App.getConfigBean().getData().getInfo().get(0).getFormal());

        GuidePageActivity guidePage = open(guide);
        guidePage.findViewById(R.id.btn_start).performClick();
        assertTrue(SpUtil.getInstance().getBooleanValue("guide"));
        MainActivity main = open(next());

        // Accepting records "first" and leaves MainActivity running.
        firstRunNotice(main).getDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(SpUtil.getInstance().getBooleanValue("first"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void decliningTheFirstRunNoticeClosesTheApp() throws Exception {
        MainActivity main = open(MainActivity.class);
        // Cancelling must not record acceptance: "first" stays false and MainActivity finishes.
        firstRunNotice(main).getDialog().findViewById(R.id.btn_cancel).performClick();
        assertFalse(SpUtil.getInstance().getBooleanValue("first"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void laterRunOpensTheFilePageAndTheTabsSwitch() throws Exception {
        // With both flags preset, SplashActivity's next intent is MainActivity rather than the
        // guide.
        SpUtil.getInstance().setBooleanValue("guide", true);
        SpUtil.getInstance().setBooleanValue("first", true);
        open(SplashActivity.class);
        Intent intent = next();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity main = open(intent);
        AppRun.settle(1500);

        // On a fresh run, eight tool entries are expected and the file list on the first tab is
        // empty.
        assertEquals(8, ((RecyclerView) main.findViewById(R.id.tools_recyclerview)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        assertNotNull(((ImageView) main.findViewById(R.id.roundedImageView)).getDrawable());

        ViewPager pager = main.findViewById(R.id.viewpager);
        // ll_right and ll_left switch the pager between page 1 and page 0. Page 1 shows the 立即登录
        // prompt while nobody is signed in.
        main.findViewById(R.id.ll_right).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(AppRun.texts(main).contains("立即登录"));
        main.findViewById(R.id.ll_left).performClick();
        assertEquals(0, pager.getCurrentItem());
    }
}
