/*
 * Checks the paywall in front of 拍图识字 text recognition, and the VIP purchase screens, against
 * ApiServer. textRecognition crops a picture in TailorActivity, taps 下一步 and scans the started
 * intents for VipCardActivity. A null result means the gate let the user through. A
 * VipCardActivity intent plus the REFUSED toast means it refused. Uses are counted on the server:
 * addTimes grants ApiServer.GIFT_TIMES of them, and each allowed hansUseAuth spends one.
 * ApiServer.formal is static and shared by every test, so tearDown puts it back to 1.
 */
package com.dallerel.ocr.activity;

import static com.dallerel.ocr.AppRun.next;
import static com.dallerel.ocr.AppRun.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dallerel.ocr.App;
import com.dallerel.ocr.AppRun;
import com.dallerel.ocr.R;
import com.dallerel.ocr.Server;
import com.dallerel.ocr.bean.AddTimesBean;
import com.dallerel.ocr.bean.HansUseAuthBean;
import com.dallerel.ocr.bean.UserInfo;
import com.dallerel.ocr.network.RetrofitManager;
import com.dallerel.ocr.utils.CommonUtils;
import com.dallerel.ocr.utils.SpUtil;
import com.alipay.sdk.app.PayTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Date;
import java.util.List;

import io.reactivex.functions.Consumer;
import stub.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class VipTest {

    private static final String REFUSED = "无可用次数，请开通会员后再使用";
    private final RetrofitManager api = RetrofitManager.getInstance("");

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        // "first" is preset so that MainActivity treats the first-run notice from StartTest as
        // already accepted.
        SpUtil.getInstance().setBooleanValue("first", true);
    }

    @After
    public void tearDown() {
        // aVipOrAConfigInReviewPassesTheGate sets formal to 0. Restoring it here still happens
        // when that test fails partway.
        ApiServer.formal = 1;
    }

    /** Taps 下一步 on 拍图识字's crop screen; answers the VIP screen's intent if the gate refused. */
    private Intent textRecognition(File picture) throws Exception {
        TailorActivity tailor = AppRun.tailor(picture, 0);
        // The toast record is cleared after cropping, so getTextOfLatestToast only sees a toast
        // caused by the tap.
        ShadowToast.reset();
        tailor.findViewById(R.id.next).performClick();
        AppRun.settle(1000);
        // started() is polled until it gives null or a VipCardActivity intent, skipping any other
        // activity started on the way. Null means none of them was the VIP screen.
        Intent intent = AppRun.started();
        while (intent != null && !intent.getComponent().getClassName().equals(VipCardActivity.class.getName())) {
            intent = AppRun.started();
        }
        return intent;
    }

    private void assertRefused(Intent intent) {
        assertEquals(VipCardActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Spends one use of function "1" with a direct server call, without going through the UI.
     */
    private void spendUse() throws Exception {
        Server.call(new Server.Request<HansUseAuthBean>() {
            public void send(Consumer<HansUseAuthBean> ok, Consumer<Throwable> err) {
                api.hansUseAuth("1", ok, err);
            }
        });
    }

    /**
     * Replaces App's cached UserInfo with a fresh copy from the server, e.g. after AppRun.buyVip,
     * so later checks read the current VIP state.
     */
    private void reloadProfile() throws Exception {
        App.setUserInfo(Server.call(new Server.Request<UserInfo>() {
            public void send(Consumer<UserInfo> ok, Consumer<Throwable> err) {
                api.getUserInfo(App.getUser_id(), App.getToken(), ok, err);
            }
        }));
    }

    @Test
    public void theGateRefusesANewUserUntilAddTimesAndAgainOnceSpent() throws Exception {
        AppRun.signIn();
        File picture = AppRun.picture("gate.jpg", "GATE");
        // A freshly signed-in account has no uses, so the first attempt is refused.
        assertRefused(textRecognition(picture));

        assertEquals(0, Server.call(new Server.Request<AddTimesBean>() {
            public void send(Consumer<AddTimesBean> ok, Consumer<Throwable> err) {
                api.addTimes(ok, err);
            }
        }).getData().getCode());
        // This attempt passes and spends one use, so the loop spends only GIFT_TIMES - 1. For
        // example, with 3 gift uses, 1 is spent here and 2 in the loop, which leaves 0 for the
        // final refusal.
        assertNull(textRecognition(AppRun.picture("gate.jpg", "GATE")));
        for (int i = 1; i < ApiServer.GIFT_TIMES; i++) {
            spendUse();
        }
        assertRefused(textRecognition(AppRun.picture("gate.jpg", "GATE")));
    }

    @Test
    public void aVipOrAConfigInReviewPassesTheGate() throws Exception {
        AppRun.signIn();
        AppRun.buyVip();
        reloadProfile();
        assertNull(textRecognition(AppRun.picture("vip.jpg", "VIP")));

        // Signs in again, switches the served config to formal 0, and drops the config App cached
        // with formal 1. This user is expected through the gate without buying VIP.
        AppRun.signIn();
        ApiServer.formal = 0;
        App.setConfigBean(null);
        assertNull(textRecognition(AppRun.picture("review.jpg", "REVIEW")));
    }

    @Test
    public void theVipScreenListsPrivilegesAndPlansFromTheMineRowAndTheBanner() throws Exception {
        AppRun.signIn();
        MainActivity main = open(MainActivity.class);
        AppRun.settle(500);
        // The avatar on the first page leads to VipCardActivity; that intent is only checked, not
        // opened. The same screen is then reached from the Mine tab's rl_vip row.
        main.findViewById(R.id.roundedImageView).performClick();
        assertEquals(VipCardActivity.class.getName(), next().getComponent().getClassName());
        main.findViewById(R.id.ll_right).performClick();
        main.findViewById(R.id.rl_vip).performClick();
        VipCardActivity vip = open(next());
        AppRun.settle(500);

        // The screen has one privilege row per ApiServer.FUNCTIONS entry and one radio button per
        // cashier plan. The first plan's label joins the name and the price with two spaces.
        assertEquals(ApiServer.FUNCTIONS.size(), ((RecyclerView) vip.findViewById(R.id.vip_recyclerview)).getAdapter().getItemCount());
        RadioGroup plans = vip.findViewById(R.id.plan_group);
        assertEquals(2, plans.getChildCount());
        assertEquals("年费会员  ¥98.00", ((RadioButton) plans.getChildAt(0)).getText().toString());
    }

    @Test
    public void anUnpaidOrderChangesNothing() throws Exception {
        AppRun.signIn();
        MainActivity main = open(MainActivity.class);
        VipCardActivity vip = open(VipCardActivity.class);
        AppRun.settle(500);
        ShadowToast.reset();
        // payNextForTest was not called, so PayTask.payV2 answers resultStatus 4000. The screen
        // toasts 支付未完成, and neither the Mine page nor the server profile shows a VIP.
        vip.findViewById(R.id.btn_pay).performClick();
        AppRun.settle(4500);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.ll_right).performClick();
        assertTrue(AppRun.texts(main).contains("非会员"));
        reloadProfile();
        assertEquals(0, App.getUserInfo().getData().getInfo().get(0).getVip());
    }

    @Test
    public void aPaidOrderIsPolledAndTheMinePageShowsTheVip() throws Exception {
        AppRun.signIn();
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.ll_right).performClick();
        // The notice runs inside the next payV2 call and marks the order paid on the server. The
        // regex keeps only the order_no value, so "order_no=A1&total=98" gives "A1". If orderInfo
        // does not start with order_no=, nothing matches and the whole string is passed unchanged.
        PayTask.payNextForTest(new PayTask.PaidNotice() {
            @Override
            public void paid(String orderInfo) {
                ApiServer.markPaid(orderInfo.replaceAll("^order_no=([^&]*).*$", "$1"));
            }
        });
        VipCardActivity vip = open(VipCardActivity.class);
        AppRun.settle(500);
        vip.findViewById(R.id.btn_pay).performClick();
        // The long settle gives the payment-status polling after payV2 time to see the paid order
        // and refresh the Mine page.
        AppRun.settle(4500);

        List<String> texts = AppRun.texts(main);
        assertTrue(texts.contains("年费会员"));
        assertTrue(texts.contains("立即续费"));
        // The expected expiry text is built from the profile App now holds, using
        // CommonUtils.simpleDateFormat, so it follows whatever format the app displays.
        long end = App.getUserInfo().getData().getInfo().get(0).getEnd_time();
        assertTrue(texts.contains("到期时间：" + CommonUtils.simpleDateFormat.format(new Date(end))));
    }
}
