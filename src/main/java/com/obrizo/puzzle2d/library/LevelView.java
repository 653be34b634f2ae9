/*
 * Draws a row of levelCount squares, where squares up to the current level are filled with a
 * yellow-to-red gradient and the rest are only outlined. Touching or dragging along the row sets
 * the level from the finger's x position. set must give a level count before measuring, since the
 * square size is derived from it.
 */
package com.obrizo.puzzle2d.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The gap between squares is a tenth of the square size, so the row is (levelCount - 1) * 1.1 + 1
 * squares wide.
 */
public class LevelView extends ImageView {

    private final Paint paint;
    private final Rect rect;
    private int squareSize;
    private int stepSize;
    private int level;
    private int levelCount;

    public LevelView(Context context) {
        super(context);
        paint = new Paint();
        rect = new Rect();
        initPaint();
    }

    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        rect = new Rect();
        initPaint();
    }

    public final int getLevel() {
        return level;
    }

    private void initPaint() {
        setScaleType(ScaleType.FIT_CENTER);
        paint.setStrokeWidth(2);
    }

    public void set(int levelCount, int level) {
        this.levelCount = levelCount;
        this.level = level;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthValue = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightValue = MeasureSpec.getSize(heightMeasureSpec);
        int paddings = getPaddingLeft() + getPaddingRight();
        int paddingsVertical = getPaddingTop() + getPaddingBottom();
        int levelSize = getContext().getResources().getDimensionPixelSize(
                DimenResources.maxLevelSquareSize);

        if (widthMode != MeasureSpec.EXACTLY) {
            // Example: 5 levels of 40-pixel squares without padding want 40 * (4 * 1.1 + 1) = 216
            // pixels. Under AT_MOST the limit is kept if it is smaller.
            int desiredWidth = (int) (levelSize * ((levelCount - 1) * 1.1f + 1)) + paddings;
            if (widthMode != MeasureSpec.AT_MOST || desiredWidth <= widthValue) {
                widthValue = desiredWidth;
            }
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            int desiredHeight = levelSize + paddingsVertical;
            if (heightMode != MeasureSpec.AT_MOST || desiredHeight <= heightValue) {
                heightValue = desiredHeight;
            }
        }
        // The square size follows from the width and is capped by the height; for the 216-pixel
        // example it is 216 / 5.4 = 40 with a step of 44.
        squareSize = (int) ((widthValue - paddings) / ((levelCount - 1) * 1.1f + 1));
        squareSize = Math.min(squareSize, heightValue - paddingsVertical);
        stepSize = (int) (squareSize * 1.1f);
        // The gradient spans from the first square's left edge to the last square's right edge, so
        // each square shows its own part of the color range.
        paint.setShader(new LinearGradient(getPaddingLeft(), 0f,
                getPaddingLeft() + squareSize + (levelCount - 1) * stepSize - 1, 0f,
                Color.YELLOW, Color.RED, Shader.TileMode.CLAMP));
        // Sizes not fixed by the parent are reduced to the row actually drawn: width 40 + 4 * 44 =
        // 216 and height 44 in the example, with the step size as the height.
        widthValue = (widthMode == MeasureSpec.EXACTLY) ? widthValue :
                squareSize + (levelCount - 1) * stepSize + paddings;
        heightValue = (heightMode == MeasureSpec.EXACTLY) ? heightValue : stepSize + paddingsVertical;
        setMeasuredDimension(widthValue, heightValue);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        for (int i = 0; i < levelCount; i++) {
            // Squares up to the current level, inclusive, are filled; level 0 fills the first
            // square.
            paint.setStyle((i <= level) ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
            rect.set(paddingLeft + i * stepSize,
                    paddingTop,
                    paddingLeft + i * stepSize + squareSize,
                    paddingTop + squareSize);
            canvas.drawRect(rect, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN || e.getAction() == MotionEvent.ACTION_MOVE) {
            // Touches outside the row keep to its first or last square.
            level = Utils.clamp((int) (e.getX() - getPaddingLeft()) / stepSize, levelCount - 1);
            invalidate();
        }
        return true;
    }

}
