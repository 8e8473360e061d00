/*
 * Drives the account screens end to end under Robolectric: one-tap and password login,
 * registration with an SMS code, password reset, settings, closing the account, profile, feedback
 * and about. Each test starts from AppRun.reset, taps real views, and checks the results through
 * the toast text, the next started intent, the App session fields and the SpUtil entries "token"
 * and "userId". Server round trips are waited for by settling the main looper. Direct API calls
 * through Server.call confirm what the server kept, such as whether a password now logs in.
 */
package com.dallerel.ocr.activity;

import static com.dallerel.ocr.AppRun.next;
import static com.dallerel.ocr.AppRun.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dallerel.ocr.App;
import com.dallerel.ocr.AppRun;
import com.dallerel.ocr.R;
import com.dallerel.ocr.Server;
import com.dallerel.ocr.bean.LoginBean;
import com.dallerel.ocr.network.RetrofitManager;
import com.dallerel.ocr.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import cn.smssdk.SMSSDK;
import io.reactivex.functions.Consumer;
import stub.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        // Stored before any screen opens, so every screen created in the test reads "first" as
        // true.
        SpUtil.getInstance().setBooleanValue("first", true);
        // The phone-state grants let the one-tap login read the line number set in the first two
        // tests.
        shadowOf(AppRun.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
    }

    private static void type(FragmentActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the view and returns the toast it leads to. */
    private static String toast(View view) throws Exception {
        // Cleared first so that a toast from an earlier tap cannot be taken for this one. The loop
        // then settles in 50 ms steps for up to five seconds and returns null if no toast appears.
        ShadowToast.reset();
        view.performClick();
        long end = System.currentTimeMillis() + 5000;
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            AppRun.settle(50);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Calls the login API directly and returns only the response code. The tests expect 0 for a
     * password that was just registered or reset, and 1 once the account has been closed.
     */
    private static int login(final String mobile, final String password) throws Exception {
        return Server.call(new Server.Request<LoginBean>() {
            public void send(Consumer<LoginBean> ok, Consumer<Throwable> err) {
                RetrofitManager.getInstance("").login(mobile, password, "", "", ok, err);
            }
        }).getData().getCode();
    }

    /**
     * Clears only the in-memory session; the SpUtil entries written by AppRun.signIn stay.
     */
    private static void signOut() {
        App.setToken(null);
        App.setUser_id(null);
        App.setUserInfo(null);
    }

    /**
     * Checks that the profile belongs to this mobile and that App's token and user id match the
     * copies in SpUtil, the three places a sign-in writes.
     */
    private static void assertSignedIn(String mobile) {
        assertEquals(mobile, App.getUserInfo().getData().getInfo().get(0).getUser_name());
        assertEquals(App.getToken(), SpUtil.getInstance().getStringValue("token"));
        assertEquals(App.getUser_id(), SpUtil.getInstance().getStringValue("userId"));
    }

    @Test
    public void oneTapLoginSignsInThePhonesOwnNumber() throws Exception {
        TelephonyManager phone = (TelephonyManager) AppRun.app().getSystemService(Context.TELEPHONY_SERVICE);
        // The number given here is the one the one-tap flow signs in, as the later check on the
        // profile name shows.
        shadowOf(phone).setLine1Number("13712345678");
        MainActivity main = open(MainActivity.class);
        // Opening the side panel and tapping its login entry is what starts MobLoginActivity,
        // which next() then picks up.
        main.findViewById(R.id.ll_right).performClick();
        main.findViewById(R.id.ll_login).performClick();
        MobLoginActivity mob = open(next());
        // 1.5 seconds lets the verification, the login call and the profile call all come back
        // before the checks.
        AppRun.settle(1500);

        assertTrue(mob.isFinishing());
        assertSignedIn("13712345678");
        // The main screen shows the number afterwards, so it refreshes itself from the new session
        // without being reopened.
        assertTrue(AppRun.texts(main).contains("13712345678"));
    }

    @Test
    public void withoutALineNumberOneTapGoesOnToPasswordLogin() throws Exception {
        MobLoginActivity mob = open(MobLoginActivity.class);
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(mob.isFinishing());

        // The number is there for the pre-verification but gone when the auth page verifies.
        TelephonyManager phone = (TelephonyManager) AppRun.app().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setLine1Number("13712345678");
        // Only create() runs here, so the number is present while the activity is created and
        // already cleared when next() lets the looper run the later verification step.
        mob = Robolectric.buildActivity(MobLoginActivity.class).create().get();
        shadowOf(phone).setLine1Number(null);
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(mob.isFinishing());
    }

    @Test
    public void passwordLoginStoresTheSessionOrShowsTheServersMessage() throws Exception {
        String mobile = AppRun.signIn();
        signOut();
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.mobile, mobile);
        type(login, R.id.password, "wrong1");
        // A wrong password shows the server's message as a toast and stores no profile.
        assertEquals("账号或密码错误", toast(login.findViewById(R.id.login)));
        assertNull(App.getUserInfo());

        type(login, R.id.password, "secret1");
        login.findViewById(R.id.login).performClick();
        AppRun.settle(1000);
        assertSignedIn(mobile);
        assertTrue(login.isFinishing());

        login = open(LoginActivity.class);
        login.findViewById(R.id.regist).performClick();
        assertEquals(RegistActivity.class.getName(), next().getComponent().getClassName());
        login.findViewById(R.id.forget_pwd).performClick();
        assertEquals(ResetPasswordctivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void registerChecksEachFieldAndTheSmsCode() throws Exception {
        RegistActivity regist = open(RegistActivity.class);
        View send = regist.findViewById(R.id.send_code);
        View submit = regist.findViewById(R.id.regist);
        assertEquals("请输入手机号", toast(send));
        // With an empty number the tap only warns, and no code is recorded for the empty mobile.
        assertNull(SMSSDK.getLastCode("86", ""));
        type(regist, R.id.mobile, "13600001111");
        assertEquals("发送成功", toast(send));
        AppRun.settle(300);
        // getLastCode returns the code sent to that country code and number, which the test types
        // back as a user reading the message would.
        String code = SMSSDK.getLastCode("86", "13600001111");

        // The checks run in a fixed order, code then password then length, so each toast appears
        // only once the earlier fields are filled.
        assertEquals("请输入验证码", toast(submit));
        type(regist, R.id.code, code);
        assertEquals("请输入密码", toast(submit));
        type(regist, R.id.password, "12345");
        // Five characters fail the six-character minimum; 123456 then passes it.
        assertEquals("密码最低长度6位", toast(submit));
        type(regist, R.id.password, "123456");
        // Choosing between 0000 and 1111 guarantees that the typed value differs from the code
        // that was sent.
        type(regist, R.id.code, code.equals("0000") ? "1111" : "0000");
        assertEquals("验证码错误", toast(submit));
        type(regist, R.id.code, code);
        assertEquals("注册成功", toast(submit));
        assertTrue(regist.isFinishing());
        // The new account logs in with code 0, so the registration reached the server and not only
        // the screen.
        assertEquals(0, login("13600001111", "123456"));
    }

    @Test
    public void resetPasswordChecksBothEntriesThenSetsIt() throws Exception {
        String mobile = AppRun.signIn();
        ResetPasswordctivity reset = open(ResetPasswordctivity.class);
        View submit = reset.findViewById(R.id.submit);
        assertEquals("请输入手机号", toast(reset.findViewById(R.id.send_code)));
        type(reset, R.id.mobile, mobile);
        reset.findViewById(R.id.send_code).performClick();
        AppRun.settle(300);
        type(reset, R.id.code, SMSSDK.getLastCode("86", mobile));
        type(reset, R.id.new_pwd, "newpass1");
        // Two different entries are rejected before the length rule is checked; the matching but
        // three-character abc then fails only on length.
        type(reset, R.id.new_pwd2, "newpass2");
        assertEquals("两次输入的密码不一致", toast(submit));
        type(reset, R.id.new_pwd, "abc");
        type(reset, R.id.new_pwd2, "abc");
        assertEquals("密码最低长度6位", toast(submit));
        type(reset, R.id.new_pwd, "newpass1");
        type(reset, R.id.new_pwd2, "newpass1");
        assertEquals("重置密码成功", toast(submit));
        // Logging in with the new password shows that the reset reached the server.
        assertEquals(0, login(mobile, "newpass1"));
    }

    @Test
    public void settingsShowVersionCacheAgreementsAndLogout() throws Exception {
        open(MainActivity.class);
        AppRun.settle(500);
        AppRun.signIn();
        // A 2048-byte file in the cache directory makes sure the shown size starts above 0B.
        File cached = new File(AppRun.app().getCacheDir(), "page.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        SettingsActivity settings = open(SettingsActivity.class);
        assertEquals("1.0.0", ((TextView) settings.findViewById(R.id.version)).getText().toString());
        assertNotEquals("0B", ((TextView) settings.findViewById(R.id.cache_size)).getText().toString());
        assertEquals("清除成功", toast(settings.findViewById(R.id.rl_clear_cache)));
        assertFalse(cached.exists());
        assertEquals("0B", ((TextView) settings.findViewById(R.id.cache_size)).getText().toString());

        settings.findViewById(R.id.rl_user_agreement).performClick();
        // Each agreement row starts a web screen whose "url" extra is built from ApiServer.HOST.
        assertEquals(ApiServer.HOST + "page/agreement", next().getStringExtra("url"));
        settings.findViewById(R.id.rl_privacy_agreement).performClick();
        assertEquals(ApiServer.HOST + "page/privacy", next().getStringExtra("url"));
        settings.findViewById(R.id.rl_version).performClick();

        assertEquals("登出成功", toast(settings.findViewById(R.id.rl_logout)));
        assertNull(App.getToken());
        assertNull(App.getUserInfo());
        // Logout leaves an empty string under "token" in SpUtil, while App's fields become null.
        assertEquals("", SpUtil.getInstance().getStringValue("token"));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void closingTheAccountRemovesItAndEndsTheSession() throws Exception {
        String mobile = AppRun.signIn();
        SettingsActivity settings = open(SettingsActivity.class);
        settings.findViewById(R.id.rl_zhuxiao).performClick();
        // The dialog fragment is added on the looper, so the short settle comes before looking it
        // up by its tag.
        AppRun.settle(100);
        DialogFragment dialog = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("ZhuxiaoDialogFragment");
        assertEquals("注销成功", toast(dialog.getDialog().findViewById(R.id.confirm)));
        assertNull(App.getToken());
        assertNull(App.getUser_id());
        assertNull(App.getUserInfo());
        assertEquals("", SpUtil.getInstance().getStringValue("userId"));
        // Code 1 for the old credentials shows that the server dropped the account, not just the
        // local session.
        assertEquals(1, login(mobile, "secret1"));
    }

    @Test
    public void userInfoShowsTheProfileAndChangesTheNickname() throws Exception {
        String mobile = AppRun.signIn();
        UserInfoActivity info = open(UserInfoActivity.class);
        assertTrue(AppRun.texts(info).contains(mobile));
        info.findViewById(R.id.rl_nickname).performClick();
        AppRun.settle(100);
        DialogFragment dialog = (DialogFragment) info.getSupportFragmentManager().findFragmentByTag("EditNameDialogFragment");
        ((EditText) dialog.getDialog().findViewById(R.id.name)).setText("小明");
        dialog.getDialog().findViewById(R.id.confirm).performClick();
        // One second for the rename request and for both the label and App's cached profile to
        // update.
        AppRun.settle(1000);
        assertEquals("小明", ((TextView) info.findViewById(R.id.nickname)).getText().toString());
        assertEquals("小明", App.getUserInfo().getData().getInfo().get(0).getNickname());
    }

    @Test
    public void feedbackNeedsContentAndReachesTheServer() throws Exception {
        AppRun.signIn();
        FeedbackActivity feedback = open(FeedbackActivity.class);
        assertEquals("请输入反馈内容", toast(feedback.findViewById(R.id.submit)));
        type(feedback, R.id.content, "表格识别很好用");
        type(feedback, R.id.qq, "10001");
        type(feedback, R.id.mobile, "13800000000");
        assertEquals("提交成功", toast(feedback.findViewById(R.id.submit)));
        // The last entry of ApiServer.feedbacks is the request just submitted. The device model in
        // it is filled in by the app from Build.MODEL, not typed.
        Map<String, String> kept = ApiServer.feedbacks.get(ApiServer.feedbacks.size() - 1);
        assertEquals("表格识别很好用", kept.get("content"));
        assertEquals("10001", kept.get("qq"));
        assertEquals(Build.MODEL, kept.get("model"));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aboutShowsNameAndVersionAndTheWebViewLoadsItsPage() throws Exception {
        AboutActivity about = open(AboutActivity.class);
        // The list is joined into one string, so contains here matches part of a text, unlike the
        // whole-entry List.contains used in the other tests.
        String texts = AppRun.texts(about).toString();
        assertTrue(texts.contains(AppRun.app().getString(R.string.app_name)));
        assertTrue(texts.contains("1.0.0"));

        WebViewActivity.forward(about, ApiServer.HOST + "page/about");
        WebViewActivity web = open(next());
        // The shadow WebView records the last URL it was asked to load, which must be the one
        // passed to forward.
        assertEquals(ApiServer.HOST + "page/about", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
