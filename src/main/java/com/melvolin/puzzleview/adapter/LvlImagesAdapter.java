/*
 * Supplies one row view per level entry. Each row loads the entry's image with Glide, shows its
 * name in a bold asset font, and shows a lock icon when the row's position is at or past the
 * unlocked count. The unlocked count is read once, in the constructor, from a stored value keyed
 * by difficulty, so rows keep the same lock state for the adapter's lifetime. Tapping an unlocked
 * row starts PlayActivity with the image path, the unlocked count and the difficulty.
 */
package com.melvolin.puzzleview.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melvolin.puzzleview.R;
import com.melvolin.puzzleview.activity.PlayActivity;
import com.melvolin.puzzleview.constant.Constant;
import com.melvolin.puzzleview.pojo.LvlValues;
import com.melvolin.puzzleview.utils.FontChanger;
import com.melvolin.puzzleview.utils.Utils;

import java.util.ArrayList;

public class LvlImagesAdapter extends BaseAdapter {
    private ArrayList<LvlValues> list;
    private Context mContext;
    ViewHolder holder;
    /**
     * Count of open levels. Positions 0 to OpenLevelPos-1 are playable. For example, a value of 3
     * unlocks positions 0, 1 and 2 and locks 3 onward.
     */
    private Integer OpenLevelPos = 1;
    private  String levelType;

    public LvlImagesAdapter(Context mContext, ArrayList<LvlValues> list,String levelType) {
        this.list = list;
        this.mContext = mContext;
        // mContext must already be set, because the stored value is read through it. The argument
        // is passed in, so the field set on the next line isn't needed yet.
        OpenLevelPos = getOpenLvlPos(levelType);
        this.levelType = levelType;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public LvlValues getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final LvlValues item = getItem(position);
        // A recycled row already carries its holder in its tag, so only new rows are inflated.
        if(convertView==null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.category_lvl_row, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        Glide
                .with(mContext)
                .load(item.getImgPath())
                .into(holder.imgLvl);
        holder.txtLvl.setText(item.getLvlName());
        // Both branches set visibility because a recycled row keeps the state it had for its
        // previous position.
        if(position<OpenLevelPos){
            holder.imgLock.setVisibility(View.GONE);
        }else {
            holder.imgLock.setVisibility(View.VISIBLE);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is attached to every row, so this check is what makes locked rows
                // ignore taps.
                if (position < OpenLevelPos) {
                    Intent i = new Intent(mContext, PlayActivity.class);
                    i.putExtra(Constant.KEY_PLAY_IMAGE,item.getImgPath());
                    i.putExtra(Constant.KEY_OPEN_LEVEL_POS,OpenLevelPos);
                    i.putExtra(Constant.KEY_LVL_DIFFICULTY,levelType);
                    mContext.startActivity(i);
                }
            }
        });
        return convertView;
    }

    /**
     * Stored values default to 1 when absent. An unrecognised difficulty also yields 1, so only
     * the first level is open.
     */
    private Integer getOpenLvlPos(String levelType) {
        if(levelType.equals(Constant.EASY_LVL_SELECTED)){
            return Utils.getPref(mContext,Constant.KEY_EASY_LEVEL_COMPLETE,1);
        }else if(levelType.equals(Constant.MEDIUM_LVL_SELECTED)){
            return Utils.getPref(mContext,Constant.KEY_MEDIUM_LEVEL_COMPLETE,1);
        }else if(levelType.equals(Constant.HARD_LVL_SELECTED)){
            return Utils.getPref(mContext,Constant.KEY_HARD_LEVEL_COMPLETE,1);
        }
        return 1;
    }

    /**
     * Looks up the row's views once and sets their font once for each inflated row.
     */
    private class ViewHolder {
        private ImageView imgLvl,imgLock;
        private TextView txtLvl;

        ViewHolder(View v) {

            imgLvl = v.findViewById(R.id.imgLvl);
            imgLock = v.findViewById(R.id.imgLock);
            txtLvl = v.findViewById(R.id.txtLvl);
            final FontChanger fontChanger = new FontChanger(mContext.getAssets(),
                    "NirmalaB.ttf");
            txtLvl.setTypeface(fontChanger.getTypeface(mContext.getAssets(), "NirmalaB.ttf"));
        }

    }
}
