package com.melvolin.puzzleview.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import com.melvolin.puzzleview.R;
import com.melvolin.puzzleview.StopPlayMusic;

/**
 * Started service that loops one raw track. stopMusic ends the service, and onDestroy stops
 * playback and releases the player.
 */
public class PlayBackGroundSound extends Service implements StopPlayMusic {
    MediaPlayer mp;

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public void onCreate() {
        mp = MediaPlayer.create(this, R.raw.silent_partner);
        mp.setLooping(true);
    }

    @Override
    public void onDestroy() {
        mp.stop();
        mp.release();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Log.d("","On start");
        mp.start();
    }

    @Override
    public void stopMusic() {
            stopSelf();
    }
}
