/*
 * Singleton that wraps PluginContext.PluginStorage for strings, longs and objects. Each method
 * catches NullPointerException, so while storage is not set, writes are dropped and reads give
 * null or 0 after the stack trace is printed.
 */
package com.telvano.lib.task.manager;

import com.telvano.lib.plugin.PluginContext;

public class TaskCache {
    private static final TaskCache instance;

    static {
        instance = new TaskCache();
    }

    private TaskCache() {

    }

    public static TaskCache getInstance() {
        return instance;
    }

    public void putString(String key, String value) {
        // Any NullPointerException thrown inside the storage call is swallowed as well, not only
        // one caused by missing storage.
        try {
            PluginContext.PluginStorage.putString(key, value);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public String getString(String key) {
        String result = null;
        try {
            result = PluginContext.PluginStorage.getString(key);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void putLong(String key, long value) {
        try {
            PluginContext.PluginStorage.putLong(key, value);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public long getLong(String key) {
        // A missing storage gives 0, which callers cannot tell apart from a stored 0.
        long result = 0;
        try {
            result = PluginContext.PluginStorage.getLong(key);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void putObject(String key, Object value) {
        try {
            PluginContext.PluginStorage.putObject(key, value);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public Object getObject(String key) {
        Object result = null;
        try {
            result = PluginContext.PluginStorage.getObject(key);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return result;
    }
}
