/*
 * Asks for a file name using the rename dialog's layout, overriding its title. Confirm closes the
 * dialog and passes the trimmed name to the listener only when it is non-empty; cancel just closes
 * it.
 */
package com.dallerel.ocr.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dallerel.ocr.R;
import com.dallerel.ocr.utils.ToastUtil;

/**
 * 说明：保存文件时输入文件名（不含扩展名）的弹窗
 */
public class FileNameDialogFragment extends DialogFragment implements View.OnClickListener {

    private OnRenameClickListener mOnRenameClickListener;
    private EditText name;

    public interface OnRenameClickListener {
        void onRenameClick(String rename);
    }

    public void setOnRenameClickListener(OnRenameClickListener onRenameClickListener) {
        mOnRenameClickListener = onRenameClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses dialog_edit_name, so that layout must keep the title, name, cancel and confirm
        // ids.
        View view = inflater.inflate(R.layout.dialog_edit_name, container, false);
        ((TextView) view.findViewById(R.id.title)).setText("文件名");
        name = view.findViewById(R.id.name);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                String rename = name.getText().toString().trim();
                // Whitespace-only input trims to empty, so a toast asks for a name and the dialog
                // stays open for another try.
                if (TextUtils.isEmpty(rename)) {
                    ToastUtil.show("请输入文件名");
                    return;
                }
                // Dismissed before the callback, so the listener runs with the dialog already
                // closing.
                dismiss();
                if (mOnRenameClickListener != null) {
                    mOnRenameClickListener.onRenameClick(rename);
                }
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }
}
