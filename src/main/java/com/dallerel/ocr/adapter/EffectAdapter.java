package com.dallerel.ocr.adapter;

import android.content.Context;

/**
 * Horizontal list of colour effects (Constants.effectArr), drawn as the scene list. The tapped item
 * is drawn in blue and its position goes to the listener.
 */
public class EffectAdapter extends SenseAdapter {

    public interface EffectOnItemClickListener {
        void itemOnClick(int position);
    }

    public EffectAdapter(Context context, String[] list) {
        super(context, list);
    }

    public void setEffectOnItemClickListener(final EffectOnItemClickListener listener) {
        setSenseOnItemClickListener(new SenseOnItemClickListener() {
            @Override
            public void itemOnClick(int position) {
                listener.itemOnClick(position);
            }
        });
    }
}
