/*
 * Fills the layout's name and version views in main, showing the app name resource and the version
 * name read through CommonUtils.
 */
package com.dallerel.ocr.activity;

import android.widget.TextView;

import com.dallerel.ocr.R;
import com.dallerel.ocr.common.AbsActivity;
import com.dallerel.ocr.utils.CommonUtils;

/**
 * 关于我们：应用名和版本号
 */
public class AboutActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void main() {
        super.main();
        setTitle("关于我们");
        TextView name = findViewById(R.id.name);
        TextView version = findViewById(R.id.version);
        name.setText(R.string.app_name);
        version.setText("版本号：" + CommonUtils.getVersionName(mContext));
    }
}
