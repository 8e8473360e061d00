/*
 * Confirmation dialog with cancel and confirm buttons: cancel only closes it, while confirm closes
 * it and then calls the listener, which takes no arguments. With no listener set, confirm just
 * closes the dialog.
 */
package com.dallerel.ocr.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dallerel.ocr.R;

/**
 * 注销账号前的确认框
 */
public class ZhuxiaoDialogFragment extends DialogFragment implements View.OnClickListener {

    public interface OnZhuxiaoClickListener {
        void onZhuxiaoClick();
    }

    private OnZhuxiaoClickListener mOnZhuxiaoClickListener;

    public void setOnZhuxiaoClickListener(OnZhuxiaoClickListener onZhuxiaoClickListener) {
        mOnZhuxiaoClickListener = onZhuxiaoClickListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_zhuxiao, container, false);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only these two ids are handled; closing by the back key or an outside tap, which this
        // dialog does not block, never reaches the listener.
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                dismiss();
                if (mOnZhuxiaoClickListener != null) {
                    mOnZhuxiaoClickListener.onZhuxiaoClick();
                }
                break;
        }
    }
}
