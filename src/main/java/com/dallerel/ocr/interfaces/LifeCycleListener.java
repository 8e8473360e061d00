/*
 * Callback contract of seven no-argument void methods, one per lifecycle stage from create to
 * destroy.
 */
package com.dallerel.ocr.interfaces;

public interface LifeCycleListener {

    /**
     * 生命周期对等
     */
    void onCreate();
    void onStart();
    void onReStart();
    void onResume();
    void onPause();
    void onStop();
    void onDestroy();
}
