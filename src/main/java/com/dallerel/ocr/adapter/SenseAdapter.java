/*
 * Lists names from a String array and keeps the tapped position as the selection, drawn blue while
 * the others stay white. A tap stores the position, rebinds every item so the old highlight
 * clears, then hands the position to the listener if one is set. EffectAdapter reuses this
 * behaviour.
 */
package com.dallerel.ocr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallerel.ocr.R;

/**
 * Horizontal list of scene modes (Constants.senseArr); the position is the CONTROL_SCENE_MODE
 * value. The tapped item is drawn in blue and its position goes to the listener.
 */
public class SenseAdapter extends RecyclerView.Adapter<SenseAdapter.ViewHolder> {
    private Context mContext;
    private String[] mList;
    /**
     * -1 matches no position, so nothing is highlighted before the first tap.
     */
    private int mSelected = -1;
    private SenseOnItemClickListener mListener;

    public interface SenseOnItemClickListener {
        void itemOnClick(int position);
    }

    public SenseAdapter(Context context, String[] list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setSenseOnItemClickListener(SenseOnItemClickListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(mContext).inflate(R.layout.item_camera_mode, parent, false);
        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.name.setText(mList[position]);
        if (position == mSelected) {
            holder.name.setTextColor(mContext.getResources().getColor(R.color.color_3377FE));
        } else {
            holder.name.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read from the holder at tap time, so the stored index matches the item's current
                // position.
                mSelected = holder.getAdapterPosition();
                // A full rebind is what repaints the previously selected item white.
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.itemOnClick(mSelected);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_camera_mode);
        }
    }
}
