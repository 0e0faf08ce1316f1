package com.brimedex.aperuler;

/**
 * One row of a drawer list: title, icon and the meta text shown at the row's end (the news count).
 */
public class DrawerItem {
    private String title;
    private int iconResId;
    private String meta;

    public DrawerItem(String title, int iconResId, String meta) {
        this.title = title;
        this.iconResId = iconResId;
        this.meta = meta;
    }

    public String getTitle() {
        return title;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getMeta() {
        return meta;
    }

    // The count is the row's meta text, so clearing it empties the label at the row's end.
    public void setCountText(String countText) {
        meta = countText;
    }
}
