/*
 * Robolectric tests of the sliding puzzle inside the play screen. They cover the board size and
 * picture for each difficulty, a solve by tap that shows the completion panel and raises the
 * stored unlock count only once, a shuffle check against the 4 x 4 solvability rule, and taps in
 * and out of line with the gap.
 */
package com.melvolin.puzzleview.utils;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvolin.puzzleview.R;
import com.melvolin.puzzleview.TestHost;
import com.melvolin.puzzleview.activity.CategoryLevelActivity;
import com.melvolin.puzzleview.activity.PlayActivity;
import com.melvolin.puzzleview.constant.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SlidingPuzzleViewTest {

    /**
     * Sends a down and an up event at the centre of a cell, and only the down event moves tiles.
     * For example, on a 400-pixel 4 x 4 view, cell 5 is touched at (150, 150).
     */
    private static void tap(SlidingPuzzleView view, int cell) {
        float cellWidth = view.getWidth() / (float) view.mColumns;
        float cellHeight = view.getHeight() / (float) view.mColumns;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                    (cell % view.mColumns + 0.5f) * cellWidth, (cell / view.mColumns + 0.5f) * cellHeight, 0));
        }
    }

    private static boolean solved(int[] tiles) {
        for (int i = 0; i < tiles.length; i++) {
            if (tiles[i] != i) return false;
        }
        return true;
    }

    @Test
    public void playShowsThePuzzleOfTheDifficultyWithThePicture() {
        // Each case pairs a layout id with its expected number of columns.
        int[][] cases = {{R.id.slidingPuzzleViewEasy, 3}, {R.id.slidingPuzzleViewHard, 5}};
        String[] difficulties = {Constant.EASY_LVL_SELECTED, Constant.HARD_LVL_SELECTED};
        for (int i = 0; i < cases.length; i++) {
            PlayActivity play = TestHost.startPlay(difficulties[i]).get();
            SlidingPuzzleView view = play.findViewById(cases[i][0]);
            assertEquals(View.VISIBLE, view.getVisibility());
            assertEquals(cases[i][1] * cases[i][1], view.mTiles.length);
            // setupData must never leave the board solved.
            assertFalse(solved(view.mTiles));
            // Level 1's picture: a red circle on a yellow ground.
            assertEquals(Color.parseColor("#FFF59D"), view.mBitmap.getPixel(0, 0));
            TextView txtTimerCount = play.findViewById(R.id.txtTimerCount);
            // The timer text must use the Nirmala.ttf font from assets.
            assertEquals(Typeface.createFromAsset(play.getAssets(), "Nirmala.ttf"), txtTimerCount.getTypeface());
        }
    }

    @Test
    public void solvingThroughTapsUnlocksTheNextLevel() {
        ActivityController<CategoryLevelActivity> grid = TestHost.startGrid(Constant.EASY_LVL_SELECTED);
        PlayActivity play = TestHost.startPlay(grid.get(), 0).get();
        // The grid is paused here so that resuming it later shows the unlock stored by the solve.
        grid.pause();
        SlidingPuzzleView view = play.findViewById(R.id.slidingPuzzleViewEasy);
        View lnyPuzzleCompleteDialog = play.findViewById(R.id.lnyPuzzleCompleteDialog);
        // One slide from solved: the gap is in cell 6 and tiles 6 and 7 sit in cells 7 and 8.
        // Tapping cell 8 is in the same row with a step of +1, so cell 6 takes 6, cell 7 takes 7
        // and cell 8 gets the gap, and the board is solved.
        view.mTiles = new int[]{0, 1, 2, 3, 4, 5, 8, 6, 7};

        tap(view, 8);

        assertEquals(View.VISIBLE, lnyPuzzleCompleteDialog.getVisibility());
        assertNotNull(((ImageView) play.findViewById(R.id.dialog_imageview)).getDrawable());
        // Solving level 1 must raise the easy unlock count from its default of 1 to 2.
        assertEquals(2, Utils.getPref(play, Constant.KEY_EASY_LEVEL_COMPLETE, 1));
        grid.resume();
        assertEquals(View.GONE, TestHost.row(grid.get(), 1).findViewById(R.id.imgLock).getVisibility());

        // Reload must hide the completion panel and reshuffle the board.
        play.findViewById(R.id.imgReload).performClick();
        assertEquals(View.GONE, lnyPuzzleCompleteDialog.getVisibility());
        assertFalse(solved(view.mTiles));
        view.mTiles = new int[]{0, 1, 2, 3, 4, 5, 8, 6, 7};
        tap(view, 8);
        // Solving the same level again must leave the count at 2, not raise it to 3.
        assertEquals(2, Utils.getPref(play, Constant.KEY_EASY_LEVEL_COMPLETE, 1));
        play.findViewById(R.id.imgHome).performClick();
        assertTrue(play.isFinishing());
    }

    @Test
    public void shuffleIsSolvableAndOnlyTilesInLineSlide() {
        PlayActivity play = TestHost.startPlay(Constant.MEDIUM_LVL_SELECTED).get();
        SlidingPuzzleView view = play.findViewById(R.id.slidingPuzzleViewMedium);
        for (int round = 0; round < 20; round++) {
            view.setupData();
            int[] tiles = view.mTiles;
            assertFalse(solved(tiles));
            // On a 4 x 4 board a position is solvable when its inversions plus the empty cell's
            // row counted from the bottom are even.
            int inversions = 0, gap = 0;
            for (int i = 0; i < 16; i++) {
                if (tiles[i] == 15) gap = i;
                for (int j = i + 1; j < 16; j++) {
                    if (tiles[i] != 15 && tiles[j] != 15 && tiles[i] > tiles[j]) inversions++;
                }
            }
            // 3 - gap / 4 is the gap's row counted from the bottom, starting at 0. The solved
            // board has 0 inversions and its gap in row 3, which gives 0 + 0, an even sum.
            assertEquals(0, (inversions + 3 - gap / 4) % 2);
        }

        view.mTiles = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 15, 14};
        // The gap is in cell 14 (row 3, column 2). Cell 5 is in row 1, column 1, which is in line
        // with neither, so nothing moves.
        tap(view, 5);
        assertArrayEquals(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 15, 14}, view.mTiles);
        tap(view, 2);
        // Cell 2 shares column 2 with the gap, so the step is -4. Cells 14, 10 and 6 take the
        // tiles from 10, 6 and 2, and cell 2 gets the gap.
        assertArrayEquals(new int[]{0, 1, 15, 3, 4, 5, 2, 7, 8, 9, 6, 11, 12, 13, 10, 14}, view.mTiles);
        tap(view, 0);
        // Cell 0 shares row 0 with the gap in cell 2, so the step is -1. Cell 2 takes tile 1, cell
        // 1 takes tile 0, and cell 0 gets the gap.
        assertArrayEquals(new int[]{15, 0, 1, 3, 4, 5, 2, 7, 8, 9, 6, 11, 12, 13, 10, 14}, view.mTiles);
    }
}
