package com.prirozo.cleanmanager.home;

/**
 * One home menu entry: the tag that HomeActivity switches on, its name and icon resources, and
 * whether it is suspended (suspended entries ignore taps).
 */
public class HomeMenuInfo {
    private String tagName;
    private boolean suspend;
    private int iconRes;
    private int nameRes;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public boolean isSuspend() {
        return suspend;
    }

    public void setSuspend(boolean suspend) {
        this.suspend = suspend;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getNameRes() {
        return nameRes;
    }

    public void setNameRes(int nameRes) {
        this.nameRes = nameRes;
    }
}
