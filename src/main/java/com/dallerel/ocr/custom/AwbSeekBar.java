/*
 * Maps the bar's 0 to 8000 progress onto 2000 to 10000 kelvin by adding MIN_KELVIN, and reports
 * the result to its single listener only for changes the user makes.
 */
package com.dallerel.ocr.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * White-balance bar: its progress is a colour temperature from 2000 K to 10000 K, handed to the
 * listener whenever the user moves it.
 */
public class AwbSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    public static final int MIN_KELVIN = 2000;
    public static final int MAX_KELVIN = 10000;

    public interface OnAwbSeekBarChangeListener {
        void onAwbChanged(int kelvin);
    }

    private OnAwbSeekBarChangeListener mOnAwbSeekBarChangeListener;

    public AwbSeekBar(Context context) {
        this(context, null);
    }

    public AwbSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public AwbSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The bar works in offsets from MIN_KELVIN, so its maximum is the span of the range.
        setMax(MAX_KELVIN - MIN_KELVIN);
        // Starts at progress 3500, which is 5500 K; this is set in the constructor and is not
        // reported, because it does not come from the user.
        setProgress(5500 - MIN_KELVIN);
        setOnSeekBarChangeListener(this);
    }

    public void setmOnAwbSeekBarChangeListener(OnAwbSeekBarChangeListener listener) {
        mOnAwbSeekBarChangeListener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic setProgress calls are not reported; a drag to progress 1200 reports 3200 K.
        if (fromUser && mOnAwbSeekBarChangeListener != null) {
            mOnAwbSeekBarChangeListener.onAwbChanged(MIN_KELVIN + progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
