/*
 * Barcode scanning screen built on the journeyapps CaptureManager and DecoratedBarcodeView.
 * onCreate configures the CaptureManager from the launching intent and saved state and starts
 * decoding. Each lifecycle callback, permission result and state save is forwarded to it, and key
 * presses go to the barcode view before default handling. The status bar is made transparent with
 * the layout drawn behind it.
 */
package com.dallerel.ocr.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.dallerel.ocr.R;

public class ScanQRCodeActivity extends AppCompatActivity {
    private CaptureManager capture;
    private DecoratedBarcodeView bv_barcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_q_r_code);
        TextView titleView = findViewById(R.id.titleView);
        titleView.setText("二维码识别");

        bv_barcode = findViewById(R.id.bv_barcode);
        // initializeFromIntent reads scan settings from the intent and restored state before
        // decode starts scanning. capture must exist before onResume, which forwards to it.
        capture = new CaptureManager(this, bv_barcode);
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();
        setStatusBar();
    }
    /**
     * Returns false, so setStatusBar takes the branch that adds LIGHT_STATUS_BAR. Subclasses can
     * override this to pick the other branch.
     */
    protected boolean isStatusBarWhite() {
        return false;
    }


    private void setStatusBar() {
        // From Lollipop on, the translucent flag is cleared and replaced by a transparent status
        // bar the layout extends under. Below Lollipop the window is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (isStatusBarWhite()) {
                window.getDecorView().setSystemUiVisibility (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                window.getDecorView().setSystemUiVisibility (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view gets the key first; default handling runs only when it returns false.
        return bv_barcode.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    public void backClick(View view) {
        int id = view.getId();
        // Finishes only when the clicked view is btn_back.
        if (id == R.id.btn_back) {
            finish();
        }
    }
}
