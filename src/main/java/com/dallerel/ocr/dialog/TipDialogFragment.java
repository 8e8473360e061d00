/*
 * Two-button dialog that reports the user's choice as a boolean: either button closes it, and the
 * listener then gets true only for btn_ok. Because it cannot be cancelled, pressing a button is
 * the only way the user can close it.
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
 * 首次启动时的用户协议和隐私政策提示：同意回调 true，不同意回调 false
 */
public class TipDialogFragment extends DialogFragment implements View.OnClickListener {

    public interface OnZhuxiaoClickListener {
        void onZhuxiaoClick(boolean isOk);
    }

    private OnZhuxiaoClickListener mOnZhuxiaoClickListener;

    public void setOnZhuxiaoClickListener(OnZhuxiaoClickListener onZhuxiaoClickListener) {
        mOnZhuxiaoClickListener = onZhuxiaoClickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user has to answer with one of the two buttons.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_tip, container, false);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_ok).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than btn_ok, which here means btn_cancel, yields false; the
        // dialog is dismissed before the listener runs.
        dismiss();
        if (mOnZhuxiaoClickListener != null) {
            mOnZhuxiaoClickListener.onZhuxiaoClick(v.getId() == R.id.btn_ok);
        }
    }
}
