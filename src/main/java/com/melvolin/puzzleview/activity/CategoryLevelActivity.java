/*
 * Shows a grid of numbered puzzle levels for the difficulty passed in the launching intent.
 * onCreate stores that difficulty, binds the views and loads the banner ad. Each onResume rebuilds
 * the grid: the asset path list becomes LvlValues entries, which go to LvlImagesAdapter together
 * with the difficulty. The size label above the grid is set in the same step.
 */
package com.melvolin.puzzleview.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.melvolin.puzzleview.R;
import com.melvolin.puzzleview.adapter.LvlImagesAdapter;
import com.melvolin.puzzleview.constant.Constant;
import com.melvolin.puzzleview.pojo.LvlValues;
import com.melvolin.puzzleview.utils.Utils;

import java.util.ArrayList;

public class CategoryLevelActivity extends AppCompatActivity {

    TextView txtLevelSqaure;
    GridView grdEasyLevel;
    /**
     * Starts empty rather than null, so the equals checks in setupGridLevel are safe even when the
     * intent has no difficulty. In that case no branch matches, the label is left unchanged and
     * the adapter gets an empty list.
     */
    String strLvlSelection = "";
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_level);
        this.getSupportActionBar().hide();
        mContext = this;
        AdView mAdView = findViewById(R.id.adView);
        Utils.initAdd(mContext,mAdView);
        // The field is overwritten only when the extra is present, so its empty default survives a
        // missing extra.
        if(getIntent().getStringExtra(Constant.KEY_LVL_DIFFICULTY) != null){
            strLvlSelection = getIntent().getStringExtra(Constant.KEY_LVL_DIFFICULTY);
        }

//      Intialization of View's
        init();

//      All Action of View's
        init_action();
    }

    private void init() {
        grdEasyLevel = findViewById(R.id.grdEasyLevel);
        txtLevelSqaure = findViewById(R.id.txtLevelSqaure);
    }

    private void init_action() {

    }

    /**
     * Runs from onResume, which comes after onCreate, so init has already bound grdEasyLevel and
     * txtLevelSqaure by the time they are used here.
     */
    private void setupGridLevel() {

        ArrayList<LvlValues> lvlValuesList = new ArrayList<>();
        if(strLvlSelection.equals(Constant.EASY_LVL_SELECTED)) {
            txtLevelSqaure.setText("3 x 3");
            lvlValuesList = setLvlValues(Constant.ASSET_EASY_CATEGORY);
        }
        else if(strLvlSelection.equals(Constant.MEDIUM_LVL_SELECTED)){
            txtLevelSqaure.setText("4 x 4");
            lvlValuesList = setLvlValues(Constant.ASSET_EASY_CATEGORY);
        }
        else if(strLvlSelection.equals(Constant.HARD_LVL_SELECTED)){
            txtLevelSqaure.setText("5 x 5");
            lvlValuesList = setLvlValues(Constant.ASSET_EASY_CATEGORY);
        }
        // The difficulty string goes to the adapter along with the list, so each grid cell knows
        // which difficulty it belongs to.
        LvlImagesAdapter adapter = new LvlImagesAdapter(mContext,lvlValuesList,strLvlSelection);
        grdEasyLevel.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupGridLevel();
    }

    /**
     * Builds one entry per path returned by Utils.getAssetItems, keeping that order. Level names
     * are 1-based: the path at index 2 is named "3". Each entry also carries the current
     * difficulty.
     */
    private ArrayList<LvlValues> setLvlValues(String assetName) {

        ArrayList<String> lstPathList = Utils.getAssetItems(mContext,assetName);
        ArrayList<LvlValues> lvlValuesList = new ArrayList<>();
        for(int img =0; img <lstPathList.size();img++){
            LvlValues values = new LvlValues();
            values.setImgPath(lstPathList.get(img));
            values.setLvlName(""+(img+1));
            values.setLvlType(strLvlSelection);
            lvlValuesList.add(values);
        }
        return lvlValuesList;
    }

    /**
     * Handles only the back button id, which finishes the activity. Any other view id falls
     * through and does nothing.
     */
    public void onClick(View v){
        switch (v.getId()){
            case R.id.imgbtnBack:
                finish();
                break;
        }
    }
}
