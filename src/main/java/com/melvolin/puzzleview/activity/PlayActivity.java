/*
 * Runs one sliding-puzzle game. It picks the puzzle view that matches the difficulty in the
 * intent, loads the chosen asset image, scales it and gives it to that view. It then counts
 * touches as steps and counts elapsed play time while the user plays. When the view reports the
 * puzzle solved, the next level for that difficulty is saved to preferences, and a completion
 * panel shows the unscaled image with reload and home actions. Two MediaPlayer objects play
 * looping background music and a touch sound, and each is gated by a preference flag that the
 * settings dialog toggles. init must run before init_action, because the listeners are attached to
 * views that init looks up and assigns.
 */
package com.melvolin.puzzleview.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.melvolin.puzzleview.R;
import com.melvolin.puzzleview.constant.Constant;
import com.melvolin.puzzleview.utils.FontChanger;
import com.melvolin.puzzleview.utils.SlidingPuzzleView;
import com.melvolin.puzzleview.utils.Utils;

public class PlayActivity extends AppCompatActivity {

    /**
     * Initialization of View's
     */
    SlidingPuzzleView slidingPuzzleView;
    /**
     * Holds the unscaled asset image. The puzzle view gets a screen-sized copy, while this
     * original is what the completion panel displays.
     */
    Bitmap bitmap;
    ImageButton imgbtnBack,imgbtnSetting;
    LinearLayout lnyPuzzleCompleteDialog;
    TextView txtPuzzleCount,txtTimerCount;
    RelativeLayout rltPlayToolbar;
    Context mContext;
    /**
     * Incremented once per ACTION_DOWN on the puzzle view, so it counts touches rather than tile
     * moves confirmed by the view.
     */
    Integer countMoved = 0;
    ImageView dialog_imageview,imgReload,imgHome;
    /**
     * Position of the level being played. It defaults to 1 and is read from the intent only when
     * an image extra is present. setOpenLvlPos uses it to compute the next level.
     */
    Integer openLvlPos = 1;

    /**
     * Timer
     */
    CountDownTimer timer;
    /**
     * Elapsed play time in milliseconds, built up by the timer's ticks instead of taken from the
     * timer's remaining time. Ticks that arrive while paused are skipped, so time in the
     * background is not counted.
     */
    long millisecond = 0;
    /**
     * Set in onPause and cleared in onResume and onDestroy. It only tells onTick whether to add
     * time; it does not stop the CountDownTimer.
     */
    Boolean flagIsPause = false;

    /**
     * Media Player for background music and step sound.
     */
    MediaPlayer mpBackgroundMusic;
    /**
     * Created without looping, so each start plays the clip once.
     */
    MediaPlayer mpStepSound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        this.getSupportActionBar().hide();

//        Change all fonts of activity
        FontChanger fontChanger = new FontChanger(getAssets(), "Nirmala.ttf");
        ViewGroup parentLayout = findViewById(android.R.id.content);
        fontChanger.replaceFonts(parentLayout);

//        Background Music.
        mpBackgroundMusic = MediaPlayer.create(this, R.raw.silent_partner);
        mpBackgroundMusic.setLooping(true);
//        Step sound.
        mpStepSound = MediaPlayer.create(this, R.raw.key_sound);
        mpStepSound.setLooping(false);

        mContext = this;
        Utils.initFullAdd(mContext);
        AdView mAdView = findViewById(R.id.adView);
        Utils.initAdd(mContext,mAdView);

//      Intialization of View's
        init();

//      All Action of View's
        init_action();
    }

    private void init() {
        imgReload = findViewById(R.id.imgReload);
        imgHome = findViewById(R.id.imgHome);
        dialog_imageview = findViewById(R.id.dialog_imageview);
        imgbtnSetting = findViewById(R.id.imgbtnSetting);
        txtTimerCount = findViewById(R.id.txtTimerCount);
        rltPlayToolbar = findViewById(R.id.rltPlayToolbar);
        lnyPuzzleCompleteDialog = findViewById(R.id.lnyPuzzleCompleteDialog);
        // setColumns must come first because it assigns slidingPuzzleView. Both
        // setSlidingPuzzleViewImage and init_action use that field.
        setColumns(getIntent().getStringExtra(Constant.KEY_LVL_DIFFICULTY));
        // The image and openLvlPos are loaded only when an image path is supplied. Without one,
        // the puzzle view keeps its own bitmap and openLvlPos stays 1.
        if(getIntent().getStringExtra(Constant.KEY_PLAY_IMAGE) != null) {
            openLvlPos = getIntent().getIntExtra(Constant.KEY_OPEN_LEVEL_POS,1);
            setSlidingPuzzleViewImage();
        }
        txtPuzzleCount = findViewById(R.id.txtPuzzleCount);
        imgbtnBack = findViewById(R.id.imgbtnBack);
        // The timer starts as soon as the screen is created, so elapsed time begins counting from
        // here.
        countDownTimer();
    }

    private void init_action() {
        // On solve: show the full-screen ad, save progress for the current difficulty, put the
        // original image in the panel and reveal it.
        slidingPuzzleView.setPuzzleStateListener(new SlidingPuzzleView.PuzzleStateListener() {
            @Override
            public void onPuzzleSolved() {
                Utils.showFullAdd(mContext);
                setOpenLvlPos(getIntent().getStringExtra(Constant.KEY_LVL_DIFFICULTY));
                dialog_imageview.setImageBitmap(bitmap);
                lnyPuzzleCompleteDialog.setVisibility(View.VISIBLE);
            }
        });
        slidingPuzzleView.setDuplicateParentStateEnabled(true);

        slidingPuzzleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only ACTION_DOWN is counted, so a press followed by a drag adds one step. The
                // touch sound plays only while its preference is on, and the preference defaults
                // to true.
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    countMoved +=1;
                    if(Utils.getPref(mContext, Constant.KEY_TOUCH_SOUND,true)){
                        mpStepSound.start();
                    }
                    txtPuzzleCount.setText("Step: "+countMoved);
                }

                // Returning false leaves the event unconsumed, so the puzzle view's own touch
                // handling still runs.
                return false;
            }
        });

        slidingPuzzleView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent dragEvent) {
                // Only refreshes the step label; the count itself changes in the touch listener.
                txtPuzzleCount.setText("Step: "+countMoved);
                return false;
            }
        });

        imgbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });

        // The empty listener makes the panel clickable, so it consumes taps and they do not reach
        // the puzzle beneath it.
        lnyPuzzleCompleteDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        imgHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Leaves immediately, with none of the confirmation that the back button asks for.
                finish();
            }
        });

        imgReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-runs the view's data setup, then requests layout and a redraw so the new
                // state appears. Finally it hides the completion panel.
                slidingPuzzleView.setupData();
                slidingPuzzleView.requestLayout();
                slidingPuzzleView.invalidate();
                lnyPuzzleCompleteDialog.setVisibility(View.GONE);
            }
        });

        imgbtnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSettingDialog();
            }
        });

    }

    private void countDownTimer(){

        // Runs for 18,000,000 ms, which is five hours, with a tick every 1000 ms. Each unpaused
        // tick adds 1000, so after three unpaused ticks millisecond is 3000, and that value is
        // passed to formateMilliSeccond for the label.
        timer = new CountDownTimer(18000000, 1000) {
            @Override
            public void onTick(long l) {
                if(!flagIsPause) {
                    millisecond += 1000;
                    txtTimerCount.setText(Utils.formateMilliSeccond(millisecond));
                }
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    /**
     *  Set Bitmap of puzzle.
     */
    private void setSlidingPuzzleViewImage() {

        // Removes the "///android_asset/" part of the intent's path string and passes what remains
        // to getBitmapFromAsset as the asset name.
        bitmap = Utils.getBitmapFromAsset(mContext,getIntent().getStringExtra(Constant.KEY_PLAY_IMAGE).replace("///android_asset/",""));
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        // Reads the theme's action bar height, even though the bar is hidden in onCreate. The
        // result is used only to size the scaled image.
        TypedArray a = getTheme().obtainStyledAttributes(new int[]{ android.R.attr.actionBarSize });
        int actionBarHeight = (int)a.getDimension(0, 0);
        a.recycle();

        // The copy is scaled to the full screen width and to the screen height minus
        // (actionBarHeight - 11). For example, a 1920 px screen with a 168 px action bar gives a
        // height of 1920 - 157 = 1763. With filter set to false, no bilinear filtering is applied.
        // The copy is written straight into the view's mBitmap field.
        slidingPuzzleView.mBitmap = Bitmap.createScaledBitmap(bitmap, width, height-(actionBarHeight-11), false);
    }

    /**
     * Set which level is open.
     * @param strLvlSelection selected difficulty
     */
    private void setOpenLvlPos(String strLvlSelection) {
        // The stored value is one past the solved level, meaning the next level is unlocked. It
        // stays the same when the puzzle is solved again, and never replaces a higher value.
        int nextLvlPos = openLvlPos + 1;
        // Example: solving easy level 3 with a stored value of 2 stores max(4, 2) = 4. Replaying
        // level 1 afterwards stores max(2, 4) = 4. A missing preference reads as 1.
        if(strLvlSelection.equals(Constant.EASY_LVL_SELECTED)){
            Utils.setPref(mContext,Constant.KEY_EASY_LEVEL_COMPLETE,Math.max(nextLvlPos,Utils.getPref(mContext,Constant.KEY_EASY_LEVEL_COMPLETE,1)));
        }
        else if(strLvlSelection.equals(Constant.MEDIUM_LVL_SELECTED)){
            Utils.setPref(mContext,Constant.KEY_MEDIUM_LEVEL_COMPLETE,Math.max(nextLvlPos,Utils.getPref(mContext,Constant.KEY_MEDIUM_LEVEL_COMPLETE,1)));
        }
        else if(strLvlSelection.equals(Constant.HARD_LVL_SELECTED)){
            Utils.setPref(mContext,Constant.KEY_HARD_LEVEL_COMPLETE,Math.max(nextLvlPos,Utils.getPref(mContext,Constant.KEY_HARD_LEVEL_COMPLETE,1)));
        }
    }

    /**
     * Show the puzzle view matching the selected difficulty.
     * @param strLvlSelection selected difficulty
     */
    private void setColumns(String strLvlSelection) {
        // If the difficulty matches no constant, slidingPuzzleView stays unassigned, so a known
        // difficulty is a precondition of this screen.
        if(strLvlSelection.equals(Constant.EASY_LVL_SELECTED)){
            slidingPuzzleView = findViewById(R.id.slidingPuzzleViewEasy);
        }
        else if(strLvlSelection.equals(Constant.MEDIUM_LVL_SELECTED)){
            slidingPuzzleView = findViewById(R.id.slidingPuzzleViewMedium);
        }
        else if(strLvlSelection.equals(Constant.HARD_LVL_SELECTED)){
            slidingPuzzleView = findViewById(R.id.slidingPuzzleViewHard);
        }
        // The chosen view is the only one this code makes visible.
        slidingPuzzleView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag lets the still-running timer add time again.
        flagIsPause = false;
        // onResume follows onCreate, so this is also where music first starts on launch, but only
        // when the preference (default true) is on.
        if(Utils.getPref(mContext, Constant.KEY_BACKGROUND_MUSIC,true)) {
            if(mpBackgroundMusic != null) {
                mpBackgroundMusic.start();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ticks keep arriving in the background, but the flag stops them from adding time, and the
        // music is paused rather than stopped.
        flagIsPause = true;
        if(mpBackgroundMusic != null && mpBackgroundMusic.isPlaying()){
            mpBackgroundMusic.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        flagIsPause = false;
        if(mpBackgroundMusic != null) {
            if(mpBackgroundMusic.isPlaying()) {
                mpBackgroundMusic.pause();
            }
            mpBackgroundMusic.release();
        }
        if(mpStepSound != null) {
            mpStepSound.release();
        }
        if(timer != null) {
            // Calls the empty onFinish callback directly, then cancel stops any further ticks.
            timer.onFinish();
            timer.cancel();
        }
    }

    /**
     * On Backpress.
     */
    @Override
    public void onBackPressed() {
        // Exiting requires confirmation. Only the positive button finishes the activity; the
        // negative button, with no listener, just dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle("")
                .setMessage("You sure do you want to exit?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    /**
     * Setting dialog for setting background music and touch sound.
     */
    @SuppressLint("ResourceAsColor")
    private void showSettingDialog() {
        // A new Dialog is built on every call, and its switches read their current state from
        // preferences.
        final Dialog dialogSetting = new Dialog(this);
        dialogSetting.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSetting.setContentView(R.layout.setting_dialog);

        Switch swtBackMusic,swtTouchSound;
        ImageView imgRate,imgContactUs,imgMore;
        TextView txtBackMusic, txtTouchSound;

        swtBackMusic = dialogSetting.findViewById(R.id.swtBackMusic);
        swtTouchSound = dialogSetting.findViewById(R.id.swtTouchSound);

        imgRate = dialogSetting.findViewById(R.id.imgRate);
        imgContactUs = dialogSetting.findViewById(R.id.imgContactUs);
        imgMore = dialogSetting.findViewById(R.id.imgMore);

        txtBackMusic = dialogSetting.findViewById(R.id.txtBackMusic);
        txtTouchSound = dialogSetting.findViewById(R.id.txtTouchSound);

//      Implements Font changer.
        FontChanger fontChanger = new FontChanger(getAssets(), "Nirmala.ttf");
        txtBackMusic.setTypeface(fontChanger.getTypeface(getAssets(), "Nirmala.ttf"));
        txtTouchSound.setTypeface(fontChanger.getTypeface(getAssets(), "Nirmala.ttf"));

//      Set Switch value.
        if(Utils.getPref(mContext, Constant.KEY_BACKGROUND_MUSIC,true)) {
            swtBackMusic.setChecked(true);
        }
        else{
            swtBackMusic.setChecked(false);
        }

        if(Utils.getPref(mContext, Constant.KEY_TOUCH_SOUND,true)) {
            swtTouchSound.setChecked(true);
        }
        else{
            swtTouchSound.setChecked(false);
        }

        // Each toggle writes its preference right away, so the next onResume and the next touch
        // read the new value.
        swtBackMusic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked){
                    Utils.setPref(PlayActivity.this, Constant.KEY_BACKGROUND_MUSIC,true);
                    // A new player is created because one that was stopped cannot be started again
                    // without preparing it; the old one is released.
                    if(mpBackgroundMusic != null)
                        mpBackgroundMusic.release();
                    mpBackgroundMusic = MediaPlayer.create(PlayActivity.this, R.raw.silent_partner);
                    mpBackgroundMusic.setLooping(true);
                    mpBackgroundMusic.start();
                }
                else {
                    // Stopping puts the player in a state where start cannot be called without
                    // preparing it again, which is why the checked branch builds a new player.
                    if(mpBackgroundMusic != null)
                        mpBackgroundMusic.stop();
                    Utils.setPref(PlayActivity.this, Constant.KEY_BACKGROUND_MUSIC,false);
                }
            }
        });
        swtTouchSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // Uses the same pattern as the music switch: release any old player, create a
                    // fresh non-looping one, then save the preference. Here nothing plays until
                    // the next touch.
                    if(mpStepSound != null)
                        mpStepSound.release();
                    mpStepSound = MediaPlayer.create(PlayActivity.this, R.raw.key_sound);
                    mpStepSound.setLooping(false);
                    Utils.setPref(PlayActivity.this, Constant.KEY_TOUCH_SOUND,true);
                }
                else {
                    // Turning the sound off stops the player and clears the preference. The touch
                    // listener checks that preference before every start.
                    if(mpStepSound != null)
                        mpStepSound.stop();
                    Utils.setPref(PlayActivity.this, Constant.KEY_TOUCH_SOUND,false);
                }
            }
        });
        imgRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateUs();
            }
        });
        imgContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactUs();
            }
        });

        imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl();
            }
        });

        // getWindow can be null, so the full-screen size, centering, removal of the dim and the
        // translucent background colour are applied only when a window exists.
        Window window = dialogSetting.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
            window.setGravity(Gravity.CENTER);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.transparent_dialog)));
        }

        dialogSetting.show();
    }

    /**
     * Rate us method open app market page for Rate us.
     */
    public void rateUs() {
        final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
        try {
            // The market: URI is handled by the store app. If nothing can handle it,
            // ActivityNotFoundException is thrown and the web URL is opened instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }

    }

    /**
     * Opens the developer page listing the other apps.
     */
    public void openUrl() {
        // Opens the store's developer page as a web URL through whatever app handles it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
    }

    /**
     * Opens an e-mail composer addressed to the support address.
     */
    public void ContactUs() {
        // First targets the one mail app named in setPackage. If starting it throws for any
        // reason, the catch builds a generic ACTION_SEND that any app can accept.
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("plain/text");
            intent.setPackage("com.google.android.gm");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.email_id)});
            intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.email_id)});
            intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            // The fallback starts only if some activity resolves the intent, so an empty result
            // does not throw a second time.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }
    }
}
