/*
 * Dialog with a title, a text field, and cancel and confirm buttons. The title can be set before
 * or after the view exists: setTitle stores it and, once onCreateView has found titleView, also
 * writes it straight to the view. Confirm closes the dialog and hands the trimmed text to the
 * listener; cancel only closes it.
 */
package com.dallerel.ocr.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dallerel.ocr.R;

/**
 * 说明：输入名称的弹窗（重命名、保存时起名）
 */
public class EditNameDialogFragment extends DialogFragment implements View.OnClickListener {

    private OnRenameClickListener mOnRenameClickListener;
    private String mTitle;
    private TextView titleView;
    private EditText name;

    public interface OnRenameClickListener {
        void onRenameClick(String newName);
    }

    public void setOnRenameClickListener(OnRenameClickListener onRenameClickListener) {
        mOnRenameClickListener = onRenameClickListener;
    }

    /**
     * May be called after show(): the title is kept and set once the view exists.
     */
    public void setTitle(String title) {
        mTitle = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_edit_name, container, false);
        titleView = view.findViewById(R.id.title);
        name = view.findViewById(R.id.name);
        // Skipped when no title was set, leaving the layout's own text.
        if (mTitle != null) {
            titleView.setText(mTitle);
        }
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // The dialog closes before the callback runs; no check is made on the text, so a
                // blank entry reaches the listener as an empty string.
                dismiss();
                if (mOnRenameClickListener != null) {
                    mOnRenameClickListener.onRenameClick(name.getText().toString().trim());
                }
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }
}
