/*
 * Builds one Typeface from a font file in assets when it is constructed. replaceFonts then walks a
 * view tree recursively and puts that Typeface on every TextView leaf it finds.
 */
package com.melvolin.puzzleview.utils;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Puts one asset font on every TextView of a view tree.
 */
public class FontChanger {

    private Typeface typeface;

    public FontChanger(AssetManager assets, String fontAsset) {
        // The Typeface is created once here and the same object is reused for every view, so a
        // tree is never reloaded from assets per view.
        typeface = getTypeface(assets, fontAsset);
    }

    /**
     * Typeface of a font file under assets.
     */
    public Typeface getTypeface(AssetManager assets, String fontAsset) {
        return Typeface.createFromAsset(assets, fontAsset);
    }

    /**
     * Sets the font on every TextView (buttons and switches too) in the tree, however deep.
     */
    public void replaceFonts(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            // Containers are checked first and descended into. Only non-container views are tested
            // for TextView.
            if (child instanceof ViewGroup) {
                replaceFonts((ViewGroup) child);
            } else if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            }
        }
    }
}
