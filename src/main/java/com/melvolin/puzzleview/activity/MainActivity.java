/*
 * Launcher screen with three difficulty buttons. Each button opens CategoryLevelActivity and
 * passes the chosen difficulty as an extra. The background-music service runs only while this
 * screen is in the foreground: onResume starts it when the music preference allows, and onPause
 * stops it.
 */
package com.melvolin.puzzleview.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.melvolin.puzzleview.R;
import com.melvolin.puzzleview.constant.Constant;
import com.melvolin.puzzleview.service.PlayBackGroundSound;
import com.melvolin.puzzleview.utils.Utils;

/**
 * Launcher: picks the difficulty and plays the background music while it shows.
 */
public class MainActivity extends AppCompatActivity {

    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.getSupportActionBar().hide();
        // Kept so that the Intents built in the lifecycle methods and in onClick all take this
        // activity as their Context.
        mContext = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The default of true means music plays on a fresh install, before any preference has been
        // stored.
        if (Utils.getPref(mContext, Constant.KEY_BACKGROUND_MUSIC, true)) {
            startService(new Intent(mContext, PlayBackGroundSound.class));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The service is stopped whatever the preference says, so turning music off elsewhere can
        // never leave it running here. Calling stopService on a service that is not running does
        // nothing.
        stopService(new Intent(mContext, PlayBackGroundSound.class));
    }

    /**
     * Opens the level grid for the difficulty of the tapped button.
     */
    public void onClick(View v) {
        Intent i = new Intent(mContext, CategoryLevelActivity.class);
        // A view id outside these three cases still starts the grid, but with no difficulty extra.
        switch (v.getId()) {
            case R.id.btnEasy:
                i.putExtra(Constant.KEY_LVL_DIFFICULTY, Constant.EASY_LVL_SELECTED);
                break;
            case R.id.btnMedium:
                i.putExtra(Constant.KEY_LVL_DIFFICULTY, Constant.MEDIUM_LVL_SELECTED);
                break;
            case R.id.btnHard:
                i.putExtra(Constant.KEY_LVL_DIFFICULTY, Constant.HARD_LVL_SELECTED);
                break;
        }
        startActivity(i);
    }
}
