/*
 * Reads one key from a properties file found on the classpath, loading the whole file as UTF-8 on
 * every call.
 */
package com.synotor.app.singlewindowcq.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 读取classpath上的配置文件
 */
public class ConfigUtils {

    /**
     * 取配置文件中key对应的值，文件或key不存在时返回null
     *
     * @param file 配置文件路径，如 /assets/service.properties
     * @param key
     * @return
     */
    public static String getString(String file, String key) {
        Properties properties = new Properties();
        // A path that starts with "/" is resolved from the classpath root; any other path is
        // resolved relative to this class's package.
        InputStream in = ConfigUtils.class.getResourceAsStream(file);
        if (in == null) {
            return null;
        }
        try {
            properties.load(new InputStreamReader(in, "UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return properties.getProperty(key);
    }
}
