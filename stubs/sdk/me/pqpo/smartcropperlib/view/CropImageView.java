// Replacement for SmartCropper's CropImageView (com.github.pqpo:SmartCropper, not served by Maven):
// an ImageView that shows four crop points as a frame the user can drag, finds the frame by itself
// when auto scan is on (bounding box of what differs from the picture's border colour, plain Java),
// and crops the quadrilateral out of the picture.
package me.pqpo.smartcropperlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    // sum of the RGB differences from the border colour that counts as content
    private static final int THRESHOLD = 96;

    private Bitmap mBitmap;
    // left-top, right-top, right-bottom, left-bottom, in picture pixels
    private Point[] mCropPoints;
    private boolean mAutoScanEnable;
    private int mDragIndex = -1;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * attrs go only to ImageView, so the crop view's own layout attributes, such as line colour,
     * guide lines and magnifier, are not read as the library reads them.
     */
    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = context.getResources().getDisplayMetrics().density;
        setScaleType(ScaleType.FIT_CENTER);
        mLinePaint.setColor(Color.parseColor("#3377FE"));
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(2 * mDensity);
        mPointPaint.setColor(Color.parseColor("#3377FE"));
    }

    public void setAutoScanEnable(boolean enable) {
        mAutoScanEnable = enable;
    }

    /**
     * Shows the picture with the crop frame round all of it, or round the detected content when
     * auto scan is on.
     */
    public void setImageToCrop(Bitmap bitmap) {
        mBitmap = bitmap;
        setImageBitmap(bitmap);
        if (bitmap == null) {
            mCropPoints = null;
        } else if (mAutoScanEnable) {
            mCropPoints = scan(bitmap);
        } else {
            mCropPoints = fullImgCropPoints(bitmap.getWidth(), bitmap.getHeight());
        }
        invalidate();
    }

    /**
     * @return the part inside the crop points, straightened to a rectangle; null without a picture
     */
    public Bitmap crop() {
        if (mBitmap == null || mCropPoints == null) {
            return null;
        }
        Point lt = mCropPoints[0], rt = mCropPoints[1], rb = mCropPoints[2], lb = mCropPoints[3];
        int width = (int) Math.max(distance(lt, rt), distance(lb, rb));
        int height = (int) Math.max(distance(lt, lb), distance(rt, rb));
        if (width < 1 || height < 1) {
            return null;
        }
        float[] src = {lt.x, lt.y, rt.x, rt.y, rb.x, rb.y, lb.x, lb.y};
        float[] dst = {0, 0, width, 0, width, height, 0, height};
        Matrix matrix = new Matrix();
        matrix.setPolyToPoly(src, 0, dst, 0, 4);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(mBitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the frame and the corner dots are drawn; the library also dims the picture outside
        // the frame and can show guide lines and a magnifier while a point is dragged.
        super.onDraw(canvas);
        if (mCropPoints == null || getDrawable() == null) {
            return;
        }
        float[] pts = viewPoints();
        Path path = new Path();
        path.moveTo(pts[0], pts[1]);
        for (int i = 1; i < 4; i++) {
            path.lineTo(pts[i * 2], pts[i * 2 + 1]);
        }
        path.close();
        canvas.drawPath(path, mLinePaint);
        for (int i = 0; i < 4; i++) {
            canvas.drawCircle(pts[i * 2], pts[i * 2 + 1], 8 * mDensity, mPointPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCropPoints == null || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            // Only the four corners can be grabbed, within 24 dp; there are no edge midpoints to
            // drag as in the library.
            case MotionEvent.ACTION_DOWN:
                float[] pts = viewPoints();
                float best = 24 * mDensity;
                mDragIndex = -1;
                for (int i = 0; i < 4; i++) {
                    float d = (float) Math.hypot(pts[i * 2] - event.getX(), pts[i * 2 + 1] - event.getY());
                    if (d < best) {
                        best = d;
                        mDragIndex = i;
                    }
                }
                return mDragIndex != -1 || super.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                if (mDragIndex == -1) {
                    break;
                }
                Matrix inverse = new Matrix();
                toViewMatrix().invert(inverse);
                float[] p = {event.getX(), event.getY()};
                inverse.mapPoints(p);
                mCropPoints[mDragIndex] = new Point(
                        Math.max(0, Math.min(mBitmap.getWidth(), Math.round(p[0]))),
                        Math.max(0, Math.min(mBitmap.getHeight(), Math.round(p[1]))));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragIndex != -1) {
                    mDragIndex = -1;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    // picture pixels to view coordinates
    private Matrix toViewMatrix() {
        Matrix matrix = new Matrix();
        matrix.setScale(getDrawable().getIntrinsicWidth() / (float) mBitmap.getWidth(),
                getDrawable().getIntrinsicHeight() / (float) mBitmap.getHeight());
        matrix.postConcat(getImageMatrix());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        return matrix;
    }

    private float[] viewPoints() {
        float[] pts = new float[8];
        for (int i = 0; i < 4; i++) {
            pts[i * 2] = mCropPoints[i].x;
            pts[i * 2 + 1] = mCropPoints[i].y;
        }
        toViewMatrix().mapPoints(pts);
        return pts;
    }

    private static Point[] fullImgCropPoints(int width, int height) {
        return new Point[]{new Point(0, 0), new Point(width, 0), new Point(width, height), new Point(0, height)};
    }

    /**
     * The bounding box of the pixels that differ from the mean colour of the picture's border,
     * on a grid of at most about 400 samples per side; the whole picture when nothing differs.
     */
    private static Point[] scan(Bitmap bitmap) {
        // The result is always an axis-aligned rectangle, so a tilted document's corners are not
        // followed, whereas the library's detection finds four separate corners along the
        // document's edges.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int step = Math.max(1, Math.max(width, height) / 400);
        int cols = (width + step - 1) / step;
        int rows = (height + step - 1) / step;
        int[][] grid = new int[rows][cols];
        int[] line = new int[width];
        for (int r = 0; r < rows; r++) {
            bitmap.getPixels(line, 0, width, 0, r * step, width, 1);
            for (int c = 0; c < cols; c++) {
                grid[r][c] = line[c * step];
            }
        }
        long red = 0, green = 0, blue = 0;
        int n = 0;
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                if (r == 0 || c == 0 || r == rows - 1 || c == cols - 1) {
                    red += Color.red(grid[r][c]);
                    green += Color.green(grid[r][c]);
                    blue += Color.blue(grid[r][c]);
                    n++;
                }
            }
        }
        int bgRed = (int) (red / n), bgGreen = (int) (green / n), bgBlue = (int) (blue / n);
        int[] rowCount = new int[rows];
        int[] colCount = new int[cols];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                int p = grid[r][c];
                if (Math.abs(Color.red(p) - bgRed) + Math.abs(Color.green(p) - bgGreen) + Math.abs(Color.blue(p) - bgBlue) > THRESHOLD) {
                    rowCount[r]++;
                    colCount[c]++;
                }
            }
        }
        // a row or column counts when at least 2 % of its samples are content
        int minRow = Math.max(1, cols / 50);
        int minCol = Math.max(1, rows / 50);
        int top = -1, bottom = -1, left = -1, right = -1;
        for (int r = 0; r < rows; r++) {
            if (rowCount[r] >= minRow) {
                if (top == -1) {
                    top = r;
                }
                bottom = r;
            }
        }
        for (int c = 0; c < cols; c++) {
            if (colCount[c] >= minCol) {
                if (left == -1) {
                    left = c;
                }
                right = c;
            }
        }
        if (top == -1 || left == -1) {
            return fullImgCropPoints(width, height);
        }
        int x0 = left * step, y0 = top * step;
        int x1 = Math.min(width, (right + 1) * step), y1 = Math.min(height, (bottom + 1) * step);
        return new Point[]{new Point(x0, y0), new Point(x1, y0), new Point(x1, y1), new Point(x0, y1)};
    }

    private static double distance(Point a, Point b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }
}
