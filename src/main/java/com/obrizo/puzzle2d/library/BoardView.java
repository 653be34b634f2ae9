/*
 * Cuts an image into a grid of tiles and runs a sliding puzzle on it, with one tile hidden as the
 * empty space. loadImage must succeed before the grid methods are used, since it sizes the
 * position and source arrays that shuffle, drawing, touch handling and saving all index by tile
 * number. A touch calls moveTile, which swaps a tile with the empty space, records the move and
 * starts a TileAnimator. The selectedTile, pendingTile and slide fields hold the state of that
 * slide and one queued touch. MainActivity supplies whether a game is running and the display
 * options.
 */
package com.obrizo.puzzle2d.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class BoardView extends ImageView {

    // Total number of random swaps performed to shuffle a new puzzle.
    private final int shuffleSteps = 750;

    /**
     * Must be set through setActivity before drawing, touch handling or tile saving, since all of
     * them call into it without a null check.
     */
    MainActivity activity;
    private Bitmap bitmap;
    /**
     * Source area in the bitmap for each tile, indexed by tile number in row-major order.
     */
    private Rect[] sourceRects;
    private final Rect tileRect;
    private final Rect labelRect;
    private final TextPaint labelPaint;
    /**
     * Highlight box behind a tile number, sized to fit "88" plus padding on every side and placed
     * one pixel inside the tile corner.
     */
    private final Rect labelBounds;
    private final int labelPadding;
    private final Paint highlightPaint;
    private final Paint borderPaint;

    private int columns;
    private int rows;
    private int tileWidth;
    private int tileHeight;
    /**
     * Cell sizes on screen; each cell is followed by a one-pixel gap, so cell c starts at c *
     * (cellWidth + 1).
     */
    private int cellWidth;
    private int cellHeight;
    private int offsetX;
    private int offsetY;

    // Current board position of each tile, indexed by bitmap tile.
    private Point gridPositions[];

    // Bitmap position of the hidden space.
    private int emptyIndex;

    /**
     * Tile now sliding, or -1 when none is.
     */
    int selectedTile = -1;
    /**
     * Tile queued by a touch made while another tile slides, or -1; it is handed over through
     * startAnimation.
     */
    int pendingTile = -1;
    /**
     * Pixel offset applied when drawing the sliding tile; it starts as the full distance back to
     * the tile's old cell.
     */
    int slideX;
    int slideY;
    int slideDx;
    int slideDy;

    public BoardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        tileRect = new Rect();
        labelRect = new Rect();
        labelPaint = new TextPaint();
        labelBounds = new Rect();
        labelPaint.setTextSize(getContext().getResources().getDimensionPixelSize(
                DimenResources.labelFontSize));
        // The bounds of "88" size the label box, so any one- or two-digit tile number fits.
        labelPaint.getTextBounds("88", 0, "88".length(), labelBounds);
        labelPadding = getContext().getResources().getDimensionPixelSize(
                DimenResources.labelFontPadding);
        labelBounds.inset(-labelPadding, -labelPadding);
        labelBounds.offsetTo(1, 1);
        labelPaint.setColor(Color.BLACK);

        highlightPaint = new Paint();
        highlightPaint.setColor(Color.YELLOW);
        highlightPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(0);
    }

    public final void setActivity(MainActivity activity) {
        this.activity = activity;
    }

    public final boolean hasBitmap() {
        return bitmap != null;
    }

    /**
     * Stores the x and y of each tile's grid position under two Bundle keys, and only while a game
     * is running; the hidden tile index is not part of this state.
     */
    protected final void saveTiles(Bundle state) {
        if (activity.hasGame()) {
            int[] cxvals = new int[columns * rows];
            int[] cyvals = new int[columns * rows];
            for (int i = 0; i < columns * rows; i++) {
                cxvals[i] = gridPositions[i].x;
                cyvals[i] = gridPositions[i].y;
            }
            state.putIntArray("Cxvals", cxvals);
            state.putIntArray("Cyvals", cyvals);
        }
    }

    /**
     * Needs a Bundle written by saveTiles for the same grid size, because it reads columns * rows
     * entries from each array.
     */
    protected final void restoreTiles(Bundle state) {
        if (activity.hasGame()) {
            int[] cxvals = state.getIntArray("Cxvals");
            int[] cyvals = state.getIntArray("Cyvals");
            for (int i = 0; i < columns * rows; i++) {
                gridPositions[i].set(cxvals[i], cyvals[i]);
            }
        }
    }

    /**
     * Writes the hidden tile index and each tile position under numbered keys, e.g. tile 3 under
     * SGgridX3 and SGgridY3.
     */
    protected final void savePrefs(SharedPreferences.Editor editor) {
        editor.putInt("SGhidden", emptyIndex);
        for (int i = 0; i < columns * rows; i++) {
            editor.putInt("SGgridX" + i, gridPositions[i].x);
            editor.putInt("SGgridY" + i, gridPositions[i].y);
        }
    }

    /**
     * gridPositions must already be allocated for the current size, so loadImage has to succeed
     * first. Missing keys fall back to the last tile for the hidden index and to cell (0, 0) for
     * each position.
     */
    protected final void loadPrefs(SharedPreferences prefs) {
        emptyIndex = prefs.getInt("SGhidden", columns * rows - 1);
        for (int i = 0; i < columns * rows; i++) {
            gridPositions[i].set(prefs.getInt("SGgridX" + i, 0), prefs.getInt("SGgridY" + i, 0));
        }
    }

    public final void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * Parameters come in the order rows, then columns. On success the grid is reset to the solved
     * layout with the last tile hidden. On failure the previous bitmap has already been recycled,
     * and a new puzzle is requested unless this is a retry.
     */
    public final boolean loadImage(Uri uri, int rows, int columns, boolean retry) {
        recycle();
        boolean newImage;

        // Get the orientation (rotation) of the image.
        int orientation = 0;
        // Any runtime failure of the query leaves the rotation at 0.
        try {
            Cursor cursor = getContext().getContentResolver().query(uri,
                    new String[] { "orientation" }, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst())
                    orientation = cursor.getInt(0);
                cursor.close();
            }
        } catch (RuntimeException e) { /* ignore */ }

        // Create the sampled bitmap.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The longer screen side is the bound the decoder samples against.
        int maxDimension = Math.max(dm.widthPixels, dm.heightPixels);
        bitmap = decodeSampled(uri, maxDimension);
        newImage = (bitmap != null);

        if (newImage) {
            // Correct orientation (rotate the image).
            if (orientation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(orientation);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrix, false);
            }

            // Save the new tile and grid dimensions.
            tileWidth = bitmap.getWidth() / columns;
            tileHeight = bitmap.getHeight() / rows;
            this.columns = columns;
            this.rows = rows;

            sourceRects = new Rect[columns * rows];
            gridPositions = new Point[columns * rows];
            for (int i = 0; i < columns * rows; i++) {
                // Tile i comes from column i % columns and row i / columns of the bitmap; with 4
                // columns, tile 6 is at column 2, row 1.
                sourceRects[i] = new Rect(
                        (i % columns) * tileWidth,
                        (i / columns) * tileHeight,
                        (i % columns) * tileWidth + tileWidth - 1,
                        (i / columns) * tileHeight + tileHeight - 1);
                gridPositions[i] = new Point(i % columns, i / columns);
            }
            // The bottom-right tile is the one left out as the empty space.
            emptyIndex = columns * rows - 1;
        } else
        if (!retry) {
            // Failed to load the image, so request a new puzzle.
            activity.requestNewPuzzle();
        }
        return newImage;
    }

    /**
     * Decodes in two passes: the first reads only the image size, and the second decodes with a
     * sample size derived from that size. Returns null if reading fails or all three decode
     * attempts run out of memory.
     */
    private Bitmap decodeSampled(Uri uri, int maxDimension) {
        SharedPreferences prefs = getContext().getSharedPreferences(
                getContext().getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // The stored decodeSize preference sets a power-of-two factor; the default 4 gives 1 << 0
        // = 1 if Utils.clamp returns it unchanged.
        int decodeSize = 1 << (4 - Utils.clamp(prefs.getInt("decodeSize", 4), 4));
        Bitmap result = null;
        InputStream input = null;
        try {
            // 1st Pass: get the image's dimensions only.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            input = getContext().getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(input, null, options);
            input.close();

            // 2nd Pass: decode the image.
            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            options.inInputShareable = true;

            // Power-of-two sample size from the smaller image side and the screen size.
            options.inSampleSize = Integer.highestOneBit(decodeSize * 2 * Math.max(Math.min(
                    options.outHeight, options.outWidth), 1) / maxDimension - 1);

            // Up to three attempts, the last one at half the resolution.
            input = getContext().getContentResolver().openInputStream(uri);
            // Each retry runs a garbage collection and reopens the stream, since the earlier
            // attempt has consumed it.
            for (int i = 0; i < 3; i++) {
                if (i > 0) {
                    System.gc();
                    // Start again from the beginning of the image data.
                    if (input != null) input.close();
                    input = getContext().getContentResolver().openInputStream(uri);
                }
                // The third attempt doubles the sample size, halving width and height.
                if (i == 2) options.inSampleSize *= 2;
                try {
                    result = BitmapFactory.decodeStream(input, null, options);
                } catch (OutOfMemoryError e) { result = null; }
                if (result != null) break;
            }
        } catch (IOException e) {
            Log.d("Puzzle2D", "Error loading image file: " + uri.toString());
        } finally {
            if (input != null) {
                try { input.close(); } catch (IOException ignored) {}
            }
        }
        return result;
    }

    /**
     * Builds the shuffle as a random walk of the empty space from the bottom-right cell, so every
     * layout is reached through legal moves and can be solved. The value at the walking target is
     * always tile columns * rows - 1, which matches emptyIndex as loadImage sets it. The walk
     * repeats until the result is not already solved.
     */
    protected final void shuffle() {
        // Tile sequence to shuffle.
        int[][] shuffledTiles = new int[rows][columns];
        Random rnd = new Random();

        do {
            // Fill the tile sequence in solved order.
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < columns; c++) {
                    shuffledTiles[r][c] = c + (r * columns);
                }
            }

            // Shuffle the sequence a set number of steps.
            int targetX = columns - 1;
            int targetY = rows - 1;
            for (int step = 0; step < shuffleSteps; step++) {

                // Select a random target direction.
                int newX;
                int newY;
                // Picks random cells until one is directly next to the target, left, right, above
                // or below.
                do {
                    newX = rnd.nextInt(columns);
                    newY = rnd.nextInt(rows);
                } while (!((newX == targetX && (newY == targetY + 1 || newY == targetY - 1)) ||
                        (newY == targetY && (newX == targetX + 1 || newX == targetX - 1))));

                // Swap the target and selected tiles.
                int n = shuffledTiles[newY][newX];
                shuffledTiles[newY][newX] = shuffledTiles[targetY][targetX];
                shuffledTiles[targetY][targetX] = n;
                targetX = newX;
                targetY = newY;
            }
            // shuffledTiles maps a cell to a tile; this turns it around so each tile gets its
            // cell.
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < columns; c++) {
                    gridPositions[shuffledTiles[r][c]].set(c, r);
                }
            }
        } while (isSolved());

        // Clearing both fields drops any slide or queued touch from the previous board.
        pendingTile = -1;
        selectedTile = -1;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (bitmap != null) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // Compares the bitmap and view aspect ratios by cross-multiplying to avoid division.
            // Example: a 1080x1500 space and an 800x600 bitmap in 4x3 tiles gives 648000 <
            // 1200000, so width limits. cellWidth = (1080 - 3) / 4 = 269, cellHeight = (810 - 2) /
            // 3 = 269, and the measured size is 1079x809.
            if (bitmap.getHeight() * width < bitmap.getWidth() * height) {
                cellWidth = (width - columns + 1) / columns;
                cellHeight = (width * bitmap.getHeight() / bitmap.getWidth()
                        - rows + 1) / rows;
            } else {
                cellHeight = (height - rows + 1) / rows;
                cellWidth = (height * bitmap.getWidth() / bitmap.getHeight()
                        - columns + 1) / columns;
            }

            // The board is centered only when the width is exact; in the example offsetY = (1500 -
            // 809) / 2 = 345.
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
                offsetX = (width - ((cellWidth + 1) * columns - 1)) / 2;
                offsetY = (height - ((cellHeight + 1) * rows - 1)) / 2;
            }
            setMeasuredDimension((cellWidth + 1) * columns - 1, (cellHeight + 1) * rows - 1);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            super.onDraw(canvas);
            canvas.translate(offsetX, offsetY);
            for (int i = 0; i < columns * rows; i++) {
                // The hidden tile is drawn only when no game is running, which shows the whole
                // picture.
                if (!activity.hasGame() || i != emptyIndex) {
                    tileRect.set(
                            gridPositions[i].x * (cellWidth + 1),
                            gridPositions[i].y * (cellHeight + 1),
                            gridPositions[i].x * (cellWidth + 1) + cellWidth - 1,
                            gridPositions[i].y * (cellHeight + 1) + cellHeight - 1);
                    // Only the tile sliding now is shifted; the others are drawn at their grid
                    // cells.
                    if (activity.hasGame() && i == selectedTile) tileRect.offset(slideX, slideY);
                    canvas.drawBitmap(bitmap, sourceRects[i], tileRect, null);
                    if (activity.isShowNumbers()) {
                        labelRect.set(labelBounds);
                        labelRect.offset(tileRect.left, tileRect.top);
                        canvas.drawRect(labelRect, highlightPaint);
                        canvas.drawText(String.valueOf(i + 1),
                                labelRect.left + labelPadding,
                                labelRect.bottom - labelPadding,
                                labelPaint);
                    }
                    if (activity.isBorder()) canvas.drawRect(tileRect, borderPaint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only a press is handled; every event is still reported as consumed.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            if (!activity.hasGame()) {
                activity.startGame();
            } else
            if (selectedTile == -1 || pendingTile == -1) {
                // The int cast comes before the division, and division truncates toward zero, so a
                // touch up to one cell left of or above the board still maps to column or row 0. A
                // touch past the last cell gives an index no tile holds and is ignored.
                int column = (int) (e.getX() - offsetX) / (cellWidth + 1);
                int row = (int) (e.getY() - offsetY) / (cellHeight + 1);

                // Determine which image was selected.
                int i;
                for (i = 0; i < columns * rows; i++) {
                    if (gridPositions[i].equals(column, row)) break;
                }
                if (i != columns * rows) {
                    if (selectedTile == -1 && pendingTile == -1) {
                        moveTile(i);
                    } else
                    if (selectedTile != -1 && pendingTile == -1) {
                        // A touch on the empty cell during a slide queues the sliding tile again,
                        // which sends it back into the space it just left.
                        pendingTile = (i == emptyIndex) ? selectedTile : i;
                    }
                }
            }
        }
        return true;
    }

    /**
     * A tile not next to the empty space only triggers a redraw and records no move.
     */
    private void moveTile(int index) {
        int tileX = gridPositions[index].x;
        int tileY = gridPositions[index].y;
        int emptyX = gridPositions[emptyIndex].x;
        int emptyY = gridPositions[emptyIndex].y;
        if ((tileX == emptyX && (tileY == emptyY + 1 || tileY == emptyY - 1)) ||
                (tileY == emptyY && (tileX == emptyX + 1 || tileX == emptyX - 1))) {

            // Swap the tile and empty space.
            Point tileValue = gridPositions[index];
            // Swapping the Point objects moves the tile into the empty cell and the empty cell to
            // the tile's old place.
            gridPositions[index] = gridPositions[emptyIndex];
            gridPositions[emptyIndex] = tileValue;

            // Slide the selected tile into the empty space.
            selectedTile = index;
            // After the swap, gridPositions[emptyIndex] holds the tile's old cell, so the offset
            // starts the drawing where the tile was. Example: tile at (2, 1) and empty space at
            // (3, 1) with 269-pixel cells gives slideX = (2 - 3) * 270 = -270.
            slideDx = slideX = (gridPositions[emptyIndex].x - gridPositions[index].x) * (cellWidth + 1);
            slideDy = slideY = (gridPositions[emptyIndex].y - gridPositions[index].y) * (cellHeight + 1);
            new TileAnimator(this).start();
            activity.recordMove();
        } else {
            invalidate();
        }
    }

    /**
     * Ends a slide. moveTile has already swapped the positions, so only the selection clears, and
     * the next touch moves again.
     */
    final void swap() {
        selectedTile = -1;
    }

    final void highlight() {
        invalidate();
    }

    /**
     * Slides the queued tile and clears the queue.
     */
    final void startAnimation(int index) {
        pendingTile = -1;
        moveTile(index);
    }

    /**
     * Solved means each tile i is back at column i % columns and row i / columns.
     */
    final boolean isSolved() {
        for (int i = 0; i < columns * rows; i++) {
            if (!gridPositions[i].equals(i % columns, i / columns)) return false;
        }
        return true;
    }

}
