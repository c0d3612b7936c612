/*
 * File cache that stores each Serializable value in its own file under an ACache folder inside the
 * app's cache directory. get builds a new instance on every call, always over the same folder. put
 * writes an object with Java serialization and getAsObject reads it back. Both methods log
 * failures instead of throwing, and a failed read returns null.
 */
package com.synotor.app.singlewindowcq.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 简单的文件缓存：每个key一个文件，存放在应用的缓存目录 ACache 下
 */
public class ACache {

    private File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new ACache(dir);
    }

    // 保存一个可序列化的对象
    public void put(String key, Serializable value) {
        ObjectOutputStream oos = null;
        try {
            // FileOutputStream truncates the file, so a put replaces any earlier value stored
            // under the same key.
            oos = new ObjectOutputStream(new FileOutputStream(newFile(key)));
            oos.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (oos != null) {
                    oos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 读取对象，没有缓存时返回null
    public Object getAsObject(String key) {
        File file = newFile(key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new FileInputStream(file));
            // Returns a plain Object, so the caller casts it to the type it stored.
            return ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private File newFile(String key) {
        // The file name is the key's hashCode; for example, key "a" gives the file "97". Two keys
        // with the same hash share one file, and a null key throws.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }
}
