// Stand-in for Tencent TBS's TbsReaderView (a document renderer that can't be had here):
// it renders nothing and only shows the opened document's name.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;

public class TbsReaderView extends FrameLayout {

    public interface ReaderCallback {
        void onCallBackAction(Integer action, Object args, Object result);
    }

    private TextView mNameView;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        mNameView = new TextView(context);
        mNameView.setGravity(Gravity.CENTER);
        addView(mNameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the name of the file in the "filePath" entry.
     */
    public void openFile(Bundle bundle) {
        mNameView.setText(new File(bundle.getString("filePath")).getName());
    }

    public void onStop() {
        mNameView.setText("");
    }
}
