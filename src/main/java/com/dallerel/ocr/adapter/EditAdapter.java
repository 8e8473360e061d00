/*
 * Shows a list of menu strings, one row each, with a divider under every row but the last. A tap
 * passes the row's text and position to the listener and then dismisses the dialog that was
 * registered with that listener. The rows come from the list given to the constructor or to
 * setData.
 */
package com.dallerel.ocr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dallerel.ocr.R;
import com.dallerel.ocr.common.OnItemClickListener;

import java.util.List;

/**
 * 说明：功能菜单
 */

public class EditAdapter extends RecyclerView.Adapter<EditAdapter.ViewHolder> {

    private  Context context;

    private List<String> items;//数据源

    public OnItemClickListener onItemClickListener;

    /**
     * The dialog is set only together with the listener and is closed after each handled tap.
     */
    private DialogFragment dialogFragment;

    /**
     * 构造函数
     */
    public EditAdapter(List<String> items, Context context) {
        this.context = context;
        this.items = items;
    }

    /**
     * 设置子项点击事件
     */
    public void setOnItemClickListener(OnItemClickListener listener,DialogFragment dialog) {
        // The click handler dismisses this dialog whenever a listener is set, so the two are
        // stored together.
        onItemClickListener = listener;
        dialogFragment = dialog;
    }

    /**
     * 设定数据源
     */
    public void setData(List<String> items) {
        this.items = items;
        // This rebinds every row, so the divider is recomputed for the new last row.
        notifyDataSetChanged();
    }

    /**
     * 创建UI视图对象
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_edit, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 绑定UI对象
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.setData(items.get(position),position);
    }

    /**
     * 列表总数
     */
    @Override
    public int getItemCount() {
        return items.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        private View line;
        private TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            line = itemView.findViewById(R.id.line);
            name = itemView.findViewById(R.id.name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The listener runs first, and the dialog is closed only after it returns.
                        onItemClickListener.onItemClick(items.get(getAdapterPosition()),getAdapterPosition());
                        dialogFragment.dismiss();
                    }
                }
            });
        }

        public void setData(String text,int position) {
            name.setText(text);
            // For example, with 3 items, row 2 hides its divider while rows 0 and 1 show it; the
            // else branch restores the divider on a recycled holder.
            if(position == items.size()-1){
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
        }
    }

}
