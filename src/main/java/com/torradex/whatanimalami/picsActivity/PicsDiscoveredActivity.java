/*
 * Builds the discovered-pictures grid once, in onCreate: it loads the saved discovery map,
 * collects the thumbs of the pictures marked true, and serves that fixed list through an inline
 * adapter. Pictures discovered later appear only in a newly created instance.
 */
package com.torradex.whatanimalami.picsActivity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.torradex.whatanimalami.BaseFullScreenAdActivity;
import com.torradex.whatanimalami.Constants;
import com.torradex.whatanimalami.R;
import com.torradex.whatanimalami.WhatApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Gallery of every discovered picture, shown by its discovered thumb in Constants order. A word
 * takes the grid's place while none is discovered.
 */
public class PicsDiscoveredActivity extends BaseFullScreenAdActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pics_discovered);

        Map<String, Boolean> drawablesMap = WhatApp.get().loadDrawablesMap();
        final List<Integer> thumbIds = new ArrayList<>();
        for (int i = 0; i < Constants.DRAWABLE_IDS.length; i++) {
            // Boolean.TRUE.equals treats a missing key and a false value alike as undiscovered,
            // without unboxing a null. Walking the Constants index keeps index order whatever the
            // discovery order: discovering 57 and then 52 gives thumbs 52, 57.
            if (Boolean.TRUE.equals(drawablesMap.get(String.valueOf(Constants.DRAWABLE_IDS[i])))) {
                thumbIds.add(Constants.DISCOVERED_THUMB_IDS[i]);
            }
        }

        GridView gvPics = findViewById(R.id.gv_pics_discovered);
        // GridView shows this text view in its own place whenever the adapter count is zero.
        gvPics.setEmptyView(findViewById(R.id.tv_no_pics));
        gvPics.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return thumbIds.size();
            }

            @Override
            public Object getItem(int position) {
                return thumbIds.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The thumb's resource id doubles as the item id; the gallery test compares
                // getItemId with DISCOVERED_THUMB_IDS entries.
                return thumbIds.get(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused, and only their image is replaced.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.result_screen_preview_item, parent, false);
                }
                ((ImageView) convertView.findViewById(R.id.iv_preview)).setImageResource(thumbIds.get(position));
                return convertView;
            }
        });
    }
}
