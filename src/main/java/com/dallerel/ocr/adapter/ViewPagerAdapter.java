package com.dallerel.ocr.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 说明：ViewPager 的页面适配器，每页是列表里的一个 FrameLayout
 */

public class ViewPagerAdapter extends PagerAdapter {

    private List<FrameLayout> mViewList;

    /**
     * The list is held by reference: after the caller adds or removes pages, notifyDataSetChanged
     * shows the change.
     */
    public ViewPagerAdapter(List<FrameLayout> list) {
        mViewList = list;
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        FrameLayout view = mViewList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * A page removed from the list is dropped; the others move to their new index.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = mViewList.indexOf(object);
        return index == -1 ? POSITION_NONE : index;
    }
}
