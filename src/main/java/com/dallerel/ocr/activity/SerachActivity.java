/*
 * Lists the files in the app's external files directory that pass MyFileFilter, narrows them by
 * name as the user types, and opens a tapped entry. main reads the directory once into mList. The
 * TextWatcher rebuilds serachList from mList on every edit and hands it to the shared
 * FileListAdapter. The click listener maps an adapter position back into whichever list is on
 * screen. A file whose name ends in "pdf" opens in the MuPDF viewer, a folder opens
 * PhotoListActivity, and anything else goes to the TBS viewer.
 */
package com.dallerel.ocr.activity;

import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltalix.library.fileviewer.FileViewer;
import com.weltalix.library.fileviewer.tbs.TBSFileViewActivity;
import com.dallerel.ocr.R;
import com.dallerel.ocr.adapter.FileListAdapter;
import com.dallerel.ocr.bean.FileListBean;
import com.dallerel.ocr.common.AbsActivity;
import com.dallerel.ocr.common.MyFileFilter;
import com.dallerel.ocr.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SerachActivity extends AbsActivity implements View.OnClickListener {
    private RecyclerView recyclerview;
    /**
     * Holds every listed file in directory order; it is filled once in main and only read
     * afterwards.
     */
    private List<FileListBean> mList;
    private FileListAdapter fileListAdapter;
    private EditText serach;
    /**
     * Holds the result of the latest filter pass. It stays empty until the first edit, and the
     * click listener reads an empty list as meaning the full list is showing.
     */
    private List<FileListBean> serachList;

    @Override
    protected void main() {
        super.main();
        recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        findViewById(R.id.cancel).setOnClickListener(this);
        File filesDir = new File(mContext.getExternalFilesDir(null) + "");
        // listFiles returns null when the directory cannot be read; files then stays null and the
        // list is left empty.
        File[] files = filesDir.listFiles(new MyFileFilter());

        serach = findViewById(R.id.serach);
        serach.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing first makes each edit filter the whole of mList again, so deleting "b"
                // from "ab" brings back every match for "a".
                serachList.clear();
                for (FileListBean fileListBean : mList) {
                    // Matching is a case-sensitive substring test on the trimmed query. An empty
                    // or all-space query matches every name, because any string contains "".
                    if (fileListBean.getFil().getName().contains(serach.getText().toString().trim())) {
                        serachList.add(fileListBean);
                    }
                }
                fileListAdapter.setData(serachList);
            }
        });

        // The lists are created after the watcher is registered; the watcher reads them only once
        // the user edits the text.
        mList = new ArrayList<>();
        serachList = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                FileListBean fileListBean = new FileListBean();
                fileListBean.setFil(file);
                mList.add(fileListBean);
            }
        }
        LogUtils.e(mList.size() + "");
        fileListAdapter = new FileListAdapter(mContext, mList);
        recyclerview.setAdapter(fileListAdapter);
        fileListAdapter.setFileOnItemClickListener(new FileListAdapter.FileOnItemClickListener() {
            @Override
            public void itemOnClick(int position) {
                // After any edit the adapter shows serachList, so positions index into it; while
                // serachList is still empty they index into mList.
                FileListBean item = (serachList.isEmpty() ? mList : serachList).get(position);
                File fil = item.getFil();
                LogUtils.e("FileViewHolder", mContext.getExternalFilesDir(null) + "/" + fil.getName());
                LogUtils.e("FileViewHolder", fil.getPath() + "");
                // Any file whose name ends in "pdf" goes to the PDF viewer, a folder to the photo
                // list. "a.PDF" falls through to TBS.
                if (fil.getName().endsWith("pdf") && !fil.isDirectory()) {
                    // The path is rebuilt from the external files dir and the bare name. It names
                    // the same file, because the list was read from that directory.
                    startMuPDFActivityWithFile(mContext.getExternalFilesDir(null) + "/" + fil.getName() + "");
                } else if (fil.isDirectory()) {
                    PhotoListActivity.startPhotoListActivity(mContext, fil.getPath());
                } else {
                    TBSFileViewActivity.viewFile(mContext, mContext.getExternalFilesDir(null) + "/" + fil.getName() + "");
                }
            }
        });
    }

    public void startMuPDFActivityWithFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            Toast.makeText(mContext, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = Uri.fromFile(file);

        FileViewer.startMuPDFActivityByUri(mContext, uri);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_serach;
    }

    @Override
    public void onClick(View v) {
        // cancel is the only view this listener is attached to, so a click here closes the screen.
        if (v.getId() == R.id.cancel) {
            finish();
        }
    }
}
