/*
 * Keeps string values as UTF-8 files, one per key, in an ACache folder under the app cache
 * directory. get hands out one shared instance per absolute folder path. put overwrites a key's
 * file, and getAsString reads it back, returning null when the file is missing or unreadable. I/O
 * failures are printed, not thrown.
 */
package com.rallevo.leintegration.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 简单的文件缓存：每个 key 存成缓存目录 ACache/ 下的一个文件，内容为 UTF-8 文本
 */
public class ACache {
    /**
     * Guarded by the synchronized get and keyed by the folder's absolute path.
     */
    private static final Map<String, ACache> instances = new HashMap<>();
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    /**
     * 同一个缓存目录只建一个实例
     */
    public static synchronized ACache get(Context ctx) {
        File dir = new File(ctx.getCacheDir(), "ACache");
        ACache cache = instances.get(dir.getAbsolutePath());
        if (cache == null) {
            // The folder is created only when the first instance for this path is built; put calls
            // mkdirs again in case the folder has been removed since.
            dir.mkdirs();
            cache = new ACache(dir);
            instances.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    /**
     * 保存字符串，写入失败时不抛出，只打印
     */
    public void put(String key, String value) {
        OutputStream out = null;
        try {
            dir.mkdirs();
            // The key is used directly as the file name. Opening the stream truncates any earlier
            // value before the new bytes are written.
            out = new FileOutputStream(new File(dir, key));
            out.write(value.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /**
     * 读取字符串，没有缓存或读取失败时返回 null
     */
    public String getAsString(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized from the file length. The loop keeps reading until the buffer is
            // full or the stream ends early, and only the bytes actually read are decoded, so an
            // empty file yields "".
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
