/*
 * Spaces RecyclerView items by giving each one half the horizontal gap left and right and half the
 * vertical gap above and below, so two neighbours end up one full gap apart. It can also paint
 * that gap in one colour. onDraw paints under the items, so filling each item's whole decorated
 * bounds leaves colour visible only in the gaps.
 */
package com.dallerel.ocr.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 说明：列表间距，间距里可填一种颜色
 */

public class ItemDecoration extends RecyclerView.ItemDecoration {

    private int mHorizontalSpace;
    private int mVerticalSpace;
    private Paint mPaint;
    private boolean mOnlySetItemOffsetsButNoDraw;
    /**
     * Reused for every child on every draw, so no Rect is allocated per frame.
     */
    private Rect mBounds = new Rect();

    /**
     * @param color           间距的颜色（-1 即白色）
     * @param horizontalSpace 左右间距 px
     * @param verticalSpace   上下间距 px
     */
    public ItemDecoration(Context context, int color, int horizontalSpace, int verticalSpace) {
        mHorizontalSpace = horizontalSpace;
        mVerticalSpace = verticalSpace;
        mPaint = new Paint();
        mPaint.setColor(color);
    }

    /**
     * Pass true to keep the spacing but skip painting the gap colour.
     */
    public void setOnlySetItemOffsetsButNoDraw(boolean onlySetItemOffsetsButNoDraw) {
        mOnlySetItemOffsetsButNoDraw = onlySetItemOffsetsButNoDraw;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Integer halves: horizontalSpace 20 gives 10 per side, so neighbours sit 20 apart; 15
        // gives 7 per side, so neighbours sit only 14 apart.
        outRect.set(mHorizontalSpace / 2, mVerticalSpace / 2, mHorizontalSpace / 2, mVerticalSpace / 2);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mOnlySetItemOffsetsButNoDraw) {
            return;
        }
        // Fills each item's bounds with the offsets; the item itself is drawn on top.
        for (int i = 0; i < parent.getChildCount(); i++) {
            // These bounds include the offsets set in getItemOffsets plus any layout margins.
            parent.getDecoratedBoundsWithMargins(parent.getChildAt(i), mBounds);
            c.drawRect(mBounds, mPaint);
        }
    }
}
