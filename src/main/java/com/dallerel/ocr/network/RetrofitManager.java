/*
 * Singleton front end for ApiService: getInstance builds one RetrofitManager plus a shared Gson,
 * and the constructor wires Retrofit to the base URL, a shared OkHttpClient, the custom Gson
 * converter factory and the RxJava2 call adapter. Every call method except uploadFile fills in
 * client "android", the app version and the channel value from app metadata, and adds the user id
 * and token from App where the endpoint needs them. Each call runs its request on the io scheduler
 * and hands onNext or onError their result on the Android main thread. clearToken drops the
 * instance and client so the next getInstance rebuilds both.
 */
package com.dallerel.ocr.network;

import com.google.gson.Gson;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.dallerel.ocr.App;
import com.dallerel.ocr.bean.AddTimesBean;
import com.dallerel.ocr.bean.AppConfigBean;
import com.dallerel.ocr.bean.AppVersionBean;
import com.dallerel.ocr.bean.CloseAccountBean;
import com.dallerel.ocr.bean.CreatedOrderBean;
import com.dallerel.ocr.bean.CreatedOrderBean2;
import com.dallerel.ocr.bean.FeedbackBean;
import com.dallerel.ocr.bean.HansUseAuthBean;
import com.dallerel.ocr.bean.HotListBean;
import com.dallerel.ocr.bean.LoginBean;
import com.dallerel.ocr.bean.PaySettingBean;
import com.dallerel.ocr.bean.PayStatusBean;
import com.dallerel.ocr.bean.PdfToImg;
import com.dallerel.ocr.bean.RegistBean;
import com.dallerel.ocr.bean.ResetPwdBean;
import com.dallerel.ocr.bean.UpdateFieldsBean;
import com.dallerel.ocr.bean.UserInfo;
import com.dallerel.ocr.utils.CommonUtils;
import com.dallerel.ocr.utils.LogUtils;
import com.dallerel.ocr.utils.VersionUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Retrofit;

public class RetrofitManager {

    /**
     * Retrofit requires a base URL ending in a slash; ApiService's relative paths resolve against
     * it, so ?s=App.User.Login becomes this URL followed by that query, and upload/ becomes this
     * URL plus upload/.
     */
    public static final String baseUrl = "https://api.ocr.example:1185/";

    /**
     * 默认超时时长，单位：秒
     */
    private static final int TIME_OUT = 30;
    /**
     * Static so CustomGsonResponseConverter can reach it through getGson; it stays null until the
     * first getInstance call.
     */
    private static Gson gson;
    /**
     * Generated by Retrofit in the constructor and used by every call method; it keeps the client
     * it was built with even after clearToken.
     */
    private ApiService apiService;
    /**
     * Built at most once between clearToken calls; any RetrofitManager constructed in that span
     * reuses the same client.
     */
    private static OkHttpClient mOkHttpClient;
    /**
     * The object getInstance hands out; null before the first call and after clearToken.
     */
    private static RetrofitManager sInstance;

    /**
     * The token matters only on the call that creates the instance: after getInstance("a"), a
     * later getInstance("b") returns the same object built with "a" until clearToken runs. gson is
     * assigned after construction but before this method returns, so it is set before any request
     * can reach the converter, which reads it on every response.
     */
    public static RetrofitManager getInstance(String token) {
        if (CommonUtils.isEmptyObj(sInstance)) {
            sInstance = new RetrofitManager(token);
            gson = new Gson();
        }
        return sInstance;
    }
    /**
     * Returns null until getInstance has created an instance once; after clearToken the old Gson
     * stays until the next getInstance replaces it.
     */
    public static Gson getGson() {
        return gson;
    }
    /**
     * RxJava2CallAdapterFactory is what lets ApiService methods return Observable; without it
     * Retrofit rejects them when first called. Each RetrofitManager gets its own ApiService but
     * shares the static OkHttpClient.
     */
    private RetrofitManager(String token) {
        //构建apiService
        apiService = new Retrofit.Builder().baseUrl(baseUrl).client(okhttpclient(token))
                .addConverterFactory(CustomGsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(ApiService.class);
    }

    /**
     * Callers still holding an old RetrofitManager keep its ApiService and client; only the next
     * getInstance builds a fresh instance and, since mOkHttpClient is null again, a fresh client.
     */
    public static void clearToken() {
        sInstance = null;
        mOkHttpClient = null;
    }

    // 日志中隐藏密码和令牌参数的值
    private static String maskSecrets(String message) {
        // Replaces the value after any of these names plus "=" up to the next "&" or whitespace,
        // for example mobile=1&password=abc&token=x becomes mobile=1&password=***&token=***;
        // password_d=x becomes password_d=*** because the match backtracks from password when "="
        // does not follow.
        return message.replaceAll("((?:password|password_d|token|pToken|opToken)=)[^&\\s]*", "$1***");
    }

    /**
     * Builds a client only when mOkHttpClient is null and otherwise returns the existing one, so
     * the logging level and timeout are fixed when it is first created.
     */
    private OkHttpClient okhttpclient(String token) {
        if (mOkHttpClient == null) {
            // With level NONE outside debuggable builds the interceptor passes requests through
            // and this logger is never called.
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    // Decoding first turns %xx escapes in URLs and form bodies back into text
                    // before the values are masked.
                    try {
                        LogUtils.e("OKHttp-----", maskSecrets(URLDecoder.decode(message, "utf-8")));
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        // A body line with a stray '%' (an uploaded file) cannot be URL-decoded; it
                        // is logged as it is rather than failing the request.
                        e.printStackTrace();
                        LogUtils.e("OKHttp-----", maskSecrets(message));
                    }
                }
            });
            // 只在可调试的版本里记录请求和响应
            logging.setLevel(App.isDebuggable() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
            // Only the connect timeout is set to TIME_OUT; read and write timeouts keep OkHttp's
            // ten-second defaults.
            mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .addInterceptor(logging)
                    .build();
        }
        return mOkHttpClient;
    }
    /**
     * 修改用户资料升級
     *
     * @param fields
     */
    public void updateFields(String fields, Consumer<UpdateFieldsBean> onNext, Consumer<Throwable> onError) {

        // The user id and token are read from App at call time, not from the caller; fields
        // travels as one query value. A parsed body reaches onNext and a non-2xx status or
        // converter failure reaches onError, both on the main thread.
        apiService.updateFields("android", VersionUtil.getVersion(), VersionUtil.getAppMetaData("UMENG_CHANNEL"),
                App.getUser_id(), App.getToken(),fields)
                .subscribeOn(Schedulers.io())    //Schedulers.io() 代表io操作的线程, 通常用于网络,读写文件等io密集型的操作
                .unsubscribeOn(Schedulers.io())  //当取消订阅的时候，unsubscribeOn会被调用，取消订阅会执行指定的动作。
                .observeOn(AndroidSchedulers.mainThread())       //observeOn() 指定的就是发射事件的调用的线程
                .subscribe(onNext, onError);

    }
    /**
     * 上传文件
     * @param file
     * @param handle_type
     * @param fileName
     * @param option
     * @param onNext
     * @param onError
     */
    public void uploadFile(File file,String handle_type, String fileName,String option, Consumer<PdfToImg> onNext, Consumer<Throwable> onError) {

        // The file is read from disk when OkHttp writes the body on the io thread, not here.
        RequestBody requestFile =  RequestBody.create(MediaType.parse("form-data"), file);
        // The part is named file and its filename attribute carries file.getPath(), the whole path
        // rather than just the name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getPath(), requestFile);
        RequestBody bOption =  RequestBody.create(MediaType.parse("form-data"), option);
        RequestBody bFileName =  RequestBody.create(MediaType.parse("form-data"), fileName);
        RequestBody bHandle_type =  RequestBody.create(MediaType.parse("form-data"), handle_type);

        // Unlike the other calls this sends no client, version, channel, user id or token; the
        // POST goes to the base URL plus upload/ while a fixed upload address rides in the
        // url_name header.
        apiService.uploadFile("https://upload.example/upload",bHandle_type, bFileName, bOption, body)
                .subscribeOn(Schedulers.io())    //Schedulers.io() 代表io操作的线程, 通常用于网络,读写文件等io密集型的操作
                .unsubscribeOn(Schedulers.io())  //当取消订阅的时候，unsubscribeOn会被调用，取消订阅会执行指定的动作。
                .observeOn(AndroidSchedulers.mainThread())       //observeOn() 指定的就是发射事件的调用的线程
                .subscribe(onNext, onError);
    }
    /**
     *
     * 登录
     *
     * @param mobile
     * @param password
     * @param uniqueid
     * @param mac
     * @const onNext
     * @const onError
     */
    public void login(String mobile, String password, String uniqueid, String mac, Consumer<LoginBean> onNext, Consumer<Throwable> onError) {

        // Only password is a form field and so goes in the POST body; mobile, uniqueid and mac go
        // in the query string, and no user id or token is sent.
        apiService.login("android", VersionUtil.getVersion(), VersionUtil.getAppMetaData("UMENG_CHANNEL"),
                mobile, password, uniqueid, mac)
                .subscribeOn(Schedulers.io())    //Schedulers.io() 代表io操作的线程, 通常用于网络,读写文件等io密集型的操作
                .unsubscribeOn(Schedulers.io())  //当取消订阅的时候，unsubscribeOn会被调用，取消订阅会执行指定的动作。
                .observeOn(AndroidSchedulers.mainThread())       //observeOn() 指定的就是发射事件的调用的线程
                .subscribe(onNext, onError);

    }

    /**
     * 免密登录
     *
     * @param pToken
     * @param opToken
     * @param operator
     * @param md5
     * @param uniqueid
     * @param mac
     * @const onNext
     * @const onError
     */
    public void loginByVerify(String pToken, String opToken, String operator,
                              String md5, String uniqueid, String mac, Consumer<LoginBean> onNext, Consumer<Throwable> onError) {

        // A GET, so pToken, opToken, operator, md5, uniqueid and mac all travel in the query
        // string; the logger masks the pToken and opToken values.
        apiService.loginByVerify("android", VersionUtil.getVersion(), VersionUtil.getAppMetaData("UMENG_CHANNEL"),
                pToken, opToken, operator, md5, uniqueid, mac)
                .subscribeOn(Schedulers.io())    //Schedulers.io() 代表io操作的线程, 通常用于网络,读写文件等io密集型的操作
                .unsubscribeOn(Schedulers.io())  //当取消订阅的时候，unsubscribeOn会被调用，取消订阅会执行指定的动作。
                .observeOn(AndroidSchedulers.mainThread())       //observeOn() 指定的就是发射事件的调用的线程
                .subscribe(onNext, onError);

    }

    /**
     * 获取用户信息
     *
     * @param user_id
     * @param token
     * @const onNext
     * @const onError
     */
    public void getUserInfo(String user_id, String token, Consumer<UserInfo> onNext, Consumer<Throwable> onError) {

        // Unlike closeAccount or addTimes, the user id and token come from the caller, so whatever
        // credentials are passed are used rather than App's.
        apiService.getUserInfo("android", VersionUtil.getVersion(), VersionUtil.getAppMetaData("UMENG_CHANNEL"),
                user_id, token)
                .subscribeOn(Schedulers.io())    //Schedulers.io() 代表io操作的线程, 通常用于网络,读写文件等io密集型的操作
                .unsubscribeOn(Schedulers.io())  //当取消订阅的时候，unsubscribeOn会被调用，取消订阅会执行指定的动作。
                .observeOn(AndroidSchedulers.mainThread())       //observeOn() 指定的就是发射事件的调用的线程
                .subscribe(onNext, onError);

    }

    /**
     * 注册
     *
     * @param mobile   手机号
     * @param password
     * @param uniqueid
     * @param mac
     * @const onNext
     * @const onError
     */
    public void regist(String mobile, String password, String uniqueid, String mac, Consumer<RegistBean> onNext, Consumer<Throwable> onError) {
        // Same request shape as login, sent to App.User.Register and answered with a RegistBean.
        apiService.regist("android", VersionUtil.getVersion(), VersionUtil.getAppMetaData("UMENG_CHANNEL"),
                mobile, password, uniqueid, mac)
                .subscribeOn(Schedulers.io())    //Schedulers.io() 代表io操作的线程, 通常用于网络,读写文件等io密集型的操作
                .unsubscribeOn(Schedulers.io())  //当取消订阅的时候，unsubscribeOn会被调用，取消订阅会执行指定的动作。
                .observeOn(AndroidSchedulers.mainThread())       //observeOn() 指定的就是发射事件的调用的线程
                .subscribe(onNext, onError);

    }

    /**
     * 注销用户
     *
     * @const onNext
     * @const onError
     */
    public void closeAccount(Consumer<CloseAccountBean> onNext, Consumer<Throwable> onError) {

        // Sends only App's current user id and token; nothing here clears local state or calls
        // clearToken.
        apiService.closeAccount("android", VersionUtil.getVersion(), VersionUtil.getAppMetaData("UMENG_CHANNEL"),
                App.getUser_id(), App.getToken())
                .subscribeOn(Schedulers.io())    //Schedulers.io() 代表io操作的线程, 通常用于网络,读写文件等io密集型的操作
                .unsubscribeOn(Schedulers.io())  //当取消订阅的时候，unsubscribeOn会被调用，取消订阅会执行指定的动作。
                .observeOn(AndroidSchedulers.mainThread())       //observeOn() 指定的就是发射事件的调用的线程
                .subscribe(onNext, onError);

    }

    /**
     * 重置密码
     *
     * @param mobile
     * @param password
     * @param password_d
     * @const onNext
     * @const onError
     */
    public void resetPwd(String mobile, String password, String password_d, Consumer<ResetPwdBean> onNext, Consumer<Throwable> onError) {

        // Sends no user id or token: mobile goes in the query, password and password_d as form
        // fields in the body.
        apiService.resetPwd("android", VersionUtil.getVersion(), VersionUtil.getAppMetaData("UMENG_CHANNEL"),
                mobile, password, password_d)
                .subscribeOn(Schedulers.io())    //Schedulers.io() 代表io操作的线程, 通常用于网络,读写文件等io密集型的操作
                .unsubscribeOn(Schedulers.io())  //当取消订阅的时候，unsubscribeOn会被调用，取消订阅会执行指定的动作。
                .observeOn(AndroidSchedulers.mainThread())       //observeOn() 指定的就是发射事件的调用的线程
                .subscribe(onNext, onError);

    }

    /**
     * 构建JSON格式的requestBody
     *
     * @param bean
     * @return
     */
    public RequestBody getRequestBody(Object bean) {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("id", "123");
        requestMap.put("name", "ksi");
        JSONObject data = new JSONObject(requestMap);
        return RequestBody.create(MediaType.parse("Content-Type, application/json"), "{\"data\":" + data.toString() + "}");
    }

    /**
     * 检查APP版本更新
     *
     * @const onNext
     * @const onError
     */
    public void getAppVersion(Consumer<AppVersionBean> onNext, Consumer<Throwable> onError) {

        // Sends only the client, version and channel values, reading nothing from App's user
        // state.
        apiService.getAppVersion("android", VersionUtil.getVersion(), VersionUtil.getAppMetaData("UMENG_CHANNEL"))
                .subscribeOn(Schedulers.io())    //Schedulers.io() 代表io操作的线程, 通常用于网络,读写文件等io密集型的操作
                .unsubscribeOn(Schedulers.io())  //当取消订阅的时候，unsubscribeOn会被调用，取消订阅会执行指定的动作。
                .observeOn(AndroidSchedulers.mainThread())       //observeOn() 指定的就是发射事件的调用的线程
                .subscribe(onNext, onError);

    }

    /**
     * 意见反馈
     *
     * @param user_id
     * @param token
     * @param content
     * @param qq
     * @param mobile
     * @param model
     * @const onNext
     * @const onError
     */
    public void feedback(String user_id, String token, String content,
                         String qq, String mobile,String model,
                         Consumer<FeedbackBean> onNext, Consumer<Throwable> onError) {

        // user_id and token come from the caller; content, qq, mobile and model all go in the
        // query string, so long feedback text lengthens the URL.
        apiService.feedback("android", VersionUtil.getVersion(), VersionUtil.getAppMetaData("UMENG_CHANNEL"),
                user_id,token,content, qq, mobile,model)
                .subscribeOn(Schedulers.io())    //Schedulers.io() 代表io操作的线程, 通常用于网络,读写文件等io密集型的操作
                .unsubscribeOn(Schedulers.io())  //当取消订阅的时候，unsubscribeOn会被调用，取消订阅会执行指定的动作。
                .observeOn(AndroidSchedulers.mainThread())       //observeOn() 指定的就是发射事件的调用的线程
                .subscribe(onNext, onError);

    }
    /**
     * 获取App环境
     *
     * @param onNext
     * @param onError
     */
    public void getConfig(Consumer<AppConfigBean> onNext, Consumer<Throwable> onError) {

        // Same three fixed values as getAppVersion, sent to App.App.GetConfig.
        apiService.getConfig("android", VersionUtil.getVersion(), VersionUtil.getAppMetaData("UMENG_CHANNEL"))
                .subscribeOn(Schedulers.io())    //Schedulers.io() 代表io操作的线程, 通常用于网络,读写文件等io密集型的操作
                .unsubscribeOn(Schedulers.io())  //当取消订阅的时候，unsubscribeOn会被调用，取消订阅会执行指定的动作。
                .observeOn(AndroidSchedulers.mainThread())       //observeOn() 指定的就是发射事件的调用的线程
                .subscribe(onNext, onError);

    }
    /**
     * 用户功能权限验证
     *
     * @param onNext
     * @param onError
     */
    public void hansUseAuth(String function_id,Consumer<HansUseAuthBean> onNext, Consumer<Throwable> onError) {

        // Pairs App's user id and token with the caller's function_id; the answer arrives as a
        // HansUseAuthBean.
        apiService.hansUseAuth("android", VersionUtil.getVersion(), VersionUtil.getAppMetaData("UMENG_CHANNEL"),
                App.getUser_id(), App.getToken(),function_id)
                .subscribeOn(Schedulers.io())    //Schedulers.io() 代表io操作的线程, 通常用于网络,读写文件等io密集型的操作
                .unsubscribeOn(Schedulers.io())  //当取消订阅的时候，unsubscribeOn会被调用，取消订阅会执行指定的动作。
                .observeOn(AndroidSchedulers.mainThread())       //observeOn() 指定的就是发射事件的调用的线程
                .subscribe(onNext, onError);

    }


    /**
     * 获取热门列表
     *
     * @param onNext
     * @param onError
     */
    public void getHotList(Consumer<HotListBean> onNext, Consumer<Throwable> onError) {

        // Needs no user, only the client, version and channel values.
        apiService.getHotList("android", VersionUtil.getVersion(), VersionUtil.getAppMetaData("UMENG_CHANNEL"))
                .subscribeOn(Schedulers.io())    //Schedulers.io() 代表io操作的线程, 通常用于网络,读写文件等io密集型的操作
                .unsubscribeOn(Schedulers.io())  //当取消订阅的时候，unsubscribeOn会被调用，取消订阅会执行指定的动作。
                .observeOn(AndroidSchedulers.mainThread())       //observeOn() 指定的就是发射事件的调用的线程
                .subscribe(onNext, onError);

    }
    /**
     * 官方赠送次数
     *
     * @param onNext
     * @param onError
     */
    public void addTimes(Consumer<AddTimesBean> onNext, Consumer<Throwable> onError) {

        // Identifies the user solely by App's current id and token.
        apiService.addTimes("android", VersionUtil.getVersion(), VersionUtil.getAppMetaData("UMENG_CHANNEL"),
                App.getUser_id(), App.getToken())
                .subscribeOn(Schedulers.io())    //Schedulers.io() 代表io操作的线程, 通常用于网络,读写文件等io密集型的操作
                .unsubscribeOn(Schedulers.io())  //当取消订阅的时候，unsubscribeOn会被调用，取消订阅会执行指定的动作。
                .observeOn(AndroidSchedulers.mainThread())       //observeOn() 指定的就是发射事件的调用的线程
                .subscribe(onNext, onError);

    }
    /**
     * 获取收银台设置
     *
     * @param onNext
     * @param onError
     */
    public void getCashierConfig(Consumer<PaySettingBean> onNext, Consumer<Throwable> onError) {

        // Reads App's user id and token at call time, so a call before they are set sends whatever
        // App returns then.
        apiService.getCashierConfig("android", VersionUtil.getVersion(), VersionUtil.getAppMetaData("UMENG_CHANNEL"),
                App.getUser_id(), App.getToken())
                .subscribeOn(Schedulers.io())    //Schedulers.io() 代表io操作的线程, 通常用于网络,读写文件等io密集型的操作
                .unsubscribeOn(Schedulers.io())  //当取消订阅的时候，unsubscribeOn会被调用，取消订阅会执行指定的动作。
                .observeOn(AndroidSchedulers.mainThread())       //observeOn() 指定的就是发射事件的调用的线程
                .subscribe(onNext, onError);

    }
    /**
     * 创建订单
     *
     * @param money
     * @param vip_id
     * @param type
     * @param order_no
     * @param onNext
     * @param onError
     */
    public void createdOrder(String money, Integer vip_id,
                             Integer type,
                             String order_no,
                             Consumer<CreatedOrderBean> onNext, Consumer<Throwable> onError) {

        // vip_id and type are boxed; a null for either drops that parameter from the query, while
        // money and order_no pass through as strings.
        apiService.createdOrder("android", VersionUtil.getVersion(), VersionUtil.getAppMetaData("UMENG_CHANNEL"),
                App.getUser_id(), App.getToken(),money,vip_id,type,order_no)
                .subscribeOn(Schedulers.io())    //Schedulers.io() 代表io操作的线程, 通常用于网络,读写文件等io密集型的操作
                .unsubscribeOn(Schedulers.io())  //当取消订阅的时候，unsubscribeOn会被调用，取消订阅会执行指定的动作。
                .observeOn(AndroidSchedulers.mainThread())       //observeOn() 指定的就是发射事件的调用的线程
                .subscribe(onNext, onError);

    }
    /**
     * 创建微信订单
     *
     * @param money
     * @param vip_id
     * @param type
     * @param order_no
     * @param onNext
     * @param onError
     */
    public void createdOrderWx(String money, Integer vip_id,
                               Integer type,
                               String order_no,
                               Consumer<CreatedOrderBean2> onNext, Consumer<Throwable> onError) {
        // Same endpoint and parameters as createdOrder; only the declared bean differs, so the
        // reply is parsed into CreatedOrderBean2.
        apiService.createdOrderWx("android", VersionUtil.getVersion(), VersionUtil.getAppMetaData("UMENG_CHANNEL"),
                App.getUser_id(), App.getToken(),money,vip_id,type,order_no)
                .subscribeOn(Schedulers.io())    //Schedulers.io() 代表io操作的线程, 通常用于网络,读写文件等io密集型的操作
                .unsubscribeOn(Schedulers.io())  //当取消订阅的时候，unsubscribeOn会被调用，取消订阅会执行指定的动作。
                .observeOn(AndroidSchedulers.mainThread())       //observeOn() 指定的就是发射事件的调用的线程
                .subscribe(onNext, onError);
    }

    /**
     * 查询订单支付状态
     * @param order_no
     * @param onNext
     * @param onError
     */
    public void payQuery(String order_no,
                         Consumer<PayStatusBean> onNext, Consumer<Throwable> onError) {
        // Looks up order_no under App's current user id and token; each call makes one request, so
        // checking again means calling again.
        apiService.payQuery("android", VersionUtil.getVersion(), VersionUtil.getAppMetaData("UMENG_CHANNEL"),
                App.getUser_id(), App.getToken(),order_no)
                .subscribeOn(Schedulers.io())    //Schedulers.io() 代表io操作的线程, 通常用于网络,读写文件等io密集型的操作
                .unsubscribeOn(Schedulers.io())  //当取消订阅的时候，unsubscribeOn会被调用，取消订阅会执行指定的动作。
                .observeOn(AndroidSchedulers.mainThread())       //observeOn() 指定的就是发射事件的调用的线程
                .subscribe(onNext, onError);
    }

}
