/*
 * Checks the saved state WhatApp lays out when the application starts. Robolectric does this
 * before each test, so every test sees the state just after onCreate. The tests also read the
 * user_data SharedPreferences directly, to prove that values were written and not only held in
 * memory.
 */
package com.torradex.whatanimalami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.torradex.whatanimalami.uiUtils.TypefaceUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WhatAppTest {
    /** An install of the older version: it stored drawables before this version first loads. */
    public static class OlderInstall extends WhatApp {
        @Override
        public void onCreate() {
            // Written before super.onCreate so that WhatApp's start-up finds an existing drawables
            // entry; commit() stores it synchronously first. The single entry marks picture 7
            // false.
            getSharedPreferences("user_data", Context.MODE_PRIVATE).edit()
                    .putString(KEY_DRAWABLES, "{\"" + Constants.DRAWABLE_IDS[7] + "\":false}").commit();
            super.onCreate();
        }
    }

    @Test
    public void freshInstallStartsOnAnUndiscoveredFirstPackWithTheFont() throws Exception {
        WhatApp app = WhatApp.get();
        Map<String, Boolean> drawables = app.loadDrawablesMap();
        assertEquals(50, drawables.size());
        assertFalse(drawables.containsValue(true));
        assertFalse(drawables.containsKey(String.valueOf(Constants.DRAWABLE_IDS[49])));
        assertEquals(1, app.loadPackMultiplier());
        assertFalse(app.loadBoolean(WhatApp.KEY_SHOW_OLD_DRAWABLES));
        // isFirstLoad is already false here because the application's onCreate ran before the test
        // body.
        assertFalse(app.isFirstLoad());
        // The stored JSON must hold the same 50 keys as the loaded map.
        assertEquals(50, new JSONObject(app.getSharedPreferences("user_data", Context.MODE_PRIVATE)
                .getString(WhatApp.KEY_DRAWABLES, "{}")).length());
        assertNotNull(TypefaceUtil.getCurTypeface());
    }

    @Test
    @Config(application = OlderInstall.class)
    public void olderInstallGetsTheOld50DiscoveredAndShown() {
        WhatApp app = WhatApp.get();
        Map<String, Boolean> drawables = app.loadDrawablesMap();
        // Existing data is widened to all 100 pictures. Picture 7, stored as false, comes back
        // true like the rest of 0 to 49, while 50 to 99 stay undiscovered.
        assertEquals(100, drawables.size());
        for (int i = 0; i < 100; i++) {
            assertEquals(i < 50, drawables.get(String.valueOf(Constants.DRAWABLE_IDS[i])));
        }
        assertTrue(app.loadBoolean(WhatApp.KEY_SHOW_OLD_DRAWABLES));
        assertEquals(1, app.loadPackMultiplier());
        assertFalse(app.areAllDrawablesFromCurPackDiscovered());
    }

    @Test
    public void packMultiplierIsOneWhenAbsentAndAtMostFive() {
        WhatApp app = WhatApp.get();
        // Stored values above five read back capped: 7 loads as 5, while 3 loads unchanged.
        app.saveInt(WhatApp.KEY_CURRENT_PACK_MULTIPLIER, 7);
        assertEquals(5, app.loadPackMultiplier());
        app.saveInt(WhatApp.KEY_CURRENT_PACK_MULTIPLIER, 3);
        assertEquals(3, app.loadPackMultiplier());
        // With the key removed, the multiplier falls back to 1, the first pack.
        app.getSharedPreferences("user_data", Context.MODE_PRIVATE).edit()
                .remove(WhatApp.KEY_CURRENT_PACK_MULTIPLIER).commit();
        assertEquals(1, app.loadPackMultiplier());
    }
}
