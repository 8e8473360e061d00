/*
 * Shows text passed in the "content" extra in an editable field and lets the user share it or save
 * it as a .txt file. Sharing sends the current text through an ACTION_SEND chooser. Saving first
 * asks for a name in FileNameDialogFragment. Only the dialog's callback writes the file into the
 * app's external files directory, then posts RefreshFileListEvent and closes the screen.
 * startTextActivity is the entry point that sets the extra main reads.
 */
package com.dallerel.ocr.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dallerel.ocr.R;
import com.dallerel.ocr.common.AbsActivity;
import com.dallerel.ocr.dialog.FileNameDialogFragment;
import com.dallerel.ocr.event.RefreshFileListEvent;
import com.dallerel.ocr.utils.LogUtils;
import com.dallerel.ocr.utils.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class TextActivity extends AbsActivity {
    private ImageView share;
    private ImageView save;
    private EditText content;

    @Override
    protected void main() {
        super.main();
        setTitle("内容");
        content = findViewById(R.id.content);
        save = findViewById(R.id.save);
        share = findViewById(R.id.share);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time, so edits made on screen are what gets shared.
                shareText(content.getText().toString());
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save(content.getText().toString());
                // Posted as soon as the name dialog is shown, before anything is written; a
                // successful write posts it a second time.
                EventBus.getDefault().post(new RefreshFileListEvent());
            }
        });
        // This local variable shadows the field, which is why the next line uses this.content.
        String content = getIntent().getStringExtra("content");
        this.content.setText(content);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_text;
    }

    /**
     * 分享文本
     */
    public void shareText(String text) {
        //创建分享Intent对象
        Intent intent = new Intent(Intent.ACTION_SEND);
        //构造文本类型分享
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "分享至");

        //文本内容
        intent.putExtra(Intent.EXTRA_TEXT, text);

        //设置启动模式
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //启动分享intent
        mContext.startActivity(Intent.createChooser(intent, "分享至"));

    }

    // 保存文本
    public void save(String content) {
        // Nothing is written until the user confirms a name in the dialog.
        FileNameDialogFragment fileNameDialogFragment = new FileNameDialogFragment();
        fileNameDialogFragment.setOnRenameClickListener(new FileNameDialogFragment.OnRenameClickListener() {
            @Override
            public void onRenameClick(String fileName) {
                String dir = mContext.getExternalFilesDir(null) + "/";
                // The file is saved as fileName + ".txt" in the app's external files dir, e.g.
                // "notes" gives notes.txt. FileOutputStream truncates an existing file of that
                // name.
                File f = new File(dir, fileName + ".txt");
                LogUtils.e(mTag, f.getPath() + "mkdir");
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(f);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // If the file cannot be opened, the failure is shown and the screen stays open.
                    ToastUtil.show("保存失败");
                    return;
                }
                // Stays true only if both the write and the close succeed; a failure in either
                // shows the error toast and keeps the screen open.
                boolean written = true;
                try {
                    // getBytes uses the platform default charset, which is UTF-8 on Android. On a
                    // write error close still runs, the failure is shown and the screen stays open.
                    fos.write(content.getBytes());
                } catch (IOException e) {
                    e.printStackTrace();
                    written = false;
                }
                try {
                    // Closed in its own try block so it runs even after a failed write; a close
                    // error also counts as a failure.
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    written = false;
                }
                if (!written) {
                    ToastUtil.show("保存失败");
                    return;
                }
                // Reached only after a full write and close, so subscribers reload a list that
                // includes the new file.
                EventBus.getDefault().post(new RefreshFileListEvent());
                ToastUtil.show("保存成功");
                finish();
            }
        });
        fileNameDialogFragment.show(getSupportFragmentManager(), "FileNameDialogFragment");

    }


    /**
     * Puts the text under the "content" key, which is the key main reads, and starts the activity
     * from the caller's context.
     */
    public static void startTextActivity(Context context, String content) {
        Intent intent = new Intent(context, TextActivity.class);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

}
