/*
 * Lists saved text, PDF, Excel and Word files and photo folders, each row with a type icon, a
 * label, a count or type text and the time last modified. It also offers a selection mode with
 * checkboxes. The selected flag is kept on each FileListBean: checkbox changes write it back,
 * recount the selected rows and tell MainActivity whether everything is selected. selectedAll and
 * noSelectedAll set every flag and redraw, and deleteFile removes the flagged entries from disk
 * and from the list. A tap reports the row's position, while a long press only signals that it
 * happened.
 */
package com.dallerel.ocr.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dallerel.ocr.R;
import com.dallerel.ocr.activity.MainActivity;
import com.dallerel.ocr.bean.FileListBean;
import com.dallerel.ocr.utils.BitmapUtils;
import com.dallerel.ocr.utils.CommonUtils;
import com.dallerel.ocr.utils.FileUtils;
import com.dallerel.ocr.utils.LogUtils;

import java.io.File;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 说明：文件列表
 */

public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.ViewHolder> {

    private List<FileListBean> mList;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Read at each bind to show or hide the checkbox.
     */
    private boolean showSelect;

    /**
     * The number of selected rows, counted from the list whenever a box changes (a rebind's setChecked
     * changes boxes too). When it equals the list size, the activity is told that everything is selected.
     */
    private int selected;
    private FileOnItemClickListener fileOnItemClickListener;
    private FileOnItemLongClickListener fileOnItemLongClickListener;

    /**
     * Receives the tapped row's position.
     */
    public interface FileOnItemClickListener {
        void itemOnClick(int position);

    }

    /**
     * Carries no position and only signals that a long press happened.
     */
    public interface FileOnItemLongClickListener {
        void itemOnLongClick();
    }

    public FileListAdapter(Context context, List<FileListBean> list) {
        super();
        mList = list;
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
    }

    public void setShowSelect(boolean showSelect) {
        this.showSelect = showSelect;
        // Leaving selection mode clears every flag, so hidden boxes keep no stale selection, and
        // the redraw then hides each row's box.
        if (!showSelect) {
            noSelectedAll();
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_rv_file, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A name ending in "isphoto" marks a photo folder. The label drops that suffix, the count
        // is the number of entries in the folder, and the thumbnail is decoded from the first
        // entry at about 147x86 dp.
        // A reused holder may still show another folder's picture; only photo folders set one.
        holder.icon.setImageDrawable(null);
        if (mList.get(position).getFil().getName().endsWith("isphoto")) {
            // lastIndexOf strips only the final suffix, so for example "Receiptsisphoto" becomes
            // "Receipts".
            holder.name.setText(mList.get(position).getFil().getName().substring(0, mList.get(position).getFil().getName().lastIndexOf("isphoto")));
            File[] files = mList.get(position).getFil().listFiles();
            // listFiles returns null when the path is not a directory or cannot be read, and the
            // row then shows 0.
            holder.num.setText("图片数量：" + (files != null ? files.length : 0));
            if (files != null && files.length > 0) {
                // Dp2Px turns the 147x86 dp target into pixels for the decoder.
                Bitmap bitmap = BitmapUtils.decodeFile(files[0].getPath(), CommonUtils.Dp2Px(147), CommonUtils.Dp2Px(86));
                holder.icon.setImageBitmap(bitmap);
            } else {
                holder.icon.setImageResource(R.mipmap.home_scanner_default);
            }
            holder.type_icon.setImageResource(R.mipmap.home_list_type_photo);
        } else if (mList.get(position).getFil().getName().endsWith(".txt")) {
            String fileName = mList.get(position).getFil().getName();
            // For example, "notes.txt" is shown as "notes".
            holder.name.setText(fileName.substring(0, fileName.lastIndexOf(".txt")));
            holder.type_icon.setImageResource(R.mipmap.home_list_type_text);
            holder.num.setText("文本");
        } else {
            if (mList.get(position).getFil().getName().endsWith(".pdf")) {
                holder.type_icon.setImageResource(R.mipmap.home_list_type_pdf);
                holder.num.setText("Pdf文档");
            } else if (mList.get(position).getFil().getName().endsWith(".xls")) {
                holder.type_icon.setImageResource(R.mipmap.home_list_type_excel);
                holder.num.setText("Excel文档");
            } else if (mList.get(position).getFil().getName().endsWith(".doc")) {
                holder.type_icon.setImageResource(R.mipmap.home_list_type_word);
                holder.num.setText("Word文档");
            }
            // Unlike text files, these rows keep the extension in their label, for example
            // "report.pdf".
            holder.name.setText(mList.get(position).getFil().getName());

        }

        long lastModified = mList.get(position).getFil().lastModified();
        // lastModified is in milliseconds since the epoch and is formatted with the shared
        // simpleDateFormat.
        holder.time.setText(CommonUtils.simpleDateFormat.format(new Date(lastModified)));

        // The listener is attached before setChecked below, so that call also runs it whenever it
        // changes the box's state; selected is counted again from the list each time.
        holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtils.e("zt", "onCheckedChanged:" + isChecked);
                // Checking a box tells the activity only when the count reaches the list size (for
                // example 3 of 3), while unchecking any box always clears the activity's
                // select-all state.
                if (isChecked) {
                    mList.get(position).setSelected(true);
                    selected = countSelected();
                    if (selected == mList.size()) {
                        ((MainActivity) mContext).setSelectAllChecked(true);
                    }

                } else {
                    mList.get(position).setSelected(false);
                    selected = countSelected();
                    ((MainActivity) mContext).setSelectAllChecked(false);
                }
                LogUtils.e("zt", "mList.get(position):" + mList.get(position).isSelected());
            }
        });
        // setChecked runs the listener only when it actually changes the box's state.
        if (mList.get(position).isSelected()) {
            holder.cb.setChecked(true);
        } else {
            holder.cb.setChecked(false);
        }
        if (showSelect) {
            holder.cb.setVisibility(View.VISIBLE);
        } else {
            holder.cb.setVisibility(View.GONE);
        }
    }

    /**
     * Walks the whole list each time, so the result is correct no matter which rows are on screen.
     */
    private int countSelected() {
        int count = 0;
        for (FileListBean fileListBean : mList) {
            if (fileListBean.isSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Removal goes through the iterator, so the list can shrink while it is being walked, and each
     * entry leaves the list whatever FileUtils.delete does on disk.
     */
    public void deleteFile() {
        for (Iterator<FileListBean> it = mList.iterator(); it.hasNext(); ) {
            FileListBean value = it.next();
            File file = value.getFil();
            LogUtils.e("zt", "delete" + value.isSelected());
            if (value.isSelected()) {
                FileUtils.delete(file.getPath());
                it.remove();
                LogUtils.e("zt", "mList:" + mList.size());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * A null or empty list does nothing and skips the redraw. Otherwise rebinding checks every
     * box, which runs the listener, brings the count up to the list size and tells the activity
     * that all rows are selected.
     */
    public void selectedAll() {
        if (mList != null && mList.size() != 0) {
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setSelected(true);
            }
            LogUtils.e("zt", "selectedAll");
            notifyDataSetChanged();
        }
    }

    /**
     * Rebinding then unchecks each box, and each change clears the activity's select-all state.
     */
    public void noSelectedAll() {
        if (mList != null && mList.size() != 0) {
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setSelected(false);
            }
            notifyDataSetChanged();
        }
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setData(List<FileListBean> mList) {
        // selected is not reset here and is counted again only on the next checkbox change.
        this.mList = mList;
        notifyDataSetChanged();
    }

    public void setFileOnItemClickListener(FileOnItemClickListener fileOnItemClickListener) {
        this.fileOnItemClickListener = fileOnItemClickListener;
    }

    public void setFileOnItemLongClickListener(FileOnItemLongClickListener fileOnItemLongClickListener) {
        this.fileOnItemLongClickListener = fileOnItemLongClickListener;
    }

    /**
     * The whole row is the target for both taps and long presses.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ImageView icon, type_icon;
        CheckBox cb;
        TextView name;
        TextView time;
        TextView num;


        ViewHolder(View view) {
            super(view);
            type_icon = view.findViewById(R.id.type_icon);
            icon = view.findViewById(R.id.icon);
            cb = view.findViewById(R.id.cb);
            name = view.findViewById(R.id.text_view);
            time = view.findViewById(R.id.time);
            num = view.findViewById(R.id.num);

            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (fileOnItemClickListener != null) {
                // The position is read at tap time rather than taken from the bind.
                fileOnItemClickListener.itemOnClick(getPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (fileOnItemLongClickListener != null) {
                fileOnItemLongClickListener.itemOnLongClick();
            }
            // Returning true consumes the long press, so a normal tap is not also delivered after
            // it.
            return true;
        }
    }
}
