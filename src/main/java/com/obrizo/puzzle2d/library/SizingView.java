/*
 * Draws a maxRows by maxCols grid of squares and lets a touch or drag choose how many rows and
 * columns to select. Cells in the selected top-left block are filled and the others are outlined,
 * all with one yellow-to-red gradient. onMeasure works out cellSize and cellStep from the
 * available space, and both onDraw and onTouchEvent rely on them, so the view must be measured
 * before touches map to cells. set() supplies the grid bounds and the starting selection.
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

public class SizingView extends ImageView {
	private int maxRows;
	private int maxCols;
	private int selectedCols;
	private int selectedRows;
	private int cellSize;
	/**
	 * Distance between the origins of neighbouring cells, 1.1 times cellSize, which leaves a gap
	 * between squares.
	 */
	private int cellStep;
	private final Paint paint = new Paint();
	private final Rect cellRect = new Rect();
	
	public final int getSelectedRows() { return selectedRows; }
	public final int getSelectedCols() { return selectedCols; }

	
	public SizingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		configure();
	}


	public SizingView(Context context) {
		super(context);
		configure();
	}


	private void configure() {
		setScaleType(ScaleType.FIT_CENTER);
		// Stroke width of the outlines drawn around unselected cells.
		paint.setStrokeWidth(2);
	}


	/**
	 * Values are taken as given and only redrawn; touches later keep the selection between 2 and
	 * the maxima.
	 */
	public void set(int maxRows, int maxCols, int selRows, int selCols) {
		this.maxCols = maxCols;
		this.maxRows = maxRows;
		selectedCols = selCols;
		selectedRows = selRows;
		invalidate();
	}

	
	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        
        int w;
        int h;
        
        int totalHPadding = getPaddingLeft() + getPaddingRight();
        int totalVPadding = getPaddingTop() + getPaddingBottom();
       
        int absCellSize = getContext().getResources().getDimensionPixelSize(DimenResources.maxSizingSquareSize);
        // If the width is not fixed, the preferred size fits n columns at the largest cell size as
        // (1.1*(n-1)+1) cells. Example: 6 columns at 40 px give 260 px plus padding. Under AT_MOST
        // the parent's limit is kept when the preferred size is larger.
        if (widthMode != MeasureSpec.EXACTLY) {
        	w = (int)(((1.1f)*(maxCols-1) + 1.0f)*absCellSize) + totalHPadding;
        	if (widthMode != MeasureSpec.AT_MOST || w <= widthSize) widthSize = w;
        }
        if (heightMode != MeasureSpec.EXACTLY) {
        	h = (int)(((1.1f)*(maxRows-1) + 1.0f)*absCellSize) + totalVPadding;
        	if (heightMode != MeasureSpec.AT_MOST || h <= heightSize) heightSize = h;
        }

        // now widthSize and heightSize are concrete
        cellSize = Math.min((int)((widthSize - totalHPadding)/((1.1f)*(maxCols-1) + 1.0f)),
        		(int)((heightSize - totalVPadding)/((1.1f)*(maxRows-1) + 1.0f)));
        // cellSize is the largest square that fits both axes. Example: 260 px width with no
        // padding and 6 columns gives 260/6.5 = 40, so cellStep is 44 and 40 + 44*5 = 260.
        cellStep = (int)(1.1f*cellSize);

        // The gradient spans the whole grid, from yellow at the top left to red at the bottom
        // right.
        paint.setShader(new LinearGradient(0, 0, cellSize + cellStep*(maxCols-1) - 1, cellSize + cellStep*(maxRows-1) - 1, Color.YELLOW, Color.RED, Shader.TileMode.CLAMP));
        
        // Dimensions that are not fixed shrink to the exact grid extent plus padding.
        w = (widthMode != MeasureSpec.EXACTLY ? cellSize + cellStep*(maxCols-1) + totalHPadding : widthSize); 
        h = (heightMode != MeasureSpec.EXACTLY ? cellSize + cellStep*(maxRows-1) + totalVPadding : heightSize);
        
        setMeasuredDimension(w,h);
    }
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		final int left = getPaddingLeft();
		final int top = getPaddingTop();
		
		for (int r=0; r<maxRows; r++) {
			for (int c=0; c<maxCols; c++) {
				paint.setStyle((r < selectedRows && c < selectedCols ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE));
				cellRect.set(left + cellStep*c, top + cellStep*r, left+cellStep*c+cellSize, top+cellStep*r+cellSize);
				canvas.drawRect(cellRect, paint);
			}
		}
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: with cellStep 44 and no padding, x = 100 gives 100/44 = 2, plus 1, so 3
		// columns. Returning true keeps the view receiving the following move events.
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
			// A touch position becomes a 1-based cell count from 2 up to the maximum per axis. It
			// depends on cellStep from onMeasure.
			int c = Math.min(Math.max((int)(event.getX()-getPaddingLeft()) / cellStep + 1, 2), maxCols);
			int r = Math.min(Math.max((int)(event.getY()-getPaddingTop()) / cellStep + 1, 2), maxRows);
			if (c != selectedCols || r != selectedRows) {
				selectedCols = c;
				selectedRows = r;
				invalidate();
			}
		}
		return true;
	}
}
