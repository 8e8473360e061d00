/*
 * Settings screen that shows the app version and cache size and handles rows for clearing the
 * cache, opening the user and privacy agreements, logging out, checking for upgrades and closing
 * the account. Logout and a successful account closure run the same sign-out steps: they clear the
 * token, user id and user info in App, blank the stored "userId" and "token" values, post a
 * LogoutEvent and finish. The agreement links come from the config that SplashActivity stores in
 * App. Account closure calls the server only after the user confirms in ZhuxiaoDialogFragment.
 */
package com.dallerel.ocr.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dallerel.ocr.App;
import com.dallerel.ocr.R;
import com.dallerel.ocr.bean.CloseAccountBean;
import com.dallerel.ocr.common.AbsActivity;
import com.dallerel.ocr.dialog.ZhuxiaoDialogFragment;
import com.dallerel.ocr.event.LogoutEvent;
import com.dallerel.ocr.network.RetrofitManager;
import com.dallerel.ocr.utils.CommonUtils;
import com.dallerel.ocr.utils.SpUtil;
import com.dallerel.ocr.utils.ToastUtil;
import com.tencent.bugly.beta.Beta;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public class SettingsActivity extends AbsActivity implements View.OnClickListener {

    private TextView version;
    private View ll_logout;
    /**
     * Refreshed after a cache clear so it shows the size that is left.
     */
    private TextView cache_size;
    private View rl_zhuxiao;

    @Override
    protected void main() {
        super.main();
        setTitle("设置");
        version = findViewById(R.id.version);
        ll_logout = findViewById(R.id.ll_logout);
        cache_size = findViewById(R.id.cache_size);

        version.setText(CommonUtils.getVersionName(mContext));
        cache_size.setText(CommonUtils.getTotalCacheSize(mContext));

        rl_zhuxiao = findViewById(R.id.rl_zhuxiao);
        rl_zhuxiao.setOnClickListener(this);
        findViewById(R.id.rl_clear_cache).setOnClickListener(this);
        findViewById(R.id.rl_user_agreement).setOnClickListener(this);
        findViewById(R.id.rl_privacy_agreement).setOnClickListener(this);
        findViewById(R.id.rl_logout).setOnClickListener(this);
        findViewById(R.id.rl_version).setOnClickListener(this);
        // The logout and close-account rows show only when a token, a user id and user info are
        // all present; if any one is missing, both rows are hidden.
        if (TextUtils.isEmpty(App.getToken()) || TextUtils.isEmpty(App.getUser_id()) || App.getUserInfo() == null) {
            ll_logout.setVisibility(View.GONE);
            rl_zhuxiao.setVisibility(View.GONE);
        } else {
            ll_logout.setVisibility(View.VISIBLE);
            rl_zhuxiao.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_clear_cache:
                CommonUtils.clearAllCache(mContext);
                ToastUtil.show("清除成功");
                // The size is read again after clearing rather than set to zero, so the label
                // shows whatever getTotalCacheSize reports afterwards.
                cache_size.setText(CommonUtils.getTotalCacheSize(mContext));
                break;
            case R.id.rl_user_agreement://用户协议
                // The config is null when SplashActivity's fetch failed or returned a non-zero
                // code, and then the row does nothing. Only the first info entry is read.
                if (App.getConfigBean() == null) return;
                String user_agreement = App.getConfigBean().getData().getInfo().get(0).getUser_agreement();
                if (TextUtils.isEmpty(user_agreement)) return;
                WebViewActivity.forward(mContext, user_agreement);
                break;
            case R.id.rl_privacy_agreement://隐私协议
                if (App.getConfigBean() == null) return;
                String privacy_agreement = App.getConfigBean().getData().getInfo().get(0).getPrivacy_agreement();
                if (TextUtils.isEmpty(privacy_agreement)) return;
                WebViewActivity.forward(mContext, privacy_agreement);
                break;
            case R.id.rl_logout:
                // Only the token is checked here, while the visibility rule in main also needs a
                // user id and user info.
                if (TextUtils.isEmpty(App.getToken())) {
                    ToastUtil.show("当前未登录");
                    return;
                }
                App.setToken(null);
                App.setUser_id(null);
                App.setUserInfo(null);
                // The stored values are overwritten with empty strings rather than removed.
                SpUtil.getInstance().setStringValue("userId", "");
                SpUtil.getInstance().setStringValue("token", "");
                ToastUtil.show("登出成功");
                // Ends the Umeng analytics account profile; the account-closure path does not make
                // this call.
                MobclickAgent.onProfileSignOff();
                // Posted so that subscribers elsewhere can react to the sign-out before this
                // screen closes.
                EventBus.getDefault().post(new LogoutEvent());
                finish();
                break;
            case R.id.rl_version:
                // Asks Bugly's Beta module to check for an app upgrade.
                Beta.checkUpgrade();
                break;
            case R.id.rl_zhuxiao:
                ZhuxiaoDialogFragment zhuxiaoDialogFragment = new ZhuxiaoDialogFragment();
                zhuxiaoDialogFragment.setOnZhuxiaoClickListener(new ZhuxiaoDialogFragment.OnZhuxiaoClickListener() {
                    @Override
                    public void onZhuxiaoClick() {

                        // Runs only after the dialog reports a confirm click. The first consumer
                        // takes the server response and the second takes any request error, which
                        // shows a server-error toast.
                        RetrofitManager.getInstance("").closeAccount(new Consumer<CloseAccountBean>() {
                            @Override
                            public void accept(CloseAccountBean closeAccountBean) throws Exception {
                                // Code 0 means the account was closed; any other code shows the
                                // server's message and keeps the user signed in.
                                if (closeAccountBean.getData().getCode() == 0) {
                                    App.setToken(null);
                                    App.setUser_id(null);
                                    App.setUserInfo(null);
                                    SpUtil.getInstance().setStringValue("userId", "");
                                    SpUtil.getInstance().setStringValue("token", "");
                                    ToastUtil.show("注销成功");
                                    EventBus.getDefault().post(new LogoutEvent());
                                    // SettingsActivity.this is needed because this code runs
                                    // inside nested anonymous classes.
                                    SettingsActivity.this.finish();
                                } else {
                                    ToastUtil.show(closeAccountBean.getData().getMsg());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ToastUtil.show("服务器错误");
                            }
                        });
                    }
                });
                zhuxiaoDialogFragment.show(getSupportFragmentManager(), "ZhuxiaoDialogFragment");
                break;
        }
    }
}
