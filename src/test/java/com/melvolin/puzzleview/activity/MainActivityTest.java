/*
 * Robolectric tests of the launcher. Each difficulty button must start the level grid with its own
 * difficulty extra. The music service must be started on resume and stopped on pause while the
 * music preference is on, and never started when the preference is off.
 */
package com.melvolin.puzzleview.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melvolin.puzzleview.R;
import com.melvolin.puzzleview.constant.Constant;
import com.melvolin.puzzleview.service.PlayBackGroundSound;
import com.melvolin.puzzleview.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static ActivityController<MainActivity> launch() {
        // Starts MainActivity with the Intent a home-screen launcher would send for the package.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.melvolin.puzzleview");
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    @Test
    public void buttonsOpenTheLevelGridOfTheirDifficulty() {
        MainActivity main = launch().get();
        int[] buttons = {R.id.btnEasy, R.id.btnMedium, R.id.btnHard};
        String[] difficulties = {Constant.EASY_LVL_SELECTED, Constant.MEDIUM_LVL_SELECTED, Constant.HARD_LVL_SELECTED};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the Intent it returns, so each iteration checks only
            // the Intent from its own click.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(CategoryLevelActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(difficulties[i], started.getStringExtra(Constant.KEY_LVL_DIFFICULTY));
        }
    }

    @Test
    public void musicServiceRunsWhileShownWhenMusicIsOn() {
        ActivityController<MainActivity> controller = launch();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // No music preference is stored in this test, so onResume uses the default of true and
        // starts the service.
        assertEquals(PlayBackGroundSound.class.getName(), app.getNextStartedService().getComponent().getClassName());
        controller.pause();
        assertEquals(PlayBackGroundSound.class.getName(), app.getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void musicServiceStaysOffWhenMusicIsOff() {
        // Stored before launch because onResume reads the preference when the screen first shows.
        Utils.setPref(RuntimeEnvironment.getApplication(), Constant.KEY_BACKGROUND_MUSIC, false);
        launch();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
