/*
 * Shows the avatar, nickname and account name from the user info cached in App, if there is any.
 * Tapping the nickname row opens EditNameDialogFragment, and the chosen name is sent through
 * updateFields. On success the profile is fetched again with the stored id and token, cached in
 * App, shown again, and announced with RefreshUserInfoEvent. The progress dialog shown for the
 * update stays up through that reload.
 */
package com.dallerel.ocr.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dallerel.ocr.App;
import com.dallerel.ocr.R;
import com.dallerel.ocr.bean.UpdateFieldsBean;
import com.dallerel.ocr.bean.UserInfo;
import com.dallerel.ocr.common.AbsActivity;
import com.dallerel.ocr.dialog.EditNameDialogFragment;
import com.dallerel.ocr.event.RefreshUserInfoEvent;
import com.dallerel.ocr.network.RetrofitManager;
import com.dallerel.ocr.utils.ToastUtil;
import com.google.gson.JsonObject;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人资料：头像、昵称、账号，可修改昵称
 */
public class UserInfoActivity extends AbsActivity {
    private ImageView avatar;
    private TextView nickname;
    private TextView user_name;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void main() {
        super.main();
        setTitle("个人资料");
        avatar = findViewById(R.id.avatar);
        nickname = findViewById(R.id.nickname);
        user_name = findViewById(R.id.user_name);
        findViewById(R.id.rl_nickname).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditNameDialogFragment editNameDialogFragment = new EditNameDialogFragment();
                editNameDialogFragment.setOnRenameClickListener(new EditNameDialogFragment.OnRenameClickListener() {
                    @Override
                    public void onRenameClick(String newName) {
                        updateNickname(newName);
                    }
                });
                editNameDialogFragment.show(getSupportFragmentManager(), "EditNameDialogFragment");
            }
        });
        // Without cached info the views keep their layout defaults and nothing is fetched.
        if (App.getUserInfo() != null) {
            showUserInfo(App.getUserInfo());
        }
    }

    private void showUserInfo(UserInfo userInfo) {
        // Only the first entry of the info list is displayed.
        UserInfo.InfoBean info = userInfo.getData().getInfo().get(0);
        nickname.setText(info.getNickname());
        user_name.setText(info.getUser_name());
        // Glide loads the avatar URL asynchronously into the image view.
        Glide.with(mContext).load(info.getAvatar()).into(avatar);
    }

    private void updateNickname(String newName) {
        // Gson serialises the field map; for example, the name "Tom" is sent as
        // {"nickname":"Tom"}, with any quotes in the name escaped.
        JsonObject fields = new JsonObject();
        fields.addProperty("nickname", newName);
        pd.setMessage("提交中");
        pd.show();
        RetrofitManager.getInstance("").updateFields(fields.toString(), new Consumer<UpdateFieldsBean>() {
            @Override
            public void accept(UpdateFieldsBean updateFieldsBean) throws Exception {
                // The server's message is shown whether the update succeeded or not.
                ToastUtil.show(updateFieldsBean.getData().getMsg());
                if (updateFieldsBean.getData().getCode() == 0) {
                    // The dialog is left up here; loadUserInfo dismisses it in either of its
                    // callbacks.
                    loadUserInfo();
                } else {
                    pd.dismiss();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                pd.dismiss();
                ToastUtil.show("服务器错误");
            }
        });
    }

    /**
     * 改名后重新取资料，并通知"我的"页刷新
     */
    private void loadUserInfo() {
        // Uses the user id and token held in App, which LoginActivity set at login.
        RetrofitManager.getInstance("").getUserInfo(App.getUser_id(), App.getToken(), new Consumer<UserInfo>() {
            @Override
            public void accept(UserInfo userInfo) throws Exception {
                pd.dismiss();
                if (userInfo.getData().getCode() == 0) {
                    App.setUserInfo(userInfo);
                    showUserInfo(userInfo);
                    // Posted after App.setUserInfo, so a subscriber that reads App gets the new
                    // nickname.
                    EventBus.getDefault().post(new RefreshUserInfoEvent());
                } else {
                    ToastUtil.show(userInfo.getData().getMsg());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                pd.dismiss();
                ToastUtil.show("服务器错误");
            }
        });
    }
}
