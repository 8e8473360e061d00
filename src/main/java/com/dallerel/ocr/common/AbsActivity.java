/*
 * Base for the app's activities. onCreate sets the subclass's layout, prepares a non-cancellable
 * "please wait" progress dialog, runs the main hook, then tells registered LifeCycleListeners.
 * Every later lifecycle callback is forwarded to those listeners after the superclass call, except
 * onDestroy. onDestroy dismisses a showing dialog, notifies the listeners and clears them before
 * calling super.
 */
package com.dallerel.ocr.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dallerel.ocr.R;
import com.dallerel.ocr.interfaces.LifeCycleListener;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsActivity extends AppCompatActivity {

    protected Context mContext = this;
    /**
     * The runtime subclass's simple name, for example "CameraActivity2", not "AbsActivity".
     */
    protected String mTag = getClass().getSimpleName();
    protected ProgressDialog pd;
    /**
     * Kept free of duplicates by addLifeCycleListener and emptied in onDestroy.
     */
    private final List<LifeCycleListener> mLifeCycleListeners = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Built before main runs, so subclasses can show pd from main.
        pd = new ProgressDialog(this);
        pd.setMessage("请稍候...");
        pd.setCancelable(false);
        // main runs before the listener loop, so listeners a subclass registers inside main still
        // receive onCreate.
        main();
        for (LifeCycleListener listener : mLifeCycleListeners) {
            listener.onCreate();
        }
    }

    protected abstract int getLayoutId();

    protected void main() {
    }

    /**
     * 标题栏的标题
     */
    public void setTitle(String title) {
        // Layouts without a titleView make this a no-op.
        TextView titleView = findViewById(R.id.titleView);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * 标题栏返回键，布局中 android:onClick="backClick"
     */
    public void backClick(View view) {
        // Only the back button finishes the activity; any other view wired to backClick does
        // nothing.
        if (view.getId() == R.id.btn_back) {
            finish();
        }
    }

    public void addLifeCycleListener(LifeCycleListener listener) {
        // contains compares with equals, so registering the same listener twice keeps one entry
        // and each callback reaches it once.
        if (!mLifeCycleListeners.contains(listener)) {
            mLifeCycleListeners.add(listener);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (LifeCycleListener listener : mLifeCycleListeners) {
            listener.onStart();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        for (LifeCycleListener listener : mLifeCycleListeners) {
            listener.onReStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (LifeCycleListener listener : mLifeCycleListeners) {
            listener.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (LifeCycleListener listener : mLifeCycleListeners) {
            listener.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (LifeCycleListener listener : mLifeCycleListeners) {
            listener.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still showing keeps its window from outliving the activity.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        for (LifeCycleListener listener : mLifeCycleListeners) {
            listener.onDestroy();
        }
        // Cleared so the destroyed activity stops holding its listeners.
        mLifeCycleListeners.clear();
        super.onDestroy();
    }
}
