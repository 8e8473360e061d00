/*
 * Base for view holders that inflate a layout from getLayoutId into a detached view and then run
 * init, both inside the constructor. Callers attach the view with addToParent. They may also tie
 * the holder to an AbsActivity's lifecycle with subscribeActivityLifeCycle, after which overriding
 * the empty lifecycle hooks takes effect.
 */
package com.dallerel.ocr.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallerel.ocr.interfaces.LifeCycleListener;

public abstract class AbsViewHolder implements LifeCycleListener {

    protected Context mContext;
    protected String mTag = getClass().getSimpleName();
    protected ViewGroup mParentView;
    protected View mContentView;

    public AbsViewHolder(Context context, ViewGroup parentView) {
        mContext = context;
        mParentView = parentView;
        // Inflated with attachToRoot false, so the parent only supplies layout params; the view
        // joins the parent only in addToParent.
        mContentView = LayoutInflater.from(context).inflate(getLayoutId(), parentView, false);
        // Runs from the superclass constructor, so subclass field initializers have not run yet
        // when init executes.
        init();
    }

    protected abstract int getLayoutId();

    public abstract void init();

    protected <T extends View> T findViewById(int id) {
        return mContentView.findViewById(id);
    }

    public View getContentView() {
        return mContentView;
    }

    public void addToParent() {
        if (mParentView != null && mContentView != null) {
            mParentView.addView(mContentView);
        }
    }

    /**
     * 跟随 Activity 的生命周期
     */
    public void subscribeActivityLifeCycle() {
        if (mContext instanceof AbsActivity) {
            ((AbsActivity) mContext).addLifeCycleListener(this);
        }
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onReStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}
