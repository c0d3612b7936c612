/*
 * Stores and reads string and boolean settings in one private preferences file named
 * "singleWindowCq". The SharedPreferences and its Editor are kept in static fields after the first
 * call. Writers create both when the editor is missing, readers create only the preferences, and
 * the context passed in is used only for that first lookup.
 */
package com.synotor.app.singlewindowcq.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreUtils {
    private static SharedPreferences mySharedPreferences;
    private static SharedPreferences.Editor editor;

    public static void setSharedString(Context context, String name,
                                String value) {
        // The editor is created once and reused by every writer; each write is committed straight
        // away, so no change waits for a later call.
        if(editor ==null){
            mySharedPreferences = context.getSharedPreferences(
                    "singleWindowCq", Context.MODE_PRIVATE);
            editor = mySharedPreferences.edit();
        }

        editor.putString(name, value);
        // commit writes to disk synchronously on the calling thread; its success result is
        // ignored.
        editor.commit();
    }

    public static String getSharedString(Context context, String name, String defaultValue) {
        if (mySharedPreferences == null) {
            mySharedPreferences = context.getSharedPreferences(
                    "singleWindowCq", Context.MODE_PRIVATE);
        }
        // Returns defaultValue when the key is absent.
        return mySharedPreferences.getString(name, defaultValue);
    }


    //根据key删除对应的值
    public static void removeShared(Context context,String name){
        if(editor ==null){
            mySharedPreferences = context.getSharedPreferences(
                    "singleWindowCq", Context.MODE_PRIVATE);
            editor= mySharedPreferences.edit();
        }
        editor.remove(name);
        editor.commit();
    }

    // 存入boolean类型的数据
    public static void setSharedBoolean(Context context, String key,
                                 boolean value) {
        if (editor ==null){
            mySharedPreferences = context.getSharedPreferences("singleWindowCq",
                    Context.MODE_PRIVATE);
            editor=mySharedPreferences.edit();
        }
        editor.putBoolean(key, value);
        editor.commit();
    }

    // 取出boolean类型的数据
    public static Boolean getSharedBoolean(Context context, String key,
                                    boolean defaultValue) {
        if (mySharedPreferences == null) {
            mySharedPreferences = context.getSharedPreferences(
                    "singleWindowCq", Context.MODE_PRIVATE);
        }
        return mySharedPreferences.getBoolean(key, defaultValue);
    }
}
