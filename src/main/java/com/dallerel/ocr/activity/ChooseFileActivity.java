/*
 * Lets the user pick a document and returns it to the caller. A worker task walks the external
 * storage root and then the app's external files dir, sorting files by extension into three local
 * lists. The UI thread then appends those to the field lists that back three adapters and
 * refreshes them, while the progress dialog pd covers the whole scan. A single click listener is
 * shared by the three lists.
 */
package com.dallerel.ocr.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dallerel.ocr.R;
import com.dallerel.ocr.adapter.ChooseFileAdapter;
import com.dallerel.ocr.common.AbsActivity;
import com.dallerel.ocr.common.OnItemClickListener;
import com.dallerel.ocr.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the Word (.doc), Excel (.xls) and PDF files found in the device's storage and the app's
 * files dir, and gives the chosen one back to the caller as the result's data Uri.
 */
public class ChooseFileActivity extends AbsActivity {

    /**
     * Backing lists handed to the adapters in initList; they are filled in place and never
     * reassigned, so the adapters keep seeing the same objects.
     */
    private List<File> wordList = new ArrayList<>();
    private List<File> excelList = new ArrayList<>();
    private List<File> pdfList = new ArrayList<>();
    private ChooseFileAdapter wordAdapter;
    private ChooseFileAdapter excelAdapter;
    private ChooseFileAdapter pdfAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_file;
    }

    @Override
    protected void main() {
        super.main();
        setTitle("选择文件");
        OnItemClickListener onItemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(Object data, int position) {
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile((File) data)));
                finish();
            }
        };
        wordAdapter = initList(R.id.rv_word, wordList, "Word文档", onItemClickListener);
        excelAdapter = initList(R.id.rv_excel, excelList, "Excel文档", onItemClickListener);
        pdfAdapter = initList(R.id.rv_pdf, pdfList, "Pdf文档", onItemClickListener);

        pd.show();
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // The worker fills its own lists, so the adapters' lists are only changed on the
                // UI thread.
                final List<File> words = new ArrayList<>();
                final List<File> excels = new ArrayList<>();
                final List<File> pdfs = new ArrayList<>();
                // The storage root is scanned first; files under the app's dir that it already
                // found are skipped by the contains checks in scan.
                scan(Environment.getExternalStorageDirectory(), words, excels, pdfs);
                scan(getExternalFilesDir(null), words, excels, pdfs);
                LogUtils.e(mTag, "word:" + words.size() + " excel:" + excels.size() + " pdf:" + pdfs.size());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // addAll rather than assignment, because each adapter holds a reference to
                        // the field list.
                        wordList.addAll(words);
                        excelList.addAll(excels);
                        pdfList.addAll(pdfs);
                        wordAdapter.notifyDataSetChanged();
                        excelAdapter.notifyDataSetChanged();
                        pdfAdapter.notifyDataSetChanged();
                        pd.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Binds the RecyclerView with the given id to a new adapter over list and title, attaches the
     * shared click listener, and returns the adapter so it can be refreshed later.
     */
    private ChooseFileAdapter initList(int id, List<File> list, String title, OnItemClickListener onItemClickListener) {
        RecyclerView recyclerView = findViewById(id);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setNestedScrollingEnabled(false);
        ChooseFileAdapter adapter = new ChooseFileAdapter(list, mContext, title);
        adapter.setOnItemClickListener(onItemClickListener);
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    /**
     * Walks dir recursively; a file already found (the app's dir may lie inside the storage) is
     * not added twice.
     */
    private void scan(File dir, List<File> words, List<File> excels, List<File> pdfs) {
        // listFiles returns null for an unreadable path, a non-directory or an I/O error, and
        // getExternalFilesDir can return null; either case ends this branch.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                scan(file, words, excels, pdfs);
            } else if (name.endsWith(".doc") && !words.contains(file)) {
                words.add(file);
            } else if (name.endsWith(".xls") && !excels.contains(file)) {
                excels.add(file);
            } else if (name.endsWith(".pdf") && !pdfs.contains(file)) {
                pdfs.add(file);
            }
        }
    }
}
