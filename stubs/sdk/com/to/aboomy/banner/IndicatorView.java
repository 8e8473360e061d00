/*
 * Replacement for the aboomy banner's IndicatorView (com.to.aboomy.banner), which Maven does not serve:
 * a small dot indicator with the members the app calls (the two colours).
 */
package com.to.aboomy.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class IndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorColor = Color.GRAY;
    private int indicatorSelectorColor = Color.WHITE;
    /** Number of pages and the current one; a banner would keep these in step. */
    private int pagerCount;
    private int currentPosition;

    public IndicatorView(Context context) {
        super(context);
    }

    public IndicatorView setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
        return this;
    }

    public IndicatorView setIndicatorSelectorColor(int indicatorSelectorColor) {
        this.indicatorSelectorColor = indicatorSelectorColor;
        invalidate();
        return this;
    }

    /**
     * One dot per page, spaced two diameters apart and centred; the current page's dot takes the
     * selector colour.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        float step = radius * 4;
        float start = (getWidth() - step * (pagerCount - 1)) / 2f;
        for (int i = 0; i < pagerCount; i++) {
            paint.setColor(i == currentPosition ? indicatorSelectorColor : indicatorColor);
            canvas.drawCircle(start + step * i, radius, radius, paint);
        }
    }
}
