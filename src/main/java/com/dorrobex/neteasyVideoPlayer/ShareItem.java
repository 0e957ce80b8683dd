package com.dorrobex.neteasyVideoPlayer;

/**
 * One entry of the share panel: the path of its icon and the text under it.
 */
public class ShareItem {
    public String icon;
    public String text;

    public ShareItem setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public ShareItem setText(String text) {
        this.text = text;
        return this;
    }
}
