/*
 * Custom View that holds a sliding puzzle as a permutation in mTiles, where the highest tile
 * number marks the empty cell. The first onSizeChanged shuffles the board through setupData, and
 * onDraw copies each tile's square of mBitmap into the cell it now occupies. On ACTION_DOWN,
 * onTouchEvent turns the touch point into a cell and calls slide. If the board is then solved it
 * notifies the listener and ignores further touches. mTiles and mColumns are shared by every
 * method, so mTiles must hold mColumns * mColumns entries.
 */
package com.melvolin.puzzleview.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melvolin.puzzleview.R;

import java.util.Random;

/**
 * Sliding puzzle of mBitmap cut into columns x columns tiles with one empty cell (columns comes
 * from the layout). A tap on a tile in line with the empty cell slides it, and the tiles between,
 * into the gap.
 */
public class SlidingPuzzleView extends View {

    /**
     * Called once when every tile is back in its place.
     */
    public interface PuzzleStateListener {
        void onPuzzleSolved();
    }

    /**
     * Set from outside the view. onDraw draws nothing until it is non-null.
     */
    public Bitmap mBitmap;
    int mColumns;
    /**
     * Tile shown in each cell, row by row; tile mColumns * mColumns - 1 is the empty cell.
     */
    int[] mTiles;
    private PuzzleStateListener mPuzzleStateListener;
    private Random mRandom = new Random();

    public SlidingPuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingPuzzleView);
        // Reads the columns attribute from the layout and falls back to 3 when it is absent,
        // giving a 3 x 3 board.
        mColumns = a.getInt(R.styleable.SlidingPuzzleView_columns, 3);
        a.recycle();
    }

    public void setPuzzleStateListener(PuzzleStateListener puzzleStateListener) {
        mPuzzleStateListener = puzzleStateListener;
    }

    /**
     * Shuffles the tiles by legal slides from the solved order, so the puzzle is always solvable,
     * and never leaves it solved.
     */
    public void setupData() {
        // Builds the board in solved order, with tile i in cell i and the empty tile in the last
        // cell. Any earlier board is discarded.
        mTiles = new int[mColumns * mColumns];
        for (int i = 0; i < mTiles.length; i++) {
            mTiles[i] = i;
        }
        // Batches of random taps are repeated until the board is unsolved. A 3 x 3 board gets 180
        // taps per batch. Taps that are not in line with the gap, or that land on the gap itself,
        // leave the board unchanged.
        while (isSolved()) {
            for (int i = 0; i < mTiles.length * 20; i++) {
                slide(mRandom.nextInt(mTiles.length));
            }
        }
        // Requests a redraw so the new shuffle appears even when the size does not change.
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first size change shuffles. Later resizes keep the current board.
        if (mTiles == null) {
            setupData();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTiles == null || mBitmap == null) {
            return;
        }
        // Integer division drops any remainder. For example, a 301-pixel-wide bitmap on 3 columns
        // gives 100-pixel tiles and leaves the last pixel column undrawn.
        int tileWidth = mBitmap.getWidth() / mColumns, tileHeight = mBitmap.getHeight() / mColumns;
        int cellWidth = getWidth() / mColumns, cellHeight = getHeight() / mColumns;
        for (int cell = 0; cell < mTiles.length; cell++) {
            int tile = mTiles[cell];
            // The empty tile is skipped, so the gap shows the view's background.
            if (tile == mTiles.length - 1) {
                continue;
            }
            // The source comes from the tile's home position in the bitmap and the destination
            // from the cell it sits in now. On a 3 x 3 board, tile 2 in cell 4 is copied from
            // column 2, row 0 of the picture to column 1, row 1 of the view.
            int left = tile % mColumns * tileWidth, top = tile / mColumns * tileHeight;
            int x = cell % mColumns * cellWidth, y = cell / mColumns * cellHeight;
            // The destination is inset by one pixel on every side, which leaves a two-pixel line
            // between neighbouring tiles.
            canvas.drawBitmap(mBitmap, new Rect(left, top, left + tileWidth, top + tileHeight),
                    new Rect(x + 1, y + 1, x + cellWidth - 1, y + cellHeight - 1), null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false before setup or once solved means the view does not take the touch. This
        // is also why the listener fires only once per solve.
        if (mTiles == null || isSolved()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Scales the touch position to a column. For example, x = 250 on a 300-pixel-wide view
            // with 3 columns gives 2.5, truncated to column 2.
            int col = (int) (event.getX() * mColumns / getWidth());
            int row = (int) (event.getY() * mColumns / getHeight());
            // A tap out of line with the gap reaches slide too, which then changes nothing.
            slide(row * mColumns + col);
            invalidate();
            if (isSolved() && mPuzzleStateListener != null) {
                mPuzzleStateListener.onPuzzleSolved();
            }
        }
        // Returning true for the down event keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Slides the tile in cell tap, and those between it and the empty cell, into the gap when tap
     * is in the empty cell's row or column; otherwise nothing moves.
     */
    private void slide(int tap) {
        // Finds the empty cell by a linear scan for the highest tile number.
        int gap = 0;
        while (mTiles[gap] != mTiles.length - 1) {
            gap++;
        }
        int step;
        if (tap / mColumns == gap / mColumns) {
            // Same row gives a step of ±1. A tap on the gap itself gives a step of 0, so the loop
            // below never runs and the board is unchanged.
            step = Integer.signum(tap - gap);
        } else if (tap % mColumns == gap % mColumns) {
            // Same column gives a step of ±mColumns, which is one row up or down.
            step = mColumns * Integer.signum(tap - gap);
        } else {
            return;
        }
        // The loop starts at the gap and pulls each next tile toward it, so every cell is read
        // before it is overwritten. For example, with the gap in cell 0 and a tap on cell 2, cell
        // 0 takes cell 1 and cell 1 takes cell 2. Walking from the tap side instead would copy one
        // tile into every cell.
        for (int cell = gap; cell != tap; cell += step) {
            mTiles[cell] = mTiles[cell + step];
        }
        // The empty tile ends up in the tapped cell.
        mTiles[tap] = mTiles.length - 1;
    }

    private boolean isSolved() {
        // Solved means the identity permutation, which also requires the empty tile to be in the
        // last cell.
        for (int i = 0; i < mTiles.length; i++) {
            if (mTiles[i] != i) {
                return false;
            }
        }
        return true;
    }
}
