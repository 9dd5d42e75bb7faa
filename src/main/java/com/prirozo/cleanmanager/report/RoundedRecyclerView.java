/*
 * Clips a RecyclerView's drawing to a rounded rectangle whose four corner radii come from layout
 * attributes. The radii are read once in the constructor, and the clip path is rebuilt from the
 * current size whenever the view is resized. Each draw clips the canvas to that path before the
 * list draws.
 */
package com.prirozo.cleanmanager.report;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.prirozo.cleanmanager.R;

/**
 * RecyclerView whose content is clipped to a rectangle with configurable corner radii.
 */
public class RoundedRecyclerView extends RecyclerView {

    /**
     * Corner radii in pixels, since getDimension converts the attribute's unit. An attribute left
     * unset gives 0, which is a square corner.
     */
    private final float mTopLeftRadius;
    private final float mTopRightRadius;
    private final float mBottomRightRadius;
    private final float mBottomLeftRadius;
    private int mWidth = 0;
    private int mHeight = 0;
    private Path mClipPath;

    public RoundedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedRecyclerView);
        mTopLeftRadius = a.getDimension(R.styleable.RoundedRecyclerView_topLeftRadius, 0);
        mTopRightRadius = a.getDimension(R.styleable.RoundedRecyclerView_topRightRadius, 0);
        mBottomRightRadius = a.getDimension(R.styleable.RoundedRecyclerView_bottomRightRadius, 0);
        mBottomLeftRadius = a.getDimension(R.styleable.RoundedRecyclerView_bottomLeftRadius, 0);
        // Recycling gives the TypedArray back once all four radii are read, so no read may come
        // after it.
        a.recycle();
    }

    @Override
    protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
        super.onSizeChanged(xNew, yNew, xOld, yOld);
        mWidth = xNew;
        mHeight = yNew;
        // Rebuilt here so the path always matches the latest width and height.
        mClipPath = generateClipPath();
    }


    private Path generateClipPath() {
        Path path = new Path();
        // Each corner takes an x and a y radius, in the order top-left, top-right, bottom-right,
        // bottom-left. Equal pairs make circular corners.
        path.addRoundRect(new RectF(0, 0, mWidth, mHeight), new float[]{mTopLeftRadius, mTopLeftRadius,
                        mTopRightRadius, mTopRightRadius, mBottomRightRadius, mBottomRightRadius,
                        mBottomLeftRadius, mBottomLeftRadius}, Path.Direction.CW);

        return path;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The clip comes before super.onDraw so anything it draws outside the rounded shape is cut
        // away.
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);

    }
}
