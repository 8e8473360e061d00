package com.dallerel.ocr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallerel.ocr.R;
import com.dallerel.ocr.custom.AutoLocateHorizontalView;

import java.util.List;

/**
 * Names in the certificate strip (menu). The item the picker has selected is drawn in blue; a tap
 * scrolls an item to the centre, which selects it.
 */
public class MenuAdapter2 extends RecyclerView.Adapter<MenuAdapter2.ViewHolder> {
    private Context mContext;
    private List<String> mList;
    private AutoLocateHorizontalView mRecyclerView;

    public MenuAdapter2(Context context, List<String> list, AutoLocateHorizontalView recyclerView) {
        this.mContext = context;
        this.mList = list;
        this.mRecyclerView = recyclerView;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(mContext).inflate(R.layout.item_camera_menu2, parent, false);
        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.name.setText(mList.get(position));
        if (position == mRecyclerView.getSelectPos()) {
            holder.name.setTextColor(mContext.getResources().getColor(R.color.color_3377FE));
        } else {
            holder.name.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.moveToPosition(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_camera_menu);
        }
    }
}
