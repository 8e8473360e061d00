package com.dallerel.ocr.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal picker whose selected item sits in the middle. A fling snaps the nearest item to the
 * centre, a tap on an item (the adapter calls moveToPosition) scrolls it there, and each new
 * selection is reported through OnSelectedPositionChangedListener. The item given by setPos is
 * selected, and reported, at the first layout. Items are expected to share one width.
 */
public class AutoLocateHorizontalView extends RecyclerView {

    public interface OnSelectedPositionChangedListener {
        void selectedPositionChanged(int pos);
    }

    private int initPos;
    private int selectPos = -1;
    private boolean firstLayout = true;
    private OnSelectedPositionChangedListener listener;
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();

    public AutoLocateHorizontalView(Context context) {
        this(context, null);
    }

    public AutoLocateHorizontalView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoLocateHorizontalView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClipToPadding(false);
        snapHelper.attachToRecyclerView(this);
    }

    /**
     * The position selected at the first layout. Call it before setAdapter.
     */
    public void setPos(int pos) {
        initPos = pos;
    }

    public int getSelectPos() {
        return selectPos;
    }

    public void setOnSelectedPositionChangedListener(OnSelectedPositionChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (firstLayout && getChildCount() > 0) {
            firstLayout = false;
            final int itemWidth = getChildAt(0).getWidth();
            // Posted, because padding and scroll changes ask for a new layout.
            post(new Runnable() {
                @Override
                public void run() {
                    // Half the free width on each side lets the first and last items reach the
                    // centre.
                    int padding = (getWidth() - itemWidth) / 2;
                    setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
                    ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(initPos, 0);
                    select(initPos);
                }
            });
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && getLayoutManager() != null) {
            View view = snapHelper.findSnapView(getLayoutManager());
            if (view != null) {
                select(getChildAdapterPosition(view));
            }
        }
    }

    /**
     * Scrolls the item at pos to the centre; it is selected when the scroll stops.
     */
    public void moveToPosition(int pos) {
        if (getLayoutManager() == null) {
            return;
        }
        View view = getLayoutManager().findViewByPosition(pos);
        if (view == null) {
            return;
        }
        int dx = (view.getLeft() + view.getRight()) / 2 - getWidth() / 2;
        if (dx == 0) {
            select(pos);
        } else {
            smoothScrollBy(dx, 0);
        }
    }

    private void select(int pos) {
        if (pos == selectPos || pos < 0 || getAdapter() == null || pos >= getAdapter().getItemCount()) {
            return;
        }
        selectPos = pos;
        getAdapter().notifyDataSetChanged();
        if (listener != null) {
            listener.selectedPositionChanged(pos);
        }
    }
}
