/*
 * Robolectric tests of the level grid, driven through TestHost. They cover the board size label,
 * the number of levels and their lock icons for a stored unlock count, the Intent that an open
 * level sends to PlayActivity, that a locked level starts nothing, the back button, and an empty
 * grid for an unrecognised difficulty.
 */
package com.melvolin.puzzleview.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvolin.puzzleview.R;
import com.melvolin.puzzleview.TestHost;
import com.melvolin.puzzleview.constant.Constant;
import com.melvolin.puzzleview.pojo.LvlValues;
import com.melvolin.puzzleview.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CategoryLevelActivityTest {

    private static int lock(View row) {
        // A level is open when its lock icon is GONE and locked when the icon is VISIBLE.
        return row.findViewById(R.id.imgLock).getVisibility();
    }

    @Test
    public void gridListsTheEasyPicturesWithOnlyTheFirstOpen() throws InterruptedException {
        CategoryLevelActivity grid = TestHost.startGrid(Constant.EASY_LVL_SELECTED).get();
        assertEquals("3 x 3", grid.txtLevelSqaure.getText().toString());
        assertEquals(6, grid.grdEasyLevel.getAdapter().getCount());
        for (int level = 0; level < 6; level++) {
            View row = TestHost.row(grid, level);
            assertEquals("" + (level + 1), ((TextView) row.findViewById(R.id.txtLvl)).getText().toString());
            assertEquals(level == 0 ? View.GONE : View.VISIBLE, lock(row));
        }
        // The sixth item's path shows the "///android_asset/easy/N.png" form built by
        // Utils.getAssetItems.
        assertEquals("///android_asset/easy/6.png", ((LvlValues) grid.grdEasyLevel.getAdapter().getItem(5)).getImgPath());

        // Uses the laid-out child rather than TestHost.row, because only the on-screen view
        // receives the loaded picture.
        ImageView imgLvl = grid.grdEasyLevel.getChildAt(0).findViewById(R.id.imgLvl);
        // The picture loads asynchronously, so the test polls for up to 100 × 50 ms = 5 s, running
        // the main looper each time so a posted result can land.
        for (int i = 0; i < 100 && imgLvl.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull(imgLvl.getDrawable());
    }

    @Test
    public void storedUnlockCountOpensLevelsAndOnlyOpenOnesStartPlay() {
        // Stored before the grid starts so the grid sees three open levels: positions 0 to 2.
        Utils.setPref(RuntimeEnvironment.getApplication(), Constant.KEY_HARD_LEVEL_COMPLETE, 3);
        CategoryLevelActivity grid = TestHost.startGrid(Constant.HARD_LVL_SELECTED).get();
        assertEquals("5 x 5", grid.txtLevelSqaure.getText().toString());
        assertEquals(View.GONE, lock(TestHost.row(grid, 2)));
        assertEquals(View.VISIBLE, lock(TestHost.row(grid, 3)));

        TestHost.row(grid, 3).performClick();
        // null here proves that the locked row at position 3 started nothing.
        assertNull(shadowOf(grid).getNextStartedActivity());
        TestHost.row(grid, 2).performClick();
        Intent play = shadowOf(grid).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        // The hard grid's third level is still expected to carry the easy folder's picture path.
        assertEquals("///android_asset/easy/3.png", play.getStringExtra(Constant.KEY_PLAY_IMAGE));
        // Position 2 is sent as 3, so the level extra is one-based.
        assertEquals(3, play.getIntExtra(Constant.KEY_OPEN_LEVEL_POS, 0));
        assertEquals(Constant.HARD_LVL_SELECTED, play.getStringExtra(Constant.KEY_LVL_DIFFICULTY));
    }

    @Test
    public void backButtonClosesTheScreen() {
        CategoryLevelActivity grid = TestHost.startGrid(Constant.EASY_LVL_SELECTED).get();
        grid.findViewById(R.id.imgbtnBack).performClick();
        assertTrue(grid.isFinishing());
    }

    /**
     * A difficulty matching none of the constants gives an adapter with no items.
     */
    @Test
    public void unknownDifficultyShowsAnEmptyGrid() {
        CategoryLevelActivity grid = TestHost.startGrid("Expert").get();
        assertEquals(0, grid.grdEasyLevel.getAdapter().getCount());
    }
}
