/*
 * Shows VipListBean rows in a RecyclerView. onCreateViewHolder inflates item_rv_vip_tool,
 * onBindViewHolder fills each row from the bean at that position, and each ViewHolder forwards
 * taps to the adapter's OnItemClickListener. The list field is shared by bind and getItemCount,
 * and setData replaces it.
 */
package com.dallerel.ocr.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallerel.ocr.R;
import com.dallerel.ocr.bean.VipListBean;

import java.util.List;

public class VipToolsAdapter extends RecyclerView.Adapter<VipToolsAdapter.ViewHolder> {
    /**
     * The list is held by reference, not copied; getItemCount calls size() on it, so it must be
     * non-null before the view asks for items.
     */
    private List<VipListBean> mList;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public VipToolsAdapter(Context context,List<VipListBean> list){
        this.mList = list;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = mLayoutInflater.inflate(R.layout.item_rv_vip_tool,parent,false);
        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.name.setText(mList.get(position).getName());
        // Both branches set the icon visibility and the count text because a recycled holder keeps
        // the previous row's state; a holder reused from a supported row would otherwise still
        // show "1次".
        if (mList.get(position).isSupport() == true){
            //可用
            holder.icon.setVisibility(View.GONE);
            holder.freeCount.setText("1次");
        }else{
            //不可用
            holder.icon.setVisibility(View.VISIBLE);
            holder.freeCount.setText("");
        }
   // Even positions (0, 2) get #F6F6F6 and odd ones (1, 3) get white; the colour is set on every
   // bind for the same recycling reason.
   if (position % 2 == 0) {
           holder.itemView.setBackgroundColor(Color.parseColor("#F6F6F6"));
   } else {
           holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
   }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Every visible row rebinds, but edits made inside the old list without calling this are not
     * announced.
     */
    public void setData(List<VipListBean> mList){
        this.mList = mList;
        notifyDataSetChanged();
    }

    /**
     * Non-static, so a tap reads whatever listener the adapter holds at that moment, including one
     * set after the holder was created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView name;
        ImageView icon;
        TextView freeCount;
        TextView vipCount;

        ViewHolder(View view){
            super(view);
            icon = view.findViewById(R.id.icon);
            name = view.findViewById(R.id.name);
            freeCount = view.findViewById(R.id.image_view1);
            vipCount = view.findViewById(R.id.image_view2);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps are dropped.
            if (onItemClickListener != null){
                onItemClickListener.itemOnClick(getPosition());
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        public  void itemOnClick(int position);
    }

}
