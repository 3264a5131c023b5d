/*
 * Robolectric tests of the play screen, each reached by tapping the first level of a grid through
 * TestHost. They cover the step counter and step sound on every finger-down, the timer pausing
 * with the screen, the music playing only while the screen is shown and both players being
 * released on destroy, the exit confirmation dialog, and the settings dialog storing its switches
 * and opening the store page.
 */
package com.melvolin.puzzleview.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.Switch;
import android.widget.TextView;

import com.melvolin.puzzleview.R;
import com.melvolin.puzzleview.TestHost;
import com.melvolin.puzzleview.constant.Constant;
import com.melvolin.puzzleview.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

    private static void fingerDown(PlayActivity play) {
        // A single down event at (1, 1), which is inside cell 0. The step count must rise even
        // when this tap moves no tile.
        play.slidingPuzzleView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    private static void idleFor(int seconds) {
        // Advances the main looper's clock so that posted timer ticks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void everyFingerDownCountsAStepWithTheStepSoundWhenOn() {
        PlayActivity play = TestHost.startPlay(Constant.EASY_LVL_SELECTED).get();
        fingerDown(play);
        assertEquals("Step: 1", play.txtPuzzleCount.getText().toString());
        // No touch-sound preference is stored here, so the step sound is on by default.
        assertTrue(play.mpStepSound.isPlaying());

        // The preference is changed and then a new play screen is started for the second half of
        // the test.
        Utils.setPref(RuntimeEnvironment.getApplication(), Constant.KEY_TOUCH_SOUND, false);
        play = TestHost.startPlay(Constant.EASY_LVL_SELECTED).get();
        fingerDown(play);
        assertEquals("Step: 1", play.txtPuzzleCount.getText().toString());
        assertFalse(play.mpStepSound.isPlaying());
    }

    @Test
    public void timerCountsUpAndStopsWhilePaused() {
        ActivityController<PlayActivity> controller = TestHost.startPlay(Constant.EASY_LVL_SELECTED);
        TextView txtTimerCount = controller.get().txtTimerCount;
        idleFor(2);
        // On a running clock the expected text is one second above the seconds idled: 2 s shows
        // "00:03".
        assertEquals("00:03", txtTimerCount.getText().toString());
        controller.pause();
        idleFor(5);
        // The 5 s spent paused must not be counted.
        assertEquals("00:03", txtTimerCount.getText().toString());
        controller.resume();
        idleFor(3600);
        // A further hour gives 3603 s, which Utils.formateMilliSeccond turns into hours 1, minutes
        // 0, seconds 3, so the "h:mm:ss" form "1:00:03".
        assertEquals("1:00:03", txtTimerCount.getText().toString());
    }

    @Test
    public void musicPlaysWhileShownAndIsReleasedOnDestroy() {
        ActivityController<PlayActivity> controller = TestHost.startPlay(Constant.EASY_LVL_SELECTED);
        assertTrue(controller.get().mpBackgroundMusic.isPlaying());
        controller.pause();
        assertFalse(controller.get().mpBackgroundMusic.isPlaying());
        controller.stop().destroy();
        // The END state means release() was called on the player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(controller.get().mpBackgroundMusic).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(controller.get().mpStepSound).getState());
    }

    @Test
    public void backAsksBeforeLeaving() {
        PlayActivity play = TestHost.startPlay(Constant.EASY_LVL_SELECTED).get();
        play.imgbtnBack.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You sure do you want to exit?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button dismisses the dialog and leaves the screen open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs any work the click posted before checking that the screen is not finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(play.isFinishing());

        // The hardware back key must show the same confirmation, and its positive button must
        // finish the screen.
        play.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(play.isFinishing());
    }

    @Test
    public void settingsDialogShowsAndStoresThePreferences() {
        // Touch sound is turned off before the screen starts, so its switch must open unchecked
        // while the music switch opens checked by default.
        Utils.setPref(RuntimeEnvironment.getApplication(), Constant.KEY_TOUCH_SOUND, false);
        PlayActivity play = TestHost.startPlay(Constant.EASY_LVL_SELECTED).get();
        play.imgbtnSetting.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's window background must be the transparent_dialog colour.
        assertEquals(play.getResources().getColor(R.color.transparent_dialog),
                ((ColorDrawable) shadowOf(dialog.getWindow()).getBackgroundDrawable()).getColor());
        Switch swtBackMusic = dialog.findViewById(R.id.swtBackMusic);
        Switch swtTouchSound = dialog.findViewById(R.id.swtTouchSound);
        assertTrue(swtBackMusic.isChecked());
        assertFalse(swtTouchSound.isChecked());

        // Each switch change must write its preference at once. The music switch also pauses or
        // restarts the playing music.
        swtBackMusic.setChecked(false);
        assertFalse(Utils.getPref(play, Constant.KEY_BACKGROUND_MUSIC, true));
        assertFalse(play.mpBackgroundMusic.isPlaying());
        swtBackMusic.setChecked(true);
        assertTrue(Utils.getPref(play, Constant.KEY_BACKGROUND_MUSIC, false));
        assertTrue(play.mpBackgroundMusic.isPlaying());
        swtTouchSound.setChecked(true);
        assertTrue(Utils.getPref(play, Constant.KEY_TOUCH_SOUND, false));

        dialog.findViewById(R.id.imgRate).performClick();
        assertEquals(Uri.parse("market://details?id=com.melvolin.puzzleview"),
                shadowOf(play).getNextStartedActivity().getData());
    }
}
