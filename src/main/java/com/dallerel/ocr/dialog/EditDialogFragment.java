/*
 * Dialog that lists the strings from setData in a vertical RecyclerView through EditAdapter,
 * handing the adapter both the click listener and the dialog itself. Both setters must be called
 * before the view is created, since onCreateView reads the fields only once.
 */
package com.dallerel.ocr.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dallerel.ocr.R;
import com.dallerel.ocr.adapter.EditAdapter;
import com.dallerel.ocr.common.OnItemClickListener;

import java.util.List;

/**
 * 说明：功能菜单弹窗，点一项后关闭
 */
public class EditDialogFragment extends DialogFragment {

    private List<String> mList;
    private OnItemClickListener mOnItemClickListener;

    public void setData(List<String> list) {
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must itself be a RecyclerView, or this cast fails.
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.dialog_edit, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        EditAdapter editAdapter = new EditAdapter(mList, getContext());
        editAdapter.setOnItemClickListener(mOnItemClickListener, this);
        recyclerView.setAdapter(editAdapter);
        return recyclerView;
    }
}
