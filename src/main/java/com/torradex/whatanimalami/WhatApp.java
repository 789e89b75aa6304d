/*
 * Application object that serves as the app's persistent store. It holds a private
 * SharedPreferences file, a Google Analytics tracker built on first use, and a map from drawable
 * id (as a string) to whether the user has discovered it, saved as one JSON string. On the first
 * run, onCreate migrates any map left by an older install, marks the later drawables undiscovered,
 * sets pack 1 and then clears the first-load flag. Other classes reach it through the static
 * get(), which returns null until onCreate has run.
 */
package com.torradex.whatanimalami;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.torradex.whatanimalami.uiUtils.TypefaceUtil;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class WhatApp extends Application
{
    private final static String TAG = WhatApp.class.getSimpleName();
    private static final String USERDATA = "user_data";
    private static final String KEY_IS_FIRST_LOAD = "key_is_first_load";
    public static final String KEY_DRAWABLES = "key_drawables";
    public static final String KEY_CURRENT_PACK_MULTIPLIER = "key_current_pack_index";
    public static final String KEY_SHOW_OLD_DRAWABLES = "key_show_old_drawables";
    public static final String KEY_LAST_DRAWABLE_INDEX = "key_last_drawable_index";
    public static final String KEY_SHOW_CHARTBOOST = "key_new_event";
    public static final String LAST_PAYLOAD = "key_last_payload";
    public static final String KEY_IS_FREE_PACK_CONSUMED = "key_is_free_pack_consumed";

    private SharedPreferences prefs;
    private static WhatApp sInstance;
    /**
     * In-memory copy of the stored map. Once it is set, loadDrawablesMap returns it without
     * reading preferences again.
     */
    private Map<String, Boolean> drawablesMap;
    private Tracker mTracker;

    @Override
    public void onCreate()
    {
        super.onCreate();
        sInstance = this;
        this.prefs = getSharedPreferences(USERDATA, Context.MODE_PRIVATE);
        TypefaceUtil.initialize(this);
        //load existing drawables from the previous version and move to a new map
        if(isFirstLoad())
        {
            // Reads whatever map an earlier install saved; on a fresh install the key is absent
            // and the map comes back empty.
            drawablesMap = loadDrawablesMap();
            if(!drawablesMap.isEmpty())
            {
                // A non-empty old map means an upgrade: the first 50 ids are then recorded as
                // discovered, whatever they held before.
                saveBoolean(KEY_SHOW_OLD_DRAWABLES, true);
                drawablesMap.clear();
                for (int i = 0; i < 50; i++)
                {
                    drawablesMap.put(String.valueOf(Constants.DRAWABLE_IDS[i]), true);
                }
            }

            //all drawables are "unseen" when then app is just loaded
            for (int i = 50; i < Constants.DRAWABLE_IDS.length; i++)
            {
                // On a fresh install only ids from index 50 on get entries, so the first 50 are
                // absent from the map.
                drawablesMap.put(String.valueOf(Constants.DRAWABLE_IDS[i]), false);
            }
            //start with first pack
            saveInt(KEY_CURRENT_PACK_MULTIPLIER, 1);
            //save all states in the map
            saveDrawablesMap(drawablesMap);
            // Written last and with commit, so if the process dies before this point the whole
            // migration runs again on the next launch.
            saveBoolean(KEY_IS_FIRST_LOAD, false);
        }
    }

    public static WhatApp get()
    {
        return sInstance;
    }

    /**
     * Synchronized so two threads calling at once cannot build two trackers; later calls return
     * the cached one.
     */
    synchronized public Tracker getDefaultTracker()
    {
        if (mTracker == null)
        {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            // To enable debug logging use: adb shell setprop log.tag.GAv4 DEBUG
            mTracker = analytics.newTracker(R.xml.global_tracker);
        }
        return mTracker;
    }

    public void saveString(String key, String value)
    {
        prefs.edit().putString(key, value).apply();
    }

    public String loadString(String key)
    {
        return prefs.getString(key, "");
    }

    public void saveBoolean(String key, boolean value)
    {
        // Uses commit, which writes synchronously, unlike the other setters, which use apply.
        prefs.edit().putBoolean(key, value).commit();
    }

    public boolean loadBoolean(String key)
    {
        return prefs.getBoolean(key, false);
    }

    public boolean isTimeToShowChartBoost()
    {
        return prefs.getBoolean(KEY_SHOW_CHARTBOOST, true);
    }

    public void saveInt(String key, int number)
    {
        prefs.edit().putInt(key, number).apply();
    }

    public int loadInt(String key)
    {
        // Integer.MIN_VALUE marks a missing key, so callers must test for it, as
        // loadPackMultiplier does.
        return prefs.getInt(key, Integer.MIN_VALUE);
    }

    /**
     * A missing value becomes 1 and anything above 5 becomes 5, so a stored 7 gives 5. Any other
     * value, 0 and negatives included, is returned unchanged.
     */
    public int loadPackMultiplier()
    {
        int multiplier = loadInt(KEY_CURRENT_PACK_MULTIPLIER);
        if(multiplier == Integer.MIN_VALUE)
        {
            multiplier = 1;
        }
        //if all packs opened we just open the last one
        if(multiplier > 5)
        {
            multiplier = 5;
        }
        Log.d(TAG, "pack multiplier = " + multiplier);
        return multiplier;
    }

    public void saveDrawablesMap(Map<String, Boolean> inputMap)
    {
        // The caller's map becomes the cache, so later changes to that map show up in
        // loadDrawablesMap even before it is saved again.
        drawablesMap = inputMap;
        JSONObject jsonObject = new JSONObject(inputMap);
        String jsonString = jsonObject.toString();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_DRAWABLES, jsonString);
        editor.apply();
    }

    public Map<String, Boolean> loadDrawablesMap()
    {
        if(drawablesMap == null)
        {
            drawablesMap = new HashMap<>();
            try
            {
                String jsonString = prefs.getString(KEY_DRAWABLES, (new JSONObject()).toString());
                JSONObject jsonObject = new JSONObject(jsonString);

                Iterator<String> keysItr = jsonObject.keys();
                while(keysItr.hasNext())
                {
                    String k = keysItr.next();
                    boolean v = jsonObject.getBoolean(k);
                    drawablesMap.put(k, v);
                }
            }
            catch (Exception e)
            {
                // On a parse or type failure the map keeps only the entries read so far and stays
                // cached, so nothing is read again until saveDrawablesMap replaces it.
                e.printStackTrace();
            }
        }

        return drawablesMap;
    }

    public int getDiscoveredDrawablesCount()
    {
        int count = 0;
        Map<String, Boolean> map = loadDrawablesMap();
        for(boolean discovered : map.values())
        {
            if(discovered)
            {
                count++;
            }
        }
        return count;
    }

    public boolean areAllDrawablesFromCurPackDiscovered()
    {
        boolean isAllDiscovered = true;
        // Called only to fill drawablesMap, which the loop below reads directly.
        loadDrawablesMap();

        // For pack n the loop checks indexes 50+(n-1)*10 through 59+(n-1)*10, so pack 1 covers 50
        // to 59 and pack 2 covers 60 to 69. It stops at the first undiscovered drawable.
        int index = loadPackMultiplier();
        // packs of 10 drawables follow the first 50
        for(int i = 50 + (index - 1)*10; i < 50 + index*10; i++)
        {
            if (!drawablesMap.get(String.valueOf(Constants.DRAWABLE_IDS[i])))
            {
                isAllDiscovered = false;
                break;
            }
        }
        return isAllDiscovered;
    }

    public boolean isFirstLoad()
    {
        // Defaults to true, so a device with no saved flag is treated as a first load.
        return prefs.getBoolean(KEY_IS_FIRST_LOAD, true);
    }
}
