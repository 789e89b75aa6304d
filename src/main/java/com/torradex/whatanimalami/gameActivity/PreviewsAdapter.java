/*
 * Lists every unlocked picture as a discovered thumbnail for the game grid once the current pack
 * is complete. With KEY_SHOW_OLD_DRAWABLES the list starts at index 0 and includes the first 50;
 * otherwise it starts at 50. The item id doubles as the drawable resource id.
 */
package com.torradex.whatanimalami.gameActivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torradex.whatanimalami.Constants;
import com.torradex.whatanimalami.R;
import com.torradex.whatanimalami.WhatApp;

public class PreviewsAdapter extends BaseAdapter {
    private static final String TAG = PreviewsAdapter.class.getSimpleName();
    private final LayoutInflater inflater;
    private int multiplier;
    /**
     * Read once at construction; updateDrawables refreshes only the multiplier.
     */
    private final boolean showOldDrawables;

    public PreviewsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        multiplier = WhatApp.get().loadPackMultiplier();
        showOldDrawables = WhatApp.get().loadBoolean(WhatApp.KEY_SHOW_OLD_DRAWABLES);
    }

    public void updateDrawables() {
        multiplier = WhatApp.get().loadPackMultiplier();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
       int count = 0;
        if (showOldDrawables) {
            count = count + 50;
        }
        // E.g. multiplier 2 gives 20 items, or 70 with old pictures, matching the random range in
        // GameActivity.onProgressFinished.
        return count + multiplier * 10;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Skips the 50 old pictures when they are hidden, e.g. position 0 becomes index 50.
        int i = position + ((showOldDrawables) ? 0 : 50);
        return Constants.DISCOVERED_THUMB_IDS[i];
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // Recycles rows and keeps the image view in the holder tag, so findViewById runs once per
        // row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.result_screen_preview_item, parent, false);
            holder.ivPreview = convertView.findViewById(R.id.iv_preview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int frontDrawableId = (int) getItemId(position);
        holder.ivPreview.setImageResource(frontDrawableId);

        return convertView;
    }

    private class ViewHolder {
        ImageView ivPreview;
    }
}
