/*
 * Retrofit interface for the app's HTTP server; Retrofit generates the implementation at runtime,
 * and every method returns an RxJava Observable of a response bean parsed by the converter the
 * client installs. All endpoints but one share the base URL and are picked by the s query value in
 * a relative path such as ?s=App.User.Login, with client, version and channel_number as the first
 * three query parameters. Passwords are the only @Field values, so under @FormUrlEncoded they go
 * in a POST body while all other values ride in the query string. uploadFile alone is a multipart
 * POST to upload/ that carries a target address in a url_name header.
 */
package com.dallerel.ocr.network;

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

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiService {


    /**
     * 登录
     *
     * @param mobile
     * @param password
     * @param uniqueid
     * @param mac
     * @return
     */
    @FormUrlEncoded
    @POST("?s=App.User.Login")
    Observable<LoginBean> login(@Query("client") String client,
                                @Query("version") String version,
                                @Query("channel_number") String channel_number,
                                @Query("mobile") String mobile,
                                @Field("password") String password,
                                @Query("uniqueid") String uniqueid,
                                @Query("mac") String mac
    );

    /**
     * 一键登录
     *
     * @param pToken
     * @param opToken
     * @param operator
     * @param md5
     * @param uniqueid
     * @param mac
     * @return
     */
    @GET("?s=App.User.LoginByVerify")
    Observable<LoginBean> loginByVerify(@Query("client") String client,
                                        @Query("version") String version,
                                        @Query("channel_number") String channel_number,
                                        @Query("pToken") String pToken,
                                        @Query("opToken") String opToken,
                                        @Query("operator") String operator,
                                        @Query("md5") String md5,
                                        @Query("uniqueid") String uniqueid,
                                        @Query("mac") String mac
    );

    /**
     * 获取用户信息
     *
     * @param user_id
     * @param token
     * @return
     */
    @GET("?s=App.User.Profile")
    Observable<UserInfo> getUserInfo(@Query("client") String client,
                                     @Query("version") String version,
                                     @Query("channel_number") String channel_number,
                                     @Query("user_id") String user_id,
                                     @Query("token") String token
    );

    /**
     * 注册
     *
     * @param mobile
     * @param password
     * @param uniqueid
     * @param mac
     * @return
     */
    @FormUrlEncoded
    @POST("?s=App.User.Register")
    Observable<RegistBean> regist(
            @Query("client") String client,
            @Query("version") String version,
            @Query("channel_number") String channel_number,
            @Query("mobile") String mobile,
            @Field("password") String password,
            @Query("uniqueid") String uniqueid,
            @Query("mac") String mac
    );

    /**
     * 注销用户
     *
     * @return
     */
    @GET("?s=App.User.CloseAccount")
    Observable<CloseAccountBean> closeAccount(@Query("client") String client,
                                              @Query("version") String version,
                                              @Query("channel_number") String channel_number,
                                              @Query("user_id") String user_id,
                                              @Query("token") String token
    );

    /**
     * 重置密码
     *
     * @return
     */
    @FormUrlEncoded
    @POST("?s=App.User.ResetPwd")
    Observable<ResetPwdBean> resetPwd(@Query("client") String client,
                                      @Query("version") String version,
                                      @Query("channel_number") String channel_number,
                                      @Query("mobile") String mobile,
                                      @Field("password") String password,
                                      @Field("password_d") String password_d
    );


    /**
     * 修改用户资料
     *
     * @param user_id
     * @param token
     * @param fields
     * @return
     */
    @GET("?s=App.User.UpdateFields")
    Observable<UpdateFieldsBean> updateFields(@Query("client") String client,
                                              @Query("version") String version,
                                              @Query("channel_number") String channel_number,
                                              @Query("user_id") String user_id,
                                              @Query("token") String token,
                                              @Query("fields") String fields
    );

    /**
     * 检查APP版本更新
     *
     * @return
     */
    @GET("?s=App.App.Version")
    Observable<AppVersionBean> getAppVersion(@Query("client") String client,
                                             @Query("version") String version,
                                             @Query("channel_number") String channel_number
    );

    /**
     * 意见反馈
     *
     * @return
     */
    @GET("?s=App.App.Feedback")
    Observable<FeedbackBean> feedback(@Query("client") String client,
                                      @Query("version") String version,
                                      @Query("channel_number") String channel_number,
                                      @Query("user_id") String user_id,
                                      @Query("token") String token,
                                      @Query("content") String content,
                                      @Query("qq") String qq,
                                      @Query("mobile") String mobile,
                                      @Query("model") String model
    );

    /**
     * 获取App环境
     *
     * @return
     */
    @GET("?s=App.App.GetConfig")
    Observable<AppConfigBean> getConfig(@Query("client") String client,
                                        @Query("version") String version,
                                        @Query("channel_number") String channel_number
    );


    /**
     * 用户功能权限验证
     *
     * @return
     */
    @GET("?s=App.App.HansUseAuth")
    Observable<HansUseAuthBean> hansUseAuth(@Query("client") String client,
                                            @Query("version") String version,
                                            @Query("channel_number") String channel_number,
                                            @Query("user_id") String user_id,
                                            @Query("token") String token,
                                            @Query("function_id") String function_id
    );

    /**
     * 获取热门列表
     *
     * @return
     */
    @GET("?s=App.Home.HotList")
    Observable<HotListBean> getHotList(@Query("client") String client,
                                       @Query("version") String version,
                                       @Query("channel_number") String channel_number
    );
    /**
     * 官方赠送次数
     *
     * @return
     */
    @GET("?s=App.App.AddTimes")
    Observable<AddTimesBean> addTimes(@Query("client") String client,
                                      @Query("version") String version,
                                      @Query("channel_number") String channel_number,
                                      @Query("user_id") String user_id,
                                      @Query("token") String token
    );
    /**
     * 获取收银台设置
     *
     * @return
     */
    @GET("?s=App.Cashier.GetConfig")
    Observable<PaySettingBean> getCashierConfig(@Query("client") String client,
                                                @Query("version") String version,
                                                @Query("channel_number") String channel_number,
                                                @Query("user_id") String user_id,
                                                @Query("token") String token
    );
    /**
     * 创建订单
     *
     * @return
     */
    @GET("?s=App.Cashier.CreatedOrder")
    Observable<CreatedOrderBean> createdOrder(@Query("client") String client,
                                              @Query("version") String version,
                                              @Query("channel_number") String channel_number,
                                              @Query("user_id") String user_id,
                                              @Query("token") String token,
                                              @Query("money") String money,
                                              @Query("vip_id") Integer vip_id,
                                              @Query("type") Integer type,
                                              @Query("order_no") String order_no
    );
    /**
     * 创建微信订单
     *
     * @return
     */
    @GET("?s=App.Cashier.CreatedOrder")
    Observable<CreatedOrderBean2> createdOrderWx(@Query("client") String client,
                                                 @Query("version") String version,
                                                 @Query("channel_number") String channel_number,
                                                 @Query("user_id") String user_id,
                                                 @Query("token") String token,
                                                 @Query("money") String money,
                                                 @Query("vip_id") Integer vip_id,
                                                 @Query("type") Integer type,
                                                 @Query("order_no") String order_no
    );

    /**
     * 查询订单支付状态
     *
     * @return
     */
    @GET("?s=App.Cashier.PayQuery")
    Observable<PayStatusBean> payQuery(@Query("client") String client,
                                       @Query("version") String version,
                                       @Query("channel_number") String channel_number,
                                       @Query("user_id") String user_id,
                                       @Query("token") String token,
                                       @Query("order_no") String order_no
    );

    /**
     * 上传文件
     *
     * @return
     */
    @Multipart
    @POST("upload/")
    Observable<PdfToImg> uploadFile(
            @Header("url_name") String url_name,
            @Part("handle_type") RequestBody handle_type,
            @Part("file_name") RequestBody file_name,
            @Part("option") RequestBody option,
            @Part MultipartBody.Part file
    );



}
