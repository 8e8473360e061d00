/*
 * Calls each RetrofitManager endpoint against ApiServer and checks the codes in its answers. In
 * the cases driven here, code 0 means done and 1 means refused, while the auth flag works the
 * other way round. Server.call wraps one request in an anonymous Server.Request: its send hands
 * the ok and err consumers to a RetrofitManager method, and call returns the bean that arrives.
 * Signed-in calls read App.getUser_id() and App.getToken() after AppRun.signIn. The last two tests
 * cover HTTP logging: passwords are masked, the "zt" and "OKHttp-----" tags stay empty until the
 * app is flagged debuggable, and an HttpLogger interceptor leaves one "http" entry per exchange.
 */
package com.dallerel.ocr.network;

import static com.dallerel.ocr.Server.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;

import com.dallerel.ocr.App;
import com.dallerel.ocr.AppRun;
import com.dallerel.ocr.Server;
import com.dallerel.ocr.bean.AddTimesBean;
import com.dallerel.ocr.bean.AppConfigBean;
import com.dallerel.ocr.bean.AppVersionBean;
import com.dallerel.ocr.bean.CloseAccountBean;
import com.dallerel.ocr.bean.CreatedOrderBean;
import com.dallerel.ocr.bean.FeedbackBean;
import com.dallerel.ocr.bean.HansUseAuthBean;
import com.dallerel.ocr.bean.HotListBean;
import com.dallerel.ocr.bean.LoginBean;
import com.dallerel.ocr.bean.PaySettingBean;
import com.dallerel.ocr.bean.PayStatusBean;
import com.dallerel.ocr.bean.RegistBean;
import com.dallerel.ocr.bean.ResetPwdBean;
import com.dallerel.ocr.bean.UpdateFieldsBean;
import com.dallerel.ocr.bean.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import stub.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class RetrofitManagerTest {

    private final RetrofitManager api = RetrofitManager.getInstance("");

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
    }

    /**
     * Returns null, rather than failing, when the server refuses the profile with a nonzero code.
     * closeAccountEndsTheSession and the bad-token check rely on this.
     */
    private UserInfo.InfoBean profile() throws Exception {
        UserInfo info = call(new Server.Request<UserInfo>() {
            public void send(Consumer<UserInfo> ok, Consumer<Throwable> err) {
                api.getUserInfo(App.getUser_id(), App.getToken(), ok, err);
            }
        });
        return info.getData().getCode() == 0 ? info.getData().getInfo().get(0) : null;
    }

    /**
     * Gives the auth flag for one function: 1 when the use is allowed, 0 when refused.
     */
    private int auth(final String functionId) throws Exception {
        return call(new Server.Request<HansUseAuthBean>() {
            public void send(Consumer<HansUseAuthBean> ok, Consumer<Throwable> err) {
                api.hansUseAuth(functionId, ok, err);
            }
        }).getData().getInfo().get(0).getAuth();
    }

    @Test
    public void registerLoginAndProfile() throws Exception {
        // A new account's user_name is the mobile it registered with, and it starts as non-VIP.
        String mobile = AppRun.signIn();
        UserInfo.InfoBean info = profile();
        assertEquals(mobile, info.getUser_name());
        assertEquals(0, info.getVip());
    }

    @Test
    public void updateFieldsChangesNickname() throws Exception {
        AppRun.signIn();
        assertEquals(0, call(new Server.Request<UpdateFieldsBean>() {
            public void send(Consumer<UpdateFieldsBean> ok, Consumer<Throwable> err) {
                // The changed fields go as a JSON object string; only nickname is sent here.
                api.updateFields("{\"nickname\":\"小明\"}", ok, err);
            }
        }).getData().getCode());
        assertEquals("小明", profile().getNickname());
    }

    @Test
    public void resetPasswordThenLoginWithIt() throws Exception {
        final String mobile = AppRun.signIn();
        assertEquals(0, call(new Server.Request<ResetPwdBean>() {
            public void send(Consumer<ResetPwdBean> ok, Consumer<Throwable> err) {
                // The new password is given twice. errorPathsAreRefused shows that a mismatch
                // gives code 1.
                api.resetPwd(mobile, "newpass", "newpass", ok, err);
            }
        }).getData().getCode());
        assertEquals(0, call(new Server.Request<LoginBean>() {
            public void send(Consumer<LoginBean> ok, Consumer<Throwable> err) {
                api.login(mobile, "newpass", "imei", "mac", ok, err);
            }
        }).getData().getCode());
    }

    @Test
    public void closeAccountEndsTheSession() throws Exception {
        AppRun.signIn();
        assertEquals(0, call(new Server.Request<CloseAccountBean>() {
            public void send(Consumer<CloseAccountBean> ok, Consumer<Throwable> err) {
                api.closeAccount(ok, err);
            }
        }).getData().getCode());
        // Once the account is closed, the session's token no longer fetches a profile, so
        // profile() gives null.
        assertEquals(null, profile());
    }

    @Test
    public void configListsFunctionsAndIsFormal() throws Exception {
        AppConfigBean config = call(new Server.Request<AppConfigBean>() {
            public void send(Consumer<AppConfigBean> ok, Consumer<Throwable> err) {
                api.getConfig(ok, err);
            }
        });
        AppConfigBean.DataBean.InfoBean info = config.getData().getInfo().get(0);
        // The default served is formal 1; VipTest lowers ApiServer.formal to 0 and puts it back.
        assertEquals(1, info.getFormal());
        List<String> names = new ArrayList<>();
        for (AppConfigBean.DataBean.InfoBean.FunctionsBean f : info.getFunctions()) {
            names.add(f.getName());
        }
        // containsAll lets the config list more functions than ApiServer.FUNCTIONS, but not fewer.
        assertTrue(names.containsAll(ApiServer.FUNCTIONS));
        // The agreement link must be an absolute URL under RetrofitManager.baseUrl.
        assertTrue(info.getUser_agreement().startsWith(RetrofitManager.baseUrl));
    }

    @Test
    public void authIsRefusedUntilAddTimesGrantsUses() throws Exception {
        AppRun.signIn();
        // A fresh account is refused (0) before addTimes. After it, exactly GIFT_TIMES uses are
        // allowed: with 3, the calls give 1, 1, 1 and then 0.
        assertEquals(0, auth("1"));
        assertEquals(0, call(new Server.Request<AddTimesBean>() {
            public void send(Consumer<AddTimesBean> ok, Consumer<Throwable> err) {
                api.addTimes(ok, err);
            }
        }).getData().getCode());
        for (int i = 0; i < ApiServer.GIFT_TIMES; i++) {
            assertEquals(1, auth("1"));
        }
        assertEquals(0, auth("1"));
    }

    @Test
    public void hotListVersionAndFeedback() throws Exception {
        HotListBean hot = call(new Server.Request<HotListBean>() {
            public void send(Consumer<HotListBean> ok, Consumer<Throwable> err) {
                api.getHotList(ok, err);
            }
        });
        // Only the first banner of the first hot-list entry is checked, and only for a URL ending
        // in .png.
        assertTrue(hot.getData().getInfo().get(0).getBanner().get(0).getUrl().endsWith(".png"));
        assertEquals(0, call(new Server.Request<AppVersionBean>() {
            public void send(Consumer<AppVersionBean> ok, Consumer<Throwable> err) {
                api.getAppVersion(ok, err);
            }
        }).getData().getCode());
        AppRun.signIn();
        assertEquals(0, call(new Server.Request<FeedbackBean>() {
            public void send(Consumer<FeedbackBean> ok, Consumer<Throwable> err) {
                // The third argument is the feedback content; it is checked below as the "content"
                // of the last feedback ApiServer recorded.
                api.feedback(App.getUser_id(), App.getToken(), "识别很准", "12345", "13800000000", "Robolectric", ok, err);
            }
        }).getData().getCode());
        assertEquals("识别很准", ApiServer.feedbacks.get(ApiServer.feedbacks.size() - 1).get("content"));
    }

    @Test
    public void cashierPlansOrderAndUnpaidQuery() throws Exception {
        AppRun.signIn();
        final PaySettingBean.InfoBean plan = call(new Server.Request<PaySettingBean>() {
            public void send(Consumer<PaySettingBean> ok, Consumer<Throwable> err) {
                api.getCashierConfig(ok, err);
            }
        }).getData().getInfo().get(0);
        final CreatedOrderBean order = call(new Server.Request<CreatedOrderBean>() {
            public void send(Consumer<CreatedOrderBean> ok, Consumer<Throwable> err) {
                // The order is created for the money and id of the first cashier plan.
                api.createdOrder(plan.getMoney(), plan.getId(), 1, "", ok, err);
            }
        });
        assertEquals(0, order.getData().getCode());
        PayStatusBean status = call(new Server.Request<PayStatusBean>() {
            public void send(Consumer<PayStatusBean> ok, Consumer<Throwable> err) {
                api.payQuery(order.getData().getInfo().get(0).getOrder_no(), ok, err);
            }
        });
        // An order that was never paid queries as code 1, and the profile stays non-VIP.
        assertEquals(1, status.getData().getCode());
        assertEquals(0, profile().getVip());
    }

    @Test
    public void errorPathsAreRefused() throws Exception {
        final String mobile = AppRun.signIn();
        // Registering a taken mobile, logging in with a wrong password, and resetting with
        // mismatched new passwords each give code 1.
        assertEquals(1, call(new Server.Request<RegistBean>() {
            public void send(Consumer<RegistBean> ok, Consumer<Throwable> err) {
                api.regist(mobile, "other1", "imei", "mac", ok, err);
            }
        }).getData().getCode());
        assertEquals(1, call(new Server.Request<LoginBean>() {
            public void send(Consumer<LoginBean> ok, Consumer<Throwable> err) {
                api.login(mobile, "wrong", "imei", "mac", ok, err);
            }
        }).getData().getCode());
        assertEquals(1, call(new Server.Request<ResetPwdBean>() {
            public void send(Consumer<ResetPwdBean> ok, Consumer<Throwable> err) {
                api.resetPwd(mobile, "newpass", "newpas2", ok, err);
            }
        }).getData().getCode());
        // A token the server never issued makes the profile call fail, so profile() returns null.
        App.setToken("not-the-token");
        assertEquals(null, profile());
    }

    @Test
    public void passwordsGoInTheBodyAndOnlyDebuggableBuildsLogExchanges() throws Exception {
        // The log is cleared before signing in, so the emptiness checks below cover the whole
        // sign-in.
        ShadowLog.clear();
        final String mobile = AppRun.signIn();
        assertTrue(ShadowLog.getLogsForTag("zt").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("OKHttp-----").isEmpty());
        // FLAG_DEBUGGABLE is set on the Robolectric application only after sign-in, so the login
        // below is the one exchange expected in the logs.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        RetrofitManager.clearToken();
        call(new Server.Request<LoginBean>() {
            public void send(Consumer<LoginBean> ok, Consumer<Throwable> err) {
                RetrofitManager.getInstance("").login(mobile, "secret1", "imei", "mac", ok, err);
            }
        });
        RetrofitManager.clearToken();
        String log = "";
        for (ShadowLog.LogItem line : ShadowLog.getLogsForTag("OKHttp-----")) {
            log += line.msg + "\n";
        }
        assertTrue(log, log.contains("--> POST https://api.ocr.example:1185/?s=App.User.Login&"));
        // The request line must not carry the password. The body must show it masked, on its own
        // line as "password=***", and the real value secret1 may appear nowhere.
        assertTrue(log, !log.matches("(?s).*--> POST [^\\n]*password.*") && log.contains("\npassword=***\n"));
        assertTrue(log, !log.contains("secret1"));
        // The debuggable login leaves exactly one "zt" entry.
        assertEquals(1, ShadowLog.getLogsForTag("zt").size());
    }

    @Test
    public void httpLoggerPrintsEachExchangeOnce() throws Exception {
        // A plain OkHttp client, built without RetrofitManager, logs bodies through HttpLogger for
        // two GET calls.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLogger());
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(logging).build();
        ShadowLog.clear();
        for (int i = 0; i < 2; i++) {
            // close() releases each response once it has been logged.
            client.newCall(new Request.Builder().url(ApiServer.HOST + "?s=App.App.GetConfig").build()).execute().close();
        }
        List<ShadowLog.LogItem> prints = ShadowLog.getLogsForTag("http");
        // Two exchanges must give two "http" entries, not one per logged line.
        assertEquals(2, prints.size());
        for (ShadowLog.LogItem print : prints) {
            // split yields n + 1 parts for n matches, so length - 1 counts the request lines. For
            // example, a message holding one "--> GET" splits into 2 parts, giving 1.
            assertEquals(1, print.msg.split("--> GET").length - 1);
        }
    }
}
