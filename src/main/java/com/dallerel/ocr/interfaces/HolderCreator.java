/*
 * Single-method contract that builds a View from a Context, an integer position and an untyped
 * object.
 */
package com.dallerel.ocr.interfaces;

import android.content.Context;
import android.view.View;

public interface HolderCreator {

    View createView(Context context, int position, Object banner);

}
