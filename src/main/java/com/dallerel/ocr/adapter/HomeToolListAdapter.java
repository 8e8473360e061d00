/*
 * Fills a RecyclerView with tools, binding each ToolListBean's icon resource and name into one
 * cell, and reports taps by adapter position to an optional listener. The list is held by
 * reference, so changes the caller makes to it show only after the adapter is notified. Each
 * ViewHolder registers its own click handler once, when it is created, so the position is read at
 * tap time rather than captured at bind time.
 */
package com.dallerel.ocr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallerel.ocr.R;
import com.dallerel.ocr.bean.ToolListBean;

import java.util.List;

/**
 * 说明：工具列表，每格一个图标和名称
 */

public class HomeToolListAdapter extends RecyclerView.Adapter<HomeToolListAdapter.ViewHolder> {

    private List<ToolListBean> mList;
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void itemOnClick(int position);
    }

    public HomeToolListAdapter(Context context, List<ToolListBean> list) {
        // Kept by reference, not copied, so later edits to the caller's list are what getItemCount
        // and onBindViewHolder see.
        mList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_rv_home_tool, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.icon.setImageResource(mList.get(position).getResId());
        holder.name.setText(mList.get(position).getNamg());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView icon;
        TextView name;

        ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            name = view.findViewById(R.id.name);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps are ignored.
            if (onItemClickListener != null) {
                // Read at tap time so the index stays correct after items move; RecyclerView may
                // return NO_POSITION (-1) while an update is pending.
                onItemClickListener.itemOnClick(getAdapterPosition());
            }
        }
    }
}
