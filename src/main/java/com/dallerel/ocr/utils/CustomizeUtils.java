/*
 * Defines the look of the SecVerify one-key login page. customizeUi returns a UiSettings that sets
 * the background, logo, phone number, login button, hidden checkbox and agreement line, and it
 * reads the user-agreement URL from the app config at call time. buildCustomViews makes four
 * TextViews for the same page: a title, a subtitle, an other-login link and a tourist-login
 * button. Each has a fixed id that a caller can match on. The two methods share no state and can
 * be called in either order.
 */
package com.dallerel.ocr.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mob.secverify.datatype.UiSettings;
import com.mob.tools.utils.ResHelper;
import com.dallerel.ocr.App;
import com.dallerel.ocr.R;

import java.util.ArrayList;
import java.util.List;

public class CustomizeUtils {

    /**
     * Builds a fresh UiSettings on every call, so the agreement URL reflects App.getConfigBean()
     * at that moment. If the config is still null, the link gets an empty URL until this is called
     * again. When the config is present, its data must hold at least one info entry, because
     * get(0) runs unguarded.
     */
    public static UiSettings customizeUi() {
        // Arguments taken from R.dimen, R.color, R.drawable, R.string and R.mipmap are resource
        // ids. Plain numbers such as 230, 40 and 180 are raw values, which the inline comments
        // mark as dp.
        return new UiSettings.Builder()
                .setAgreementUncheckHintType(0)
                .setBackgroundImgId(R.mipmap.bg_mob_login)//背景图片
                .setNavColorId(R.color.white)       //控制bar的颜色
                .setNavTransparent(true)   //去除bar的颜色直接使用背景图 如果存在的话
                .setNavHidden(true)        //是否隐藏EGTitleBar
                .setNavCloseImgHidden(false)//是否隐藏EGTitleBar上左侧关闭按钮
                .setLogoImgId(R.mipmap.ic_launcher)//logo的icon
                .setLogoOffsetY(R.dimen.sec_verify_demo_common_100)//logo顶部偏移量
                .setLogoHidden(false)//logo隐藏
                .setLogoWidth(R.dimen.sec_verify_demo_common_80)//logo宽度
                .setLogoHeight(R.dimen.sec_verify_demo_common_80)//logo高度
                .setNumberColorId(R.color.black)//手机号码颜色
                .setNumberBold(true)//手机号码设置粗体
                .setNumberOffsetY(R.dimen.sec_verify_demo_common_185)//运营商认证页号码偏移量
                .setNumberSizeId(R.dimen.sec_verify_demo_text_size_14s)
                .setSwitchAccColorId(R.color.sec_verify_demo_text_color_blue)//切换账号字体颜色
                .setSwitchAccTextSize(R.dimen.sec_verify_demo_text_size_s)//切换账号字体大小
                .setSwitchAccHidden(true)//切换账号隐藏
                .setSwitchAccOffsetBottomY(50)//切换账号底部偏移量
                .setSloganHidden(true)//设置运营商的slogan隐藏/显示，false：显示
                .setLoginBtnOffsetY(R.dimen.sec_verify_demo_common_200)//登录按钮偏移
                .setLoginBtnImgId(R.drawable.bg_comm_sumbit)//登录按钮背景
                .setLoginBtnTextId(R.string.sec_verify_demo_one_key_login)//登录按钮文字
                .setLoginBtnTextBold(true)//登录按钮文字粗体
                .setLoginBtnTextColorId(R.color.white)//登录按钮字体颜色
                .setLoginBtnTextSize(R.dimen.sec_verify_demo_text_size_14s)//登录按钮字体大小
                .setLoginBtnWidth(230)//登录按钮宽 dp
                .setLoginBtnHeight(40)//登录按钮高
                .setAgreementOffsetBottomY(R.dimen.sec_verify_demo_text_size_m)//隐私协议栏底部偏移量
                .setCheckboxHidden(true) //隐藏 协议框
                .setCheckboxDefaultState(true)//协议前的勾选框是否默认勾选
                .setAgreementHidden(false) //协议按钮 显示
                .setCusAgreementNameId1("《隐私条款》") //自定义协议1
                .setCusAgreementUrl1(App.getConfigBean() == null ? "" : App.getConfigBean().getData().getInfo().get(0).getUser_agreement())
                .setCusAgreementColor1(R.color.color_3377FE)//自定义协议1字体颜色
                .setAgreementGravityLeft(true) //协议居左
                .setAgreementBaseTextColorId(R.color.black) //协议默认字体颜色
                .setAgreementOffsetX(R.dimen.sec_verify_demo_common_50) //左间距
                .setAgreementOffsetRightX(R.dimen.sec_verify_demo_common_50) //右间距
                .setSloganTextSize(R.dimen.sec_verify_demo_text_size_xs) //slogan字号
                .setSloganOffsetY(180) //偏移 dp
                .setSloganTextColor(R.color.sec_verify_demo_text_color_common_gray) //slogan字体颜色
                .setImmersiveTheme(true) //沉浸式主题
                .setImmersiveStatusTextColorBlack(true) //状态栏字体颜色 沉浸式主题下
                .setStartActivityTransitionAnim(R.anim.translate_in, R.anim.translate_out) //转场动画
                .setFinishActivityTransitionAnim(R.anim.translate_in, R.anim.translate_out)
                .setAgreementUncheckHintText("请阅读并勾选隐私协议")
                .setAgreementTextStart("登录即确认已满18岁并同意")
                .setAgreementTextEnd("。")
                .setAgreementCmccText("《用户协议》")
                .setAgreementCuccText("《用户协议》")
                .setAgreementCtccText("《用户协议》")
                .setCusAgreementUrl1(App.getConfigBean() != null ? App.getConfigBean().getData().getInfo().get(0).getUser_agreement() : "")
                .setAgreementColorId(R.color.sec_verify_demo_text_color_blue)//协议字体颜色
                .setAgreementOffsetX(80)//协议布局左偏移量
                .setAgreementOffsetRightX(80)//协议布局右偏移量
                .build();
    }

    /**
     * 设置自定义控件
     */
    public static List<View> buildCustomViews(final Context context) {
        // Returns the extra views in the order otherLoginView, tourisView, titleView, subtitleView.
        // All of them use RelativeLayout.LayoutParams, so they only lay out as intended inside a
        // RelativeLayout parent.
        final TextView titleView = new TextView(context);
        // A fixed id lets code that holds the list or the page find this view again.
        titleView.setId(R.id.customized_view_tip1);
        titleView.setText("快捷文字识别");
        // setTextSize(float) takes sp, so 18 scales with the user's font-size setting.
        titleView.setTextSize(18);
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleView.setTextColor(context.getResources().getColor(R.color.black));
        titleView.setGravity(Gravity.CENTER);
        titleView.setCompoundDrawablePadding(ResHelper.dipToPx(context, 15));
        // The WRAP_CONTENT arguments are overwritten just below, so the title is a fixed 230 x 40
        // dp box. For example, dipToPx turns 40 dp into 120 px on a density-3 screen.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.height = ResHelper.dipToPx(context, 40);
        titleParams.width = ResHelper.dipToPx(context, 230);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Only CENTER_HORIZONTAL is set, so topMargin counts from the parent's top. The title box
        // spans 190 to 230 dp and, with centred gravity, its text sits at about 210 dp.
        titleParams.topMargin = ResHelper.dipToPx(context, 190);
        titleView.setLayoutParams(titleParams);

        final TextView subtitleView = new TextView(context);
        subtitleView.setId(R.id.customized_view_tip2);
        subtitleView.setText("让办公更快捷");
        subtitleView.setTextSize(12);
        subtitleView.setTextColor(context.getResources().getColor(R.color.black));
        subtitleView.setGravity(Gravity.CENTER);
        subtitleView.setCompoundDrawablePadding(ResHelper.dipToPx(context, 15));
        RelativeLayout.LayoutParams subtitleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        subtitleParams.height = ResHelper.dipToPx(context, 40);
        subtitleParams.width = ResHelper.dipToPx(context, 220);
        subtitleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The subtitle box spans 220 to 260 dp and overlaps the title box by 10 dp. Because both
        // texts are centred, the two lines stay about 30 dp apart (210 against 240).
        subtitleParams.topMargin = ResHelper.dipToPx(context, 220);
        subtitleView.setLayoutParams(subtitleParams);

        final TextView otherLoginView = new TextView(context);
        otherLoginView.setId(R.id.customized_view_id);
        otherLoginView.setText("其他方式登录");
        otherLoginView.setTextSize(14);
        // A six-digit hex colour is parsed as fully opaque RGB.
        otherLoginView.setTextColor(Color.parseColor("#737773"));
        otherLoginView.setGravity(Gravity.CENTER);
        otherLoginView.setCompoundDrawablePadding(ResHelper.dipToPx(context, 15));
        RelativeLayout.LayoutParams otherLoginParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        otherLoginParams.height = ResHelper.dipToPx(context, 40);
        otherLoginParams.width = ResHelper.dipToPx(context, 230);
        otherLoginParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // At 380 dp from the top this link sits well below the subtitle. The login button's offset
        // comes from a dimen resource in customizeUi, so the gap between the button and this link
        // depends on that resource's value.
        otherLoginParams.topMargin = ResHelper.dipToPx(context, 380);
        otherLoginView.setLayoutParams(otherLoginParams);

        final TextView tourisView = new TextView(context);
        tourisView.setId(R.id.tou_view_id);
        tourisView.setText("游客登录");
        tourisView.setTextSize(14);
        tourisView.setTextColor(context.getResources().getColor(R.color.white));
        tourisView.setGravity(Gravity.CENTER);
        // Unlike the other three views, the tourist view gets a drawable background and white
        // text, so it reads as a button.
        tourisView.setBackgroundResource(R.drawable.sec_verify_other_bac);
        RelativeLayout.LayoutParams touParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        touParams.height = ResHelper.dipToPx(context, 28);
        touParams.width = ResHelper.dipToPx(context, 82);
        // ALIGN_PARENT_RIGHT together with rightMargin pins it 20 dp in from the right edge and 31
        // dp from the top, making an 82 x 28 dp chip in the top corner.
        touParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        touParams.rightMargin = ResHelper.dipToPx(context, 20);
        touParams.topMargin = ResHelper.dipToPx(context, 31);
        tourisView.setLayoutParams(touParams);


        List<View> viewList = new ArrayList<View>();
        viewList.add(otherLoginView);
        viewList.add(tourisView);
        viewList.add(titleView);
        viewList.add(subtitleView);

        // Each call creates new views. A View can have only one parent, so a list already attached
        // to one page cannot be added to another.
        return viewList;

    }


}
