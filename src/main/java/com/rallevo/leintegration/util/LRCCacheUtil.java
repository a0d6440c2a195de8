/*
 * Holds one process-wide LRU map from string keys to JSON text. from always returns the same
 * lazily created instance and ignores its Context argument.
 */
package com.rallevo.leintegration.util;

import android.content.Context;
import android.util.LruCache;

/**
 * 接口返回 json 的内存 LRU 缓存（进程内共享，key -> json）
 */
public class LRCCacheUtil {

    private static final int MAX_ENTRIES = 64;
    private static LRCCacheUtil instance;
    /**
     * With LruCache's default sizing each entry counts as 1, so adding a 65th entry evicts the
     * least recently used one.
     */
    private final LruCache<String, String> jsonCache = new LruCache<>(MAX_ENTRIES);

    public static synchronized LRCCacheUtil from(Context context) {
        if (instance == null) {
            instance = new LRCCacheUtil();
        }
        return instance;
    }

    public void addJsonLruCache(String key, String json) {
        jsonCache.put(key, json);
    }

    /**
     * 没有缓存时返回 null
     */
    public String getJsonLruCache(String key) {
        return jsonCache.get(key);
    }
}
