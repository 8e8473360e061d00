// Replacement for Matisse's SelectedItemCollection: the picked items of a screen, kept across a
// saved instance state.
package com.zhihu.matisse.internal.model;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

public class SelectedItemCollection {

    public static final String STATE_SELECTION = "state_selection";

    private final ArrayList<Uri> mItems = new ArrayList<>();

    public SelectedItemCollection(Context context) {
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList(STATE_SELECTION, mItems);
    }
}
