// Stand-in for MobTech SMSSDK (not served): makes a random 4-digit code per phone, "sends" it by writing it to
// the log, and checks submitted codes against it. Handlers hear the results on a background thread.
package cn.smssdk;

import android.util.Log;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class SMSSDK {

    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final String TAG = "SMSSDK";
    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "SMSSDK");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getVerificationCode(final String zone, final String phone) {
        // The real MobTech SDK has its servers make the code and text it to the phone. Here the
        // code is picked locally and kept only in this process's memory.
        final String code = String.format("%04d", random.nextInt(10000));
        codes.put(zone + "-" + phone, code);
        Log.i(TAG, "短信验证码 +" + zone + " " + phone + "：" + code);
        post(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, info(zone, phone));
    }

    public static void submitVerificationCode(final String zone, final String phone, final String code) {
        String key = zone + "-" + phone;
        String sent = codes.get(key);
        if (sent != null && sent.equals(code)) {
            codes.remove(key);
            post(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, info(zone, phone));
        } else {
            post(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, error(sent == null ? "请先获取验证码" : "验证码错误"));
        }
    }

    /**
     * 最近一次发往该号码、尚未用掉的验证码（供测试读取"短信"），没有时为 null
     */
    public static String getLastCode(String zone, String phone) {
        return codes.get(zone + "-" + phone);
    }

    private static HashMap<String, Object> info(String zone, String phone) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("country", zone);
        data.put("phone", phone);
        return data;
    }

    private static Throwable error(String description) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", 468);
            json.put("description", description);
        } catch (Exception e) {
            // put 只在键为 null 或数值非法时抛出
        }
        return new Throwable(json.toString());
    }

    private static void post(final int event, final int result, final Object data) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                for (EventHandler handler : handlers) {
                    handler.afterEvent(event, result, data);
                }
            }
        });
    }
}
