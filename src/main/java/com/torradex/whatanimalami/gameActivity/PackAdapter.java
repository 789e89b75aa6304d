/*
 * Supplies the ten cards of the current pack to the game grid, each with a front and a back image
 * for the flip in GameActivity. The front is the discovered thumbnail when the saved map flags
 * that drawable true, and a lock thumbnail otherwise; the back is always the discovered thumbnail.
 * updateDrawables reloads the map and multiplier from WhatApp and redraws, so callers use it after
 * a discovery or a pack change.
 */
package com.torradex.whatanimalami.gameActivity;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torradex.whatanimalami.Constants;
import com.torradex.whatanimalami.R;
import com.torradex.whatanimalami.WhatApp;

import java.util.Map;

public class PackAdapter extends BaseAdapter {
    private static final String TAG = PackAdapter.class.getSimpleName();

    private final Context context;
    private final Resources resources;
    private final LayoutInflater inflater;
    /**
     * Discovery flags keyed by drawable id as a string, as saved by GameActivity.
     */
    private Map<String, Boolean> drawables;
    private int multiplier;

    public PackAdapter(Context context) {
        this.context = context;
        resources = context.getResources();
        drawables = WhatApp.get().loadDrawablesMap();
        inflater = LayoutInflater.from(context);
        multiplier = WhatApp.get().loadPackMultiplier();
    }

    public void updateDrawables() {
        drawables = WhatApp.get().loadDrawablesMap();
        multiplier = WhatApp.get().loadPackMultiplier();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A pack always has ten cards.
        return 10;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Returns the front image's drawable resource id rather than a row id. Position becomes index
     * position+(multiplier-1)*10+50, e.g. multiplier 1, position 3 gives 53; an empty map, a
     * missing key or a false flag all keep the lock thumb.
     */
    @Override
    public long getItemId(int position) {
        //exclude try to get from previous pack
        position = position + (multiplier - 1) * 10 + 50;
        int thumbId2Draw = R.drawable.lock_thumb;

        if (!drawables.isEmpty()) {
            int drawableId = Constants.DRAWABLE_IDS[position];
            if (drawables.containsKey(String.valueOf(drawableId))) {
                if (drawables.get(String.valueOf(drawableId))) {
                    thumbId2Draw = Constants.DISCOVERED_THUMB_IDS[position];
                }
            }
        }

        return thumbId2Draw;
    }

    private int getDiscoveredThumbId(int position) {
        position = position + (multiplier - 1) * 10 + 50;
        return Constants.DISCOVERED_THUMB_IDS[position];
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // A fresh view is inflated on every call, ignoring convertView, so both images of each
        // card are always set anew.
        View v = inflater.inflate(R.layout.pack_preview_item, parent, false);

        ImageView ivFront = v.findViewById(R.id.iv_front);
        ImageView ivBack = v.findViewById(R.id.iv_back);

        int frontDrawableId = (int) getItemId(position);
        int backDrawableId = getDiscoveredThumbId(position);

        ivFront.setImageResource(frontDrawableId);
        ivBack.setImageResource(backDrawableId);

        return v;
    }
}
