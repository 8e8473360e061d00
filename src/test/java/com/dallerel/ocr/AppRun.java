package com.dallerel.ocr;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallerel.ocr.activity.AboutActivity;
import com.dallerel.ocr.activity.CameraVideoActivity;
import com.dallerel.ocr.activity.TailorActivity;
import com.dallerel.ocr.bean.CreatedOrderBean;
import com.dallerel.ocr.bean.LoginBean;
import com.dallerel.ocr.bean.PaySettingBean;
import com.dallerel.ocr.bean.RegistBean;
import com.dallerel.ocr.bean.UserInfo;
import com.dallerel.ocr.network.RetrofitManager;
import com.dallerel.ocr.utils.SpUtil;

import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.smssdk.SMSSDK;
import io.reactivex.functions.Consumer;

import stub.ApiServer;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Test helper: runs the app's screens under Robolectric as Android would and reads what a person sees.
 */
public class AppRun {

    /** A fresh start: the stand-in servers up, no session, no subscribers, SMS handlers or FileProvider roots left from an earlier test. */
    public static void reset() throws Exception {
        Server.start();
        App.setToken(null);
        App.setUser_id(null);
        App.setUserInfo(null);
        App.setConfigBean(null);
        CameraVideoActivity.fileList.clear();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field sms = SMSSDK.class.getDeclaredField("handlers");
        sms.setAccessible(true);
        ((List<?>) sms.get(null)).clear();
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    private static long accounts = System.currentTimeMillis() % 100000000L;

    /**
     * Registers a new account through the API and signs the app in with it as LoginActivity does (App,
     * SpUtil "token"/"userId", the profile). Returns the mobile.
     */
    public static String signIn() throws Exception {
        final String mobile = String.format("139%08d", accounts++ % 100000000L);
        final RetrofitManager api = RetrofitManager.getInstance("");
        Server.call(new Server.Request<RegistBean>() {
            public void send(Consumer<RegistBean> ok, Consumer<Throwable> err) {
                api.regist(mobile, "secret1", "", "", ok, err);
            }
        });
        final LoginBean.InfoBean login = Server.call(new Server.Request<LoginBean>() {
            public void send(Consumer<LoginBean> ok, Consumer<Throwable> err) {
                api.login(mobile, "secret1", "", "", ok, err);
            }
        }).getData().getInfo().get(0);
        App.setToken(login.getToken());
        App.setUser_id(login.getUser_id());
        SpUtil.getInstance().setStringValue("token", login.getToken());
        SpUtil.getInstance().setStringValue("userId", login.getUser_id());
        App.setUserInfo(Server.call(new Server.Request<UserInfo>() {
            public void send(Consumer<UserInfo> ok, Consumer<Throwable> err) {
                api.getUserInfo(login.getUser_id(), login.getToken(), ok, err);
            }
        }));
        return mobile;
    }

    /** Orders the first VIP plan through the API and has it paid, as the payment provider's notice would. */
    public static void buyVip() throws Exception {
        final RetrofitManager api = RetrofitManager.getInstance("");
        final PaySettingBean.InfoBean plan = Server.call(new Server.Request<PaySettingBean>() {
            public void send(Consumer<PaySettingBean> ok, Consumer<Throwable> err) {
                api.getCashierConfig(ok, err);
            }
        }).getData().getInfo().get(0);
        ApiServer.markPaid(Server.call(new Server.Request<CreatedOrderBean>() {
            public void send(Consumer<CreatedOrderBean> ok, Consumer<Throwable> err) {
                api.createdOrder(plan.getMoney(), plan.getId(), 1, "", ok, err);
            }
        }).getData().getInfo().get(0).getOrder_no());
    }

    /**
     * A photo the test takes: black lines of text on white, large enough for OCR, saved as a JPEG in the
     * app's files folder. Needs the native graphics mode.
     */
    public static File picture(String name, String... lines) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(1200, 200 + 160 * lines.length, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(96);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 100, 220 + 160 * i, paint);
        }
        File file = new File(app().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** Opens the crop screen on the picture as the camera screen does, at the given type. */
    public static TailorActivity tailor(File picture, int type) throws Exception {
        TailorActivity.startTailorActivity(open(AboutActivity.class), picture.getPath(), type, false);
        TailorActivity tailor = open(next());
        settle(300);
        return tailor;
    }

    /** The camera screen at a feature, as the home page opens it. */
    public static CameraVideoActivity camera(int skip, int skip2) throws Exception {
        CameraVideoActivity camera = open(new Intent(app(), CameraVideoActivity.class).putExtra("SKIP", skip).putExtra("SKIP2", skip2));
        settle(300);
        return camera;
    }

    /** The shutter, then where the camera's result enters the screen: the photo at the path the shutter asked for. */
    public static void shoot(CameraVideoActivity camera, String text) throws Exception {
        camera.findViewById(R.id.video_record).performClick();
        Field path = CameraVideoActivity.class.getDeclaredField("mCameraPath");
        path.setAccessible(true);
        File photo = new File((String) path.get(camera));
        assertTrue(picture("shot.jpg", text).renameTo(photo));
        camera.onTakePhotoFinish(photo, 0, 1200, 360);
        settle(300);
    }

    /** A person's pull on a pull-to-refresh layout. */
    public static void pull(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    public static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    /** Creates, starts and resumes the activity the intent names, as the system would. */
    public static <T extends Activity> T open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        @SuppressWarnings("unchecked") T activity = (T) Robolectric.buildActivity(cls, intent).setup().get();
        return activity;
    }

    public static <T extends Activity> T open(Class<T> cls) throws Exception {
        return open(new Intent(app(), cls));
    }

    /** Lets the main looper and the network run until the app starts another screen, for up to ten seconds. */
    public static Intent next() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < end) {
            idle();
            next = shadowOf(app()).getNextStartedActivity();
        }
        return next;
    }

    /** The screen the app has started by now, if any, after a short while. */
    public static Intent started() throws InterruptedException {
        settle(300);
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Lets the main looper and the network run for a while. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
        }
    }

    /** Runs the main looper as the clock moves on. */
    private static void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** The texts a person sees on the screen. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static void savePng(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
