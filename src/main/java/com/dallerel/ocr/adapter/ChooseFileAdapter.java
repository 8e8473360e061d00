/*
 * Shows a list of files, one row each with the file name and an icon chosen from the title string
 * given at construction. The first row also shows that title as a header above its file. Rows read
 * the list handed to the constructor or to setData, and a tap passes the tapped file and its
 * current position to the listener.
 */
package com.dallerel.ocr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dallerel.ocr.R;
import com.dallerel.ocr.common.OnItemClickListener;

import java.io.File;
import java.util.List;

/**
 * 说明：文件选择列表
 */

public class ChooseFileAdapter extends RecyclerView.Adapter<ChooseFileAdapter.ViewHolder> {
    private Context context;
    /**
     * The adapter keeps a reference to the caller's list, not a copy, and getItemCount, each bind
     * and each click read it directly.
     */
    private List<File> fileList;//数据源
    /**
     * The adapter keeps this title and every row reads it: the first row shows it as a header, and
     * the holder's setData picks the file icon from it.
     */
    private String mTitle;
    /**
     * While this is null, taps on rows are ignored.
     */
    public OnItemClickListener onItemClickListener;

    /**
     * 构造函数
     */
    public ChooseFileAdapter(List<File> fileList, Context context, String title) {
        this.context = context;
        this.fileList = fileList;
        mTitle = title;
    }

    /**
     * 设置子项点击事件
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * 设定数据源
     */
    public void setData(List<File> fileList) {
        // Replacing the list and calling notifyDataSetChanged rebinds every row, so the header
        // moves onto whatever file is now first.
        this.fileList = fileList;
        notifyDataSetChanged();
    }

    /**
     * 创建UI视图对象
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // The parent is passed so the row's layout params resolve against it, and attach is false
        // because RecyclerView adds the row itself.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_choose_file, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 绑定UI对象
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.setData(fileList.get(position), position);
        // The else branch matters because holders are recycled: a holder that once showed row 0
        // and is reused lower down would otherwise keep its header visible.
        if (position == 0) {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(mTitle);
        } else {
            holder.title.setVisibility(View.GONE);
        }
    }

    /**
     * 列表总数
     */
    @Override
    public int getItemCount() {
        // The header lives inside row 0 and is not an extra row, so the count is exactly the
        // number of files.
        return fileList.size();
    }

    /**
     * 标题头Item
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {
        public HeadViewHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * Each inflated row looks up its views once here and keeps them for every later bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView date;
        private View line;
        private TextView name;
        private TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            icon =  itemView.findViewById(R.id.icon);
            date =  itemView.findViewById(R.id.date);
            line =  itemView.findViewById(R.id.line);
            name =  itemView.findViewById(R.id.name);
            title =  itemView.findViewById(R.id.title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // The position is read when the click happens, not when the row was bound,
                        // so the file passed matches the row's current place in the list; a row
                        // being changed or animated has none.
                        onItemClickListener.onItemClick(fileList.get(getAdapterPosition()),getAdapterPosition());
                    }
                }
            });
        }

        public void setData(File file, int position) {
            name.setText(file.getName());
            // The icon follows the list's title, not the file's own extension; any other title,
            // including null, gets the PDF icon.
            if ("Word文档".equals(mTitle)) {
                icon.setImageResource(R.mipmap.file_word);
            } else if ("Excel文档".equals(mTitle)) {
                icon.setImageResource(R.mipmap.file_excel);
            } else {
                icon.setImageResource(R.mipmap.file_pdf);
            }
        }
    }
}
