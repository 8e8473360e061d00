/*
 * Builds the "mine" tab of the home screen: it inflates the layout, fills the name, avatar,
 * membership label, prompt and expiry date of the signed-in user, and routes taps on each row to
 * other screens or to a share chooser. The user card is filled from three sources. At startup it
 * uses the user object cached in App. On pull-to-refresh and on login and refresh-user-info events
 * it fetches the user from the server with the userId and token stored in SpUtil, and on success
 * writes the result back to App. Shared state is the view fields and isFormal, which init sets and
 * the later callbacks read. init registers with EventBus and onDestroy unregisters, so events
 * reach this holder only between those two calls.
 */
package com.dallerel.ocr.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dallerel.ocr.App;
import com.dallerel.ocr.R;
import com.dallerel.ocr.activity.AboutActivity;
import com.dallerel.ocr.activity.FeedbackActivity;
import com.dallerel.ocr.activity.MobLoginActivity;
import com.dallerel.ocr.activity.SettingsActivity;
import com.dallerel.ocr.activity.UserInfoActivity;
import com.dallerel.ocr.activity.VipCardActivity;
import com.dallerel.ocr.activity.WebViewActivity;
import com.dallerel.ocr.bean.AppConfigBean;
import com.dallerel.ocr.bean.UserInfo;
import com.dallerel.ocr.common.AbsViewHolder;
import com.dallerel.ocr.event.LoginEvent;
import com.dallerel.ocr.event.LogoutEvent;
import com.dallerel.ocr.event.RefreshUserInfoEvent;
import com.dallerel.ocr.network.RetrofitManager;
import com.dallerel.ocr.utils.CommonUtils;
import com.dallerel.ocr.utils.LogUtils;
import com.dallerel.ocr.utils.SpUtil;
import com.dallerel.ocr.utils.ToastUtil;
import com.dallerel.ocr.utils.WordUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles clicks for every row registered in init through one switch on the view id, and receives
 * login, logout and refresh-user-info events on the main thread.
 */
public class MineViewHolder extends AbsViewHolder implements View.OnClickListener {

    private TextView name;
    private ImageView icon;
    private TextView login;
    private TextView date;
    private TextView tip;
    private View rl_vip;
    /**
     * Set to true only when the config's formal flag is 0. Later it hides the membership label for
     * users whose vip is 0.
     */
    private boolean isFormal;

    public MineViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_home_mine;
    }

    @Override
    public void init() {
        // The holder stays subscribed until onDestroy unregisters it, so the three @Subscribe
        // handlers can update the views while the holder is alive.
        EventBus.getDefault().register(this);
        findViewById(R.id.rl_feedback).setOnClickListener(this);
        findViewById(R.id.rl_settings).setOnClickListener(this);
        findViewById(R.id.rl_qq).setOnClickListener(this);
        findViewById(R.id.ll_login).setOnClickListener(this);
        rl_vip = findViewById(R.id.rl_vip);
        rl_vip.setOnClickListener(this);
        //是否正式发布市场
        AppConfigBean configBean = App.getConfigBean();
        // With no config loaded, isFormal stays false and the VIP row stays visible. With a config
        // present, the info list must have at least one entry, because get(0) is read directly.
        if (configBean != null) {
            int formal = configBean.getData().getInfo().get(0).getFormal();
            if (formal == 0) {
                rl_vip.setVisibility(View.GONE);
                isFormal = true;
            }
        }
        findViewById(R.id.rl_about).setOnClickListener(this);
        findViewById(R.id.rl_server).setOnClickListener(this);
        findViewById(R.id.rl_invitation).setOnClickListener(this);
        date = findViewById(R.id.date);
        SmartRefreshLayout refresh = findViewById(R.id.refresh);
        // The callback reads name, login, tip and icon when it runs, not when it is registered.
        // Those fields are assigned a few lines further down in init, so they are set before any
        // pull can fire it.
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                String userId = SpUtil.getInstance().getStringValue("userId");
                String token = SpUtil.getInstance().getStringValue("token");
                // Both stored credentials must be non-empty before a request is sent. If either is
                // missing, the spinner is stopped at once in the else branch.
                if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
                    App.setToken(token);
                    App.setUser_id(userId);
                    RetrofitManager.getInstance("").getUserInfo(SpUtil.getInstance().getStringValue("userId"), SpUtil.getInstance().getStringValue("token"), new Consumer<UserInfo>() {
                        @Override
                        public void accept(UserInfo userInfo) throws Exception {
                            // A code other than 0 leaves App and every view unchanged, but the
                            // spinner is still stopped below.
                            if (userInfo.getData().getCode() == 0) {
                                App.setUserInfo(userInfo);
                                // The display name falls back to user_name when the nickname is
                                // null or empty. For example, nickname "" and user_name "u1" shows
                                // "u1".
                                if (TextUtils.isEmpty(userInfo.getData().getInfo().get(0).getNickname())) {
                                    name.setText(userInfo.getData().getInfo().get(0).getUser_name());
                                } else {
                                    name.setText(userInfo.getData().getInfo().get(0).getNickname());
                                }
                                // vip 0 shows the non-member label with an "open now" prompt, or
                                // hides the label when isFormal is true. Any other vip value makes
                                // the label visible again and shows the annual-member text with a
                                // "renew" prompt.
                                if (userInfo.getData().getInfo().get(0).getVip() == 0) {
                                    if (isFormal) {
                                        login.setVisibility(View.GONE);
                                    }
                                    login.setText("非会员");
                                    tip.setText("立即开通");
                                } else {
                                    login.setVisibility(View.VISIBLE);
                                    login.setText("年费会员");
                                    tip.setText("立即续费");
                                }
                                if (userInfo.getData().getInfo().get(0).getVip() != 0) {
                                    // Date reads end_time as milliseconds since the epoch. When
                                    // vip is 0, the date view keeps whatever text it already had.
                                    date.setText("到期时间：" + CommonUtils.simpleDateFormat.format(new Date(userInfo.getData().getInfo().get(0).getEnd_time())));
                                }
                                Glide.with(mContext)
                                        .load(userInfo.getData().getInfo().get(0).getAvatar())
                                        .into(icon);
                            }
                            // Runs for every server response, successful or not, so the pull
                            // indicator never stays spinning after a reply.
                            refresh.finishRefresh();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Network or parse failures only show a toast and stop the spinner.
                            // The cached user in App is left as it was.
                            ToastUtil.show("服务器错误");
                            refresh.finishRefresh();
                        }
                    });
                } else {
                    refresh.finishRefresh();
                }
            }
        });
        tip = findViewById(R.id.tip);
        icon = findViewById(R.id.icon);
        name = findViewById(R.id.name);
        login = findViewById(R.id.login);
        // Uses the user cached in App, without a network call. When it is null, the layout's
        // default texts and avatar stay in place.
        UserInfo userInfo = App.getUserInfo();
        if (userInfo != null) {
            if (TextUtils.isEmpty(userInfo.getData().getInfo().get(0).getNickname())) {
                name.setText(userInfo.getData().getInfo().get(0).getUser_name());
            } else {
                name.setText(userInfo.getData().getInfo().get(0).getNickname());
            }
            if (userInfo.getData().getInfo().get(0).getVip() == 0) {
                if (isFormal) {
                    login.setVisibility(View.GONE);
                }
                login.setText("非会员");
                tip.setText("立即开通");
            } else {
                // Unlike the network paths, this branch does not touch the label's visibility.
                login.setText("年费会员");
                tip.setText("立即续费");
            }
            // Here the expiry line appears only for vip == 1. Pull-to-refresh and the login and
            // refresh events show it for any non-zero vip.
            if (userInfo.getData().getInfo().get(0).getVip() == 1) {
                date.setText("到期时间：" + CommonUtils.simpleDateFormat.format(new Date(userInfo.getData().getInfo().get(0).getEnd_time())));
            }
            Glide.with(mContext)
                    .load(userInfo.getData().getInfo().get(0).getAvatar())
                    .into(icon);
        }
    }

    @Override
    public void onClick(View view) {
        // Several branches use return instead of break when a precondition fails. Both end the
        // method, so the effect is the same.
        switch (view.getId()) {
            case R.id.rl_settings:
                mContext.startActivity(new Intent(mContext, SettingsActivity.class));
                break;
            case R.id.rl_qq:
                AppConfigBean configBean = App.getConfigBean();
                if (configBean == null) {
                    return;
                }
                String key = configBean.getData().getInfo().get(0).getJoin_qq();
                if (TextUtils.isEmpty(key)) {
                    return;
                }
                CommonUtils.joinQQGroup(mContext, key);
                break;
            case R.id.ll_login:
                // Whether the user counts as logged out is decided only by the name label's
                // trimmed text matching this literal. Any other text, including a real user name,
                // opens the user info screen.
                if ("立即登录".equals(name.getText().toString().trim())) {
                    mContext.startActivity(new Intent(mContext, MobLoginActivity.class));
                } else {
                    mContext.startActivity(new Intent(mContext, UserInfoActivity.class));
                }
                break;
            case R.id.rl_about:
                AppConfigBean config = App.getConfigBean();
                if (config == null) {
                    return;
                }
                // An empty about_us opens the built-in About screen, and a non-empty value is
                // opened as a web page. A missing config does nothing at all.
                String aboutUs = config.getData().getInfo().get(0).getAbout_us();
                if (TextUtils.isEmpty(aboutUs)) {
                    mContext.startActivity(new Intent(mContext, AboutActivity.class));
                } else {
                    WebViewActivity.forward(mContext, aboutUs);
                }
                break;
            case R.id.rl_feedback:
                if (App.getUserInfo() == null) {
                    mContext.startActivity(new Intent(mContext, MobLoginActivity.class));
                } else {
                    mContext.startActivity(new Intent(mContext, FeedbackActivity.class));
                }
                break;
            case R.id.rl_vip:
                if (App.getUserInfo() == null) {
                    mContext.startActivity(new Intent(mContext, MobLoginActivity.class));
                } else {
                    mContext.startActivity(new Intent(mContext, VipCardActivity.class));
                }
                break;
            case R.id.rl_server:
                AppConfigBean configBean1 = App.getConfigBean();
                if (configBean1 == null) {
                    return;
                }
                // The order of checks matters. A missing config does nothing, a missing user goes
                // to login, and only then is an empty service URL ignored.
                if (App.getUserInfo() == null) {
                    mContext.startActivity(new Intent(mContext, MobLoginActivity.class));
                    return;
                }
                String server_url = configBean1.getData().getInfo().get(0).getService_url();
                if (TextUtils.isEmpty(server_url)) {
                    return;
                }
                String mobile = String.valueOf(App.getUserInfo().getData().getInfo().get(0).getId());
                String nickname = Uri.encode(App.getUserInfo().getData().getInfo().get(0).getUser_name());
                // The mobile parameter carries the numeric user id, and the nickname parameter
                // carries the URI-encoded user_name. For example, id 42 and user_name "a b" append
                // "?&mobile=42&nickname=a%20b" to the service URL.
                WebViewActivity.forward(mContext, server_url + "?&mobile=" + mobile + "&nickname=" + nickname);
                break;
            case R.id.rl_invitation:
                AppConfigBean configBean2 = App.getConfigBean();
                if (configBean2 == null) {
                    return;
                }
                String shareString = "快捷文字识别，高精度识别，快人一步。" + configBean2.getData().getInfo().get(0).getDownload();
                // The share text is built before this check, but nothing is shared when the
                // download link is null or empty.
                if (TextUtils.isEmpty(configBean2.getData().getInfo().get(0).getDownload())) {
                    return;
                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                //设置分享主题
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "分享至");
                //设置分享内容
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareString);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(Intent.createChooser(shareIntent, "分享至"));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here ends the registration made in init, after which the event handlers no
        // longer run.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        LogUtils.e(mTag, "onLogoutEvent");
        name.setText(WordUtil.getString(R.string.login));
        login.setText(WordUtil.getString(R.string.login_tip));
        login.setVisibility(View.VISIBLE);
        icon.setImageResource(R.mipmap.portrait_default);
        date.setText("尊享多项特权   随心转换");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        LogUtils.e(mTag, "onLoginEvent");
        String userId = SpUtil.getInstance().getStringValue("userId");
        String token = SpUtil.getInstance().getStringValue("token");
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
            App.setToken(token);
            App.setUser_id(userId);
            RetrofitManager.getInstance("").getUserInfo(SpUtil.getInstance().getStringValue("userId"), SpUtil.getInstance().getStringValue("token"), new Consumer<UserInfo>() {
                @Override
                public void accept(UserInfo userInfo) throws Exception {
                    if (userInfo.getData().getCode() == 0) {
                        App.setUserInfo(userInfo);
                        if (TextUtils.isEmpty(userInfo.getData().getInfo().get(0).getNickname())) {
                            name.setText(userInfo.getData().getInfo().get(0).getUser_name());
                        } else {
                            name.setText(userInfo.getData().getInfo().get(0).getNickname());
                        }
                        if (userInfo.getData().getInfo().get(0).getVip() == 0) {
                            if (isFormal) {
                                login.setVisibility(View.GONE);
                            }
                            login.setText("非会员");
                            tip.setText("立即开通");
                        } else {
                            login.setVisibility(View.VISIBLE);
                            login.setText("年费会员");
                            tip.setText("立即续费");
                        }
                        if (userInfo.getData().getInfo().get(0).getVip() != 0) {
                            date.setText("到期时间：" + CommonUtils.simpleDateFormat.format(new Date(userInfo.getData().getInfo().get(0).getEnd_time())));
                        }
                        Glide.with(mContext)
                                .load(userInfo.getData().getInfo().get(0).getAvatar())
                                .into(icon);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    ToastUtil.show("服务器错误");
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUserInfoEvent(RefreshUserInfoEvent event) {
        LogUtils.e(mTag, "onRefreshUserInfoEvent");
        String userId = SpUtil.getInstance().getStringValue("userId");
        String token = SpUtil.getInstance().getStringValue("token");
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
            App.setToken(token);
            App.setUser_id(userId);
            RetrofitManager.getInstance("").getUserInfo(SpUtil.getInstance().getStringValue("userId"), SpUtil.getInstance().getStringValue("token"), new Consumer<UserInfo>() {
                @Override
                public void accept(UserInfo userInfo) throws Exception {
                    if (userInfo.getData().getCode() == 0) {
                        App.setUserInfo(userInfo);
                        if (TextUtils.isEmpty(userInfo.getData().getInfo().get(0).getNickname())) {
                            name.setText(userInfo.getData().getInfo().get(0).getUser_name());
                        } else {
                            name.setText(userInfo.getData().getInfo().get(0).getNickname());
                        }
                        if (userInfo.getData().getInfo().get(0).getVip() == 0) {
                            if (isFormal) {
                                login.setVisibility(View.GONE);
                            }
                            login.setText("非会员");
                            tip.setText("立即开通");
                        } else {
                            login.setVisibility(View.VISIBLE);
                            login.setText("年费会员");
                            tip.setText("立即续费");
                        }
                        if (userInfo.getData().getInfo().get(0).getVip() != 0) {
                            date.setText("到期时间：" + CommonUtils.simpleDateFormat.format(new Date(userInfo.getData().getInfo().get(0).getEnd_time())));
                        }
                        Glide.with(mContext)
                                .load(userInfo.getData().getInfo().get(0).getAvatar())
                                .into(icon);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    ToastUtil.show("服务器错误");
                }
            });
        }
    }
}
