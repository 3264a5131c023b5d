/*
 * Robolectric test of the background-music service. Creating and starting it must loop the track,
 * stopMusic must stop the service from inside, and destroying it must release the player.
 */
package com.melvolin.puzzleview.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.melvolin.puzzleview.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PlayBackGroundSoundTest {

    @Test
    public void loopsTheTrackUntilStopMusicStopsTheService() {
        // Registered before create because the service opens the raw track.
        TestHost.registerSounds();
        ServiceController<PlayBackGroundSound> controller =
                Robolectric.buildService(PlayBackGroundSound.class).create().startCommand(0, 1);
        PlayBackGroundSound service = controller.get();
        assertTrue(service.mp.isPlaying());
        assertTrue(service.mp.isLooping());

        service.stopMusic();
        // isStoppedBySelf is true only when the service called stopSelf.
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
        // The END state shows that the player was released on destroy.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(service.mp).getState());
    }
}
