/*
 * Mutable holder for one level's image path, display name and type. The adapter uses the path for
 * Glide and the PlayActivity extra, and the name for the row label.
 */
package com.melvolin.puzzleview.pojo;

public class LvlValues {
    private String imgPath, lvlName, lvlType;

    public String getLvlType() {
        return lvlType;
    }

    public void setLvlType(String lvlType) {
        this.lvlType = lvlType;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getLvlName() {
        return lvlName;
    }

    public void setLvlName(String lvlName) {
        this.lvlName = lvlName;
    }
}
