package com.dallerel.ocr.adapter;

import android.content.Context;

import com.dallerel.ocr.custom.AutoLocateHorizontalView;

import java.util.List;

/**
 * Names in the certificate strip (menu), drawn as in the feature strip.
 */
public class MenuAdapter2 extends MenuAdapter {

    public MenuAdapter2(Context context, List<String> list, AutoLocateHorizontalView recyclerView) {
        super(context, list, recyclerView);
    }
}
