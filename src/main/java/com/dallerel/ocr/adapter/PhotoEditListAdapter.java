/*
 * Shows a document's photo files through Glide, followed by one trailing add cell, so the item
 * count is always the file count plus one. Every cell, the add cell included, reports taps by
 * position to an optional listener. A listener can tell the add cell apart because its position
 * equals the list size. setData swaps in a new list and rebinds all cells.
 */
package com.dallerel.ocr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dallerel.ocr.R;

import java.io.File;
import java.util.List;

/**
 * 说明：文档的图片列表，最后一格为添加图片
 */

public class PhotoEditListAdapter extends RecyclerView.Adapter<PhotoEditListAdapter.ViewHolder> {

    private List<File> mList;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private FileOnItemClickListener fileOnItemClickListener;

    public interface FileOnItemClickListener {
        void itemOnClick(int position);
    }

    public PhotoEditListAdapter(Context context, List<File> list) {
        mList = list;
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
    }

    public void setFileOnItemClickListener(FileOnItemClickListener fileOnItemClickListener) {
        this.fileOnItemClickListener = fileOnItemClickListener;
    }

    /**
     * Replaces the list reference and rebinds every cell, the add cell included.
     */
    public void setData(List<File> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_photo_edit, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The cell after the last photo is the add cell.
        if (position == mList.size()) {
            // Clearing cancels any pending load and drops a photo left in a recycled holder, so
            // the add cell never shows a stale image.
            Glide.with(mContext).clear(holder.image);
            holder.add.setVisibility(View.VISIBLE);
        } else {
            // Recycled holders may come from the add cell, so the add label is hidden again here.
            holder.add.setVisibility(View.GONE);
            Glide.with(mContext).load(mList.get(position)).into(holder.image);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives a count of 1: only the add cell.
        return mList.size() + 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView add;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            add = itemView.findViewById(R.id.add);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fileOnItemClickListener != null) {
                        // May pass RecyclerView.NO_POSITION (-1) if the holder is not bound at tap
                        // time.
                        fileOnItemClickListener.itemOnClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}
