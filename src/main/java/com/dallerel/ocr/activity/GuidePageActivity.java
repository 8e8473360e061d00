/*
 * Builds one full-screen page for each entry in images, stretching the image with FIT_XY and
 * centring a white caption from texts over it, and hands the pages to ViewPagerAdapter. A
 * page-change listener shows the start button only on the last page. Tapping the button stores
 * "guide" as true, opens MainActivity and finishes, so Back does not return to the guide.
 */
package com.dallerel.ocr.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dallerel.ocr.R;
import com.dallerel.ocr.adapter.ViewPagerAdapter;
import com.dallerel.ocr.common.AbsActivity;
import com.dallerel.ocr.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动的引导页：几页介绍，最后一页点“立即体验”记下 "guide" 并进入首页
 */
public class GuidePageActivity extends AbsActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    private Button mBtnStart;
    private List<FrameLayout> mViewList;
    /**
     * images and texts are parallel arrays read by the same index; texts needs at least as many
     * entries as images, or the page loop throws.
     */
    private int[] images = {R.mipmap.guide_1, R.mipmap.guide_2, R.mipmap.guide_3};
    private String[] texts = {"拍图识字  高精度识别", "证件扫描  一拍即得", "文档转换  随心转换"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide_page;
    }

    @Override
    protected void main() {
        super.main();
        mViewPager = findViewById(R.id.viewpager);
        mBtnStart = findViewById(R.id.btn_start);
        mBtnStart.setOnClickListener(this);
        mViewList = new ArrayList<>();
        for (int i = 0; i < images.length; i++) {
            FrameLayout fl = new FrameLayout(mContext);
            fl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(images[i]);
            fl.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView textView = new TextView(mContext);
            textView.setText(texts[i]);
            // The size is in sp, the default unit of setTextSize(float).
            textView.setTextSize(22);
            textView.setTextColor(getResources().getColor(R.color.white));
            fl.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            mViewList.add(fl);
        }
        mViewPager.setAdapter(new ViewPagerAdapter(mViewList));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // With three pages, only position 2 shows the button. The listener runs only on page
            // changes, so what the first page shows depends on the button's visibility in the
            // layout.
            @Override
            public void onPageSelected(int position) {
                // The start button shows on the last page only.
                mBtnStart.setVisibility(position == mViewList.size() - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_start) {
            // SplashActivity opens the main screen directly once "guide" is set.
            SpUtil.getInstance().setBooleanValue("guide", true);
            startActivity(new Intent(mContext, MainActivity.class));
            // Removes the guide from the back stack once MainActivity is started.
            finish();
        }
    }
}
