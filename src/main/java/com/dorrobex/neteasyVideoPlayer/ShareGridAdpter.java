/*
 * Serves cells built from the caller's list; count and items are read from that list on each call.
 * Each getView call builds a fresh vertical cell and does not reuse convertView. The cell has a 40
 * dp square icon, loaded by UZUtility.getLocalImage from the item's icon path, and white centred
 * text under it.
 */
package com.dorrobex.neteasyVideoPlayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uzmap.pkg.uzkit.UZUtility;

import java.util.List;

/**
 * The share panel's grid: a cell for each share item, its icon over its text.
 */
public class ShareGridAdpter extends BaseAdapter {
    private final Context mContext;
    private final List<ShareItem> mItems;

    public ShareGridAdpter(Context context, List<ShareItem> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so a click listener gets the same index for both.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareItem item = mItems.get(position);
        // The icon is added first and the text second, so child 0 is the ImageView and child 1 is
        // the TextView.
        LinearLayout cell = new LinearLayout(mContext);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView icon = new ImageView(mContext);
        icon.setImageBitmap(UZUtility.getLocalImage(item.icon));
        cell.addView(icon, new LinearLayout.LayoutParams(UZUtility.dipToPix(40), UZUtility.dipToPix(40)));

        TextView text = new TextView(mContext);
        text.setText(item.text);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        cell.addView(text);
        return cell;
    }
}
