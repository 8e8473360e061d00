/*
 * TextView that counts down from a given number of interval units, ticking once per unit on a
 * main-thread Handler. startCountDown sets the remaining count and shows the first value. Each run
 * of mTick decrements the count and either reschedules itself through showRemaining or restores
 * the normal text and reports finish. The builder-style setters configure text, format, unit,
 * clickability and listeners. While mCounting is true, clicks can be swallowed and setNormalText
 * defers its text until the end.
 */
package com.dallerel.ocr.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 倒计时按钮：startCountDown 后显示 前缀 + 剩余时间 + 后缀，结束后恢复普通文字
 */
public class CountdownTextView extends AppCompatTextView {

    public interface OnCountDownStartListener {
        void onStart();
    }

    public interface OnCountDownTickListener {
        void onTick(long time);
    }

    public interface OnCountDownFinishListener {
        void onFinish();
    }

    /**
     * Bound to the main looper, so every tick and its setText run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mNormalText = "";
    private String mCountDownPrefix = "";
    private String mCountDownSuffix = "";
    private boolean mCloseKeepCountDown;
    private boolean mCountDownClickable;
    private boolean mShowFormatTime;
    private TimeUnit mIntervalUnit = TimeUnit.SECONDS;
    private OnCountDownStartListener mStartListener;
    private OnCountDownTickListener mTickListener;
    private OnCountDownFinishListener mFinishListener;
    /**
     * Units still to go; mCounting is true from startCountDown until this reaches zero or the view
     * is detached without keep-counting.
     */
    private long mRemaining;
    private boolean mCounting;

    /**
     * With startCountDown(3) the view shows 3, then 2 after one unit, then 1. On the next tick 0
     * is not shown: the normal text returns and onFinish fires.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mRemaining--;
            if (mRemaining <= 0) {
                mCounting = false;
                setText(mNormalText);
                if (mFinishListener != null) {
                    mFinishListener.onFinish();
                }
            } else {
                showRemaining();
            }
        }
    };

    public CountdownTextView(Context context) {
        super(context);
    }

    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CountdownTextView setNormalText(String normalText) {
        mNormalText = normalText;
        // While counting, the text is only stored; mTick shows it when the count ends.
        if (!mCounting) {
            setText(normalText);
        }
        return this;
    }

    public CountdownTextView setCountDownText(String prefix, String suffix) {
        mCountDownPrefix = prefix;
        mCountDownSuffix = suffix;
        return this;
    }

    /**
     * true：离开页面时倒计时继续走；false：离开页面即停止
     */
    public CountdownTextView setCloseKeepCountDown(boolean closeKeepCountDown) {
        mCloseKeepCountDown = closeKeepCountDown;
        return this;
    }

    /**
     * 倒计时过程中能否点击
     */
    public CountdownTextView setCountDownClickable(boolean countDownClickable) {
        mCountDownClickable = countDownClickable;
        return this;
    }

    /**
     * true 时剩余时间显示为 mm:ss 或 HH:mm:ss，false 时显示为数字
     */
    public CountdownTextView setShowFormatTime(boolean showFormatTime) {
        mShowFormatTime = showFormatTime;
        return this;
    }

    public CountdownTextView setIntervalUnit(TimeUnit intervalUnit) {
        mIntervalUnit = intervalUnit;
        return this;
    }

    public CountdownTextView setOnCountDownStartListener(OnCountDownStartListener listener) {
        mStartListener = listener;
        return this;
    }

    public CountdownTextView setOnCountDownTickListener(OnCountDownTickListener listener) {
        mTickListener = listener;
        return this;
    }

    public CountdownTextView setOnCountDownFinishListener(OnCountDownFinishListener listener) {
        mFinishListener = listener;
        return this;
    }

    @Override
    public void setOnClickListener(final OnClickListener l) {
        // Wraps the given listener so the check reads mCounting at click time; a null listener
        // clears the click handler.
        super.setOnClickListener(l == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCounting && !mCountDownClickable) {
                    return;
                }
                l.onClick(v);
            }
        });
    }

    /**
     * 开始倒计时，time 的单位见 setIntervalUnit
     */
    public void startCountDown(long time) {
        // Clears any pending tick first so a restart never leaves two chains running; a
        // non-positive time then returns having only cancelled it.
        mHandler.removeCallbacks(mTick);
        if (time <= 0) {
            return;
        }
        mRemaining = time;
        mCounting = true;
        if (mStartListener != null) {
            mStartListener.onStart();
        }
        showRemaining();
    }

    private void showRemaining() {
        setText(mCountDownPrefix + format(mRemaining) + mCountDownSuffix);
        if (mTickListener != null) {
            mTickListener.onTick(mRemaining);
        }
        // One tick per interval unit: TimeUnit.SECONDS waits 1000 ms, MILLISECONDS only 1 ms.
        mHandler.postDelayed(mTick, mIntervalUnit.toMillis(1));
    }

    private String format(long time) {
        if (!mShowFormatTime) {
            return String.valueOf(time);
        }
        // Converts to whole seconds before splitting: 3725 s gives 01:02:05 and 125 s gives 02:05.
        // Sub-second units are truncated, so 1500 ms shows 00:01.
        long seconds = mIntervalUnit.toSeconds(time);
        if (seconds >= 3600) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unless keep-counting is set, detaching cancels the tick, so no finish callback fires.
        if (!mCloseKeepCountDown) {
            mHandler.removeCallbacks(mTick);
            mCounting = false;
        }
    }
}
