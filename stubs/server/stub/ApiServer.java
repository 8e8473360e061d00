/*
 * Replacement for the app's API server (RetrofitManager.baseUrl, https with the build's certificate; PhalApi style "?s=App.X.Y", answers
 * {ret, data:{code, msg, info:[...]}, msg} with code 0 for success). Users, tokens, profile, config,
 * usage counts, orders and feedback are real logic held in memory; upload/ converts documents (Converter). Tests start it in-process; so does
 * the README's start command. Only a test's own call (markPaid) marks an order paid.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class ApiServer implements HttpHandler {

    public static final String HOST = "https://api.ocr.example:1185/";
    /** The config's function names, in id order from 1. */
    public static final List<String> FUNCTIONS = Arrays.asList("拍图识字", "拍照翻译", "表格识别", "图片转PDF", "植物识别", "动物识别", "文档转换");
    /** Uses of every function that AddTimes grants, once per user. */
    public static final int GIFT_TIMES = 3;

    static final Gson gson = new Gson();
    static final Map<String, User> users = new ConcurrentHashMap<>();
    static final Map<String, Order> orders = new ConcurrentHashMap<>();
    public static final List<Map<String, String>> feedbacks = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    static final AtomicInteger ids = new AtomicInteger(1000);
    /** GetConfig's "formal": 1 once released (the usage gate holds), 0 in review (everything free). */
    public static volatile int formal = 1;
    /** GetConfig's "about_us": a page, or empty for the app's own about screen. */
    public static volatile String aboutUs = HOST + "page/about";

    private static HttpsServer server;

    static class User {
        int id;
        String mobile, password, nickname = "", avatar = HOST + "avatar.png", token;
        int vip;
        long end_time;
        boolean gifted;
        final Map<String, Integer> uses = new ConcurrentHashMap<>();
    }

    static class Order {
        String order_no, user_id;
        Map<String, Object> plan;
        boolean paid;
    }

    static final List<Map<String, Object>> PLANS = Arrays.asList(
            plan(1, "年费会员", "98.00", 365), plan(2, "季度会员", "38.00", 90));

    private static Map<String, Object> plan(int id, String name, String money, int days) {
        return map("id", id, "name", name, "money", money, "days", days);
    }

    /** Starts the server on this machine once; the hosts file points the API's name here. */
    public static synchronized void start() throws Exception {
        if (server == null) {
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 1185), 0);
            server.setHttpsConfigurator(OcrServer.tls());
            server.createContext("/", new ApiServer());
            server.start();
        }
    }

    /** What the payment provider's notice does: the order is paid and its user becomes VIP. */
    public static void markPaid(String order_no) {
        Order order = orders.get(order_no);
        User user = byId(order.user_id);
        order.paid = true;
        user.vip = 1;
        long from = Math.max(System.currentTimeMillis(), user.end_time);
        user.end_time = from + ((Integer) order.plan.get("days")) * 24L * 3600 * 1000;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith(".png")) {
                reply(exchange, 200, "image/png", png(path.contains("banner") ? 750 : 120, path.contains("banner") ? 300 : 120));
            } else if (path.startsWith("/page/")) {
                String name = path.substring(6);
                reply(exchange, 200, "text/html; charset=utf-8", ("<html><head><title>" + name + "</title></head><body><h1>"
                        + name + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/upload")) {
                Map<String, Multipart.Part> parts = Multipart.parts(exchange, OcrServer.read(exchange.getRequestBody()));
                reply(exchange, 200, "application/json", gson.toJson(Converter.convert(parts)).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/")) {
                byte[] data = OcrServer.files.get(path.substring(7));
                reply(exchange, data == null ? 404 : 200, "application/octet-stream", data == null ? new byte[0] : data);
            } else {
                Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
                // login, register and reset send their passwords as a form body
                q.putAll(query(new String(OcrServer.read(exchange.getRequestBody()), StandardCharsets.UTF_8)));
                reply(exchange, 200, "application/json", gson.toJson(api(q.get("s"), q)).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static Map<String, Object> api(String s, Map<String, String> q) {
        if (s == null) {
            return fail("缺少接口名");
        }
        switch (s) {
            case "App.User.Register": {
                String mobile = q.get("mobile");
                if (empty(mobile) || empty(q.get("password"))) {
                    return fail("手机号和密码不能为空");
                }
                if (users.containsKey(mobile)) {
                    return fail("该手机号已注册");
                }
                User user = newUser(mobile, q.get("password"));
                return ok("注册成功", login(user));
            }
            case "App.User.Login": {
                User user = users.get(String.valueOf(q.get("mobile")));
                if (user == null || !user.password.equals(q.get("password"))) {
                    return fail("账号或密码错误");
                }
                return ok("登录成功", login(user));
            }
            case "App.User.LoginByVerify": {
                // the one-tap sign-in stand-in vouches for the line number it puts into its token
                String pToken = q.get("pToken");
                if (pToken == null || !pToken.startsWith("secverify_") || empty(q.get("opToken"))) {
                    return fail("一键登录校验失败");
                }
                String mobile = pToken.substring("secverify_".length());
                User user = users.get(mobile);
                return ok("登录成功", login(user != null ? user : newUser(mobile, UUID.randomUUID().toString())));
            }
            case "App.User.ResetPwd": {
                User user = users.get(String.valueOf(q.get("mobile")));
                if (empty(q.get("password")) || !q.get("password").equals(q.get("password_d"))) {
                    return fail("两次输入的密码不一致");
                }
                if (user == null) {
                    return fail("该手机号未注册");
                }
                user.password = q.get("password");
                return ok("重置密码成功");
            }
            case "App.App.GetConfig":
                return ok("", config());
            case "App.Home.HotList":
                return ok("", map("banner", Collections.singletonList(map("url", HOST + "banner.png"))));
            case "App.App.Version":
                return ok("", map("version", "1.0.0", "content", "", "url", HOST + "page/download"));
            default:
                break;
        }
        User user = byId(q.get("user_id"));
        if (user == null || user.token == null || !user.token.equals(q.get("token"))) {
            return fail("登录已失效，请重新登录");
        }
        switch (s) {
            case "App.User.Profile":
                return ok("", map("id", user.id, "user_name", user.mobile, "nickname", user.nickname,
                        "avatar", user.avatar, "vip", user.vip, "end_time", user.end_time));
            case "App.User.UpdateFields": {
                JsonObject fields = JsonParser.parseString(String.valueOf(q.get("fields"))).getAsJsonObject();
                if (fields.has("nickname")) {
                    user.nickname = fields.get("nickname").getAsString();
                }
                if (fields.has("avatar")) {
                    user.avatar = fields.get("avatar").getAsString();
                }
                return ok("修改成功");
            }
            case "App.User.CloseAccount":
                users.remove(user.mobile);
                user.token = null;
                return ok("注销成功");
            case "App.App.Feedback":
                if (empty(q.get("content"))) {
                    return fail("反馈内容不能为空");
                }
                Map<String, String> feedback = new HashMap<>(q);
                feedback.remove("token");
                feedbacks.add(feedback);
                return ok("提交成功");
            case "App.App.HansUseAuth": {
                String fid = String.valueOf(q.get("function_id"));
                Integer left = user.uses.get(fid);
                int auth = 0;
                if (left != null && left > 0) {
                    user.uses.put(fid, left - 1);
                    auth = 1;
                }
                return ok("", map("auth", auth, "function_id", fid));
            }
            case "App.App.AddTimes":
                if (user.gifted) {
                    return fail("已领取过赠送次数");
                }
                user.gifted = true;
                for (int i = 1; i <= FUNCTIONS.size(); i++) {
                    user.uses.merge(String.valueOf(i), GIFT_TIMES, Integer::sum);
                }
                return ok("每项功能赠送" + GIFT_TIMES + "次");
            case "App.Cashier.GetConfig":
                return ok("", PLANS.toArray());
            case "App.Cashier.CreatedOrder": {
                Map<String, Object> plan = null;
                for (Map<String, Object> p : PLANS) {
                    if (String.valueOf(p.get("id")).equals(q.get("vip_id"))) {
                        plan = p;
                    }
                }
                if (plan == null || !plan.get("money").equals(q.get("money"))) {
                    return fail("套餐或金额不正确");
                }
                Order order = new Order();
                order.order_no = empty(q.get("order_no")) ? "OCR" + System.currentTimeMillis() + ids.incrementAndGet() : q.get("order_no");
                order.user_id = String.valueOf(user.id);
                order.plan = plan;
                orders.put(order.order_no, order);
                return ok("下单成功", map("order_no", order.order_no, "money", plan.get("money"),
                        "order_str", "order_no=" + order.order_no + "&money=" + plan.get("money"), "prepayid", "wx" + order.order_no));
            }
            case "App.Cashier.PayQuery": {
                Order order = orders.get(String.valueOf(q.get("order_no")));
                if (order == null || !order.user_id.equals(String.valueOf(user.id))) {
                    return fail("订单不存在");
                }
                return order.paid ? ok("支付成功") : fail("未支付");
            }
            default:
                return fail("接口不存在：" + s);
        }
    }

    private static Map<String, Object> config() {
        List<Object> functions = new ArrayList<>();
        for (int i = 0; i < FUNCTIONS.size(); i++) {
            functions.add(map("id", i + 1, "name", FUNCTIONS.get(i)));
        }
        return map("formal", formal, "screen_open", 1, "functions", functions,
                "user_agreement", HOST + "page/agreement", "privacy_agreement", HOST + "page/privacy",
                "service_url", HOST + "page/service", "about_us", aboutUs,
                "download", HOST + "page/download", "join_qq", "ocrqqgroupkey");
    }

    private static User newUser(String mobile, String password) {
        User user = new User();
        user.id = ids.incrementAndGet();
        user.mobile = mobile;
        user.password = password;
        users.put(mobile, user);
        return user;
    }

    private static Map<String, Object> login(User user) {
        user.token = UUID.randomUUID().toString().replace("-", "");
        return map("user_id", String.valueOf(user.id), "token", user.token);
    }

    static User byId(String id) {
        for (User user : users.values()) {
            if (String.valueOf(user.id).equals(id)) {
                return user;
            }
        }
        return null;
    }

    static Map<String, Object> ok(String msg, Object... info) {
        return envelope(0, msg, Arrays.asList(info));
    }

    static Map<String, Object> fail(String msg) {
        return envelope(1, msg, Collections.emptyList());
    }

    private static Map<String, Object> envelope(int code, String msg, List<Object> info) {
        return map("ret", 200, "data", map("code", code, "msg", msg, "info", info), "msg", msg);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    /** A plain picture: a solid blue field with a white band. */
    private static byte[] png(int w, int h) throws IOException {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x3377FE));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.WHITE);
        g.fillRect(0, h / 3, w, h / 3);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
