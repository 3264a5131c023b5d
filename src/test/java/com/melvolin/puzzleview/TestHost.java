/*
 * Test helpers that start the app's screens under Robolectric the way a user would reach them.
 * registerSounds must run before any screen or service opens the two raw tracks. startGrid builds
 * the level grid for a difficulty. startPlay taps a grid row, then builds PlayActivity from the
 * Intent the grid started, and runs the main looper so posted work happens.
 */
package com.melvolin.puzzleview;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.melvolin.puzzleview.activity.CategoryLevelActivity;
import com.melvolin.puzzleview.activity.PlayActivity;
import com.melvolin.puzzleview.constant.Constant;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part in the tests: the raw sounds the media player can open, and the screens
 * started the way the app starts them.
 */
public class TestHost {

    public static void registerSounds() {
        for (int resId : new int[]{R.raw.silent_partner, R.raw.key_sound}) {
            // Robolectric's media player accepts only data sources registered like this. A
            // 36,000,000 ms duration is ten hours, which is longer than any idling in the tests,
            // such as the one-hour timer check. The second argument is a preparation delay of 0.
            ShadowMediaPlayer.addMediaInfo(
                    DataSource.toDataSource("android.resource://com.melvolin.puzzleview/" + resId),
                    new ShadowMediaPlayer.MediaInfo(36_000_000, 0));
        }
    }

    public static ActivityController<CategoryLevelActivity> startGrid(String difficulty) {
        Intent intent = new Intent().putExtra(Constant.KEY_LVL_DIFFICULTY, difficulty);
        // setup() takes the activity through create, start and resume to visible.
        return Robolectric.buildActivity(CategoryLevelActivity.class, intent).setup();
    }

    /**
     * The grid's row of a level, as the grid's adapter builds it.
     */
    public static View row(CategoryLevelActivity grid, int position) {
        GridView grdEasyLevel = grid.findViewById(R.id.grdEasyLevel);
        // Builds a fresh row from the adapter instead of taking an on-screen child, so it works
        // whether or not the grid has laid out its children.
        return grdEasyLevel.getAdapter().getView(position, null, grdEasyLevel);
    }

    /**
     * Taps the first level of a new grid of that difficulty and starts the play screen it asks for.
     */
    public static ActivityController<PlayActivity> startPlay(String difficulty) {
        return startPlay(startGrid(difficulty).get(), 0);
    }

    public static ActivityController<PlayActivity> startPlay(CategoryLevelActivity grid, int level) {
        // Registered again on every call because the play screen opens its sounds as it starts.
        registerSounds();
        row(grid, level).performClick();
        // Takes the Intent the row click asked for. A locked row starts nothing, and this returns
        // null.
        Intent intent = shadowOf(grid).getNextStartedActivity();
        ActivityController<PlayActivity> play = Robolectric.buildActivity(PlayActivity.class, intent).setup();
        // Runs work that the new play screen posted to the main thread during setup.
        shadowOf(Looper.getMainLooper()).idle();
        return play;
    }
}
