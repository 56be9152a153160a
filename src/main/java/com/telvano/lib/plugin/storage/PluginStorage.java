/*
 * Wraps one private SharedPreferences file: strings and longs are written straight through with
 * apply, while objects are Java-serialized, Base64-encoded and stored under an "obj_" prefix.
 * Objects also sit in an in-memory map, so after the first read or write getObject returns the
 * same instance, and the stored copy is read only on a miss. Object access is synchronized to keep
 * the map and prefs in step.
 */
package com.telvano.lib.plugin.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.telvano.lib.plugin.PluginContext;
import com.telvano.lib.util.AppLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/** Strings, longs and Serializable objects kept across restarts of the app. */
public class PluginStorage {
    private final SharedPreferences prefs;
    private final Map<String, Object> objects = new HashMap<>();

    public PluginStorage(Context context) {
        prefs = context.getSharedPreferences("telvano_plugin_storage", Context.MODE_PRIVATE);
    }

    /**
     * Static shortcut that quietly does nothing until PluginContext.init has created the shared
     * store.
     */
    public static void put(String key, String value) {
        if (PluginContext.PluginStorage != null) {
            PluginContext.PluginStorage.putString(key, value);
        }
    }

    public void putString(String key, String value) {
        // apply writes in the background, so getString sees the value at once but it may not be on
        // disk yet.
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    /** -1 when the key is missing. */
    public long getLong(String key) {
        return prefs.getLong(key, -1L);
    }

    public synchronized void putObject(String key, Object value) {
        // The map is updated before serializing, so a value that fails to serialize is still
        // returned by getObject until the app restarts.
        objects.put(key, value);
        // A null removes the stored copy; the cached null then makes getObject return null without
        // reading prefs.
        if (value == null) {
            prefs.edit().remove("obj_" + key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            prefs.edit().putString("obj_" + key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            AppLog.error("putObject " + key, e);
        }
    }

    public synchronized Object getObject(String key) {
        if (objects.containsKey(key)) {
            return objects.get(key);
        }
        Object value = null;
        String text = prefs.getString("obj_" + key, null);
        if (text != null) {
            try {
                ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
                value = in.readObject();
                in.close();
            } catch (Exception e) {
                AppLog.error("getObject " + key, e);
            }
        }
        // Caches even a null result from a missing key or failed decode, so later calls don't read
        // or decode prefs again.
        objects.put(key, value);
        return value;
    }
}
