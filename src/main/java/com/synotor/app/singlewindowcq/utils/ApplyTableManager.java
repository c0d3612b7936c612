/*
 * Supplies the home screen's application entries by parsing JSON arrays embedded in the code with
 * Gson, and tells which positions count as fixed. Each getter parses its string afresh on every
 * call, so callers get a new list they can reorder or edit without touching another caller's copy.
 * The short list holds seven entries with state "0". The long list repeats them and adds six more
 * with state "1". isFixed works from the static index array, not from the fixed flag carried in
 * the JSON.
 */
package com.synotor.app.singlewindowcq.utils;

import com.synotor.app.singlewindowcq.domain.ApplyTable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ApplyTableManager {
    /*默认不可删除的项*/
    private static int[] fixed = new int[]{0,1};
    /**
     * Returns ids 1001 to 1007 with index 0 to 6; only 1001 has fixed set to true in the data.
     */
    public static List<ApplyTable> getInitApplys(){
        String resString="[{\"name\":\"物流协同\",\"id\":\"1001\",\"type\":\"home_wuliu\",\"fixed\":true,\"index\":0,\"imgRes\":\"home_wuliu\",\"state\":\"0\"},\n" +
                "{\"name\":\"运输工具\",\"id\":\"1002\",\"type\":\"home_yunshu\",\"fixed\":false,\"index\":1,\"imgRes\":\"home_yunshu\",\"state\":\"0\"},\n" +
                "{\"name\":\"统计分析\",\"id\":\"1003\",\"type\":\"home_tongji\",\"fixed\":false,\"index\":2,\"imgRes\":\"home_tongji\",\"state\":\"0\"},\n" +
                "{\"name\":\"政务公开\",\"id\":\"1004\",\"type\":\"home_zhengwu\",\"fixed\":false,\"index\":3,\"imgRes\":\"home_zhengwu\",\"state\":\"0\"},\n" +
                "{\"name\":\"通关状态\",\"id\":\"1005\",\"type\":\"home_tongguan\",\"fixed\":false,\"index\":4,\"imgRes\":\"home_tongguan\",\"state\":\"0\"},\n" +
                "{\"name\":\"金融服务\",\"id\":\"1006\",\"type\":\"home_jinrong\",\"fixed\":false,\"index\":5,\"imgRes\":\"home_jinrong\",\"state\":\"0\"},\n" +
                "{\"name\":\"在线咨询\",\"id\":\"1007\",\"type\":\"home_zaixian\",\"fixed\":false,\"index\":6,\"imgRes\":\"home_zaixian\",\"state\":\"0\"}]";

        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type at run time, so Gson
        // builds ApplyTable objects instead of generic maps.
        ArrayList<ApplyTable> applyTables = gson.fromJson(resString,
                new TypeToken<ArrayList<ApplyTable>>() {
                }.getType());
        return applyTables;
    }

    /**
     * Returns thirteen entries, ids 1001 to 1013 with index 0 to 12; the first seven match
     * getInitApplys.
     */
    public static List<ApplyTable> getMoreApplys(){
        String resString="[{\"name\":\"物流协同\",\"id\":\"1001\",\"type\":\"home_wuliu\",\"fixed\":true,\"index\":0,\"imgRes\":\"home_wuliu\",\"state\":\"0\"},\n" +
                "{\"name\":\"运输工具\",\"id\":\"1002\",\"type\":\"home_yunshu\",\"fixed\":false,\"index\":1,\"imgRes\":\"home_yunshu\",\"state\":\"0\"},\n" +
                "{\"name\":\"统计分析\",\"id\":\"1003\",\"type\":\"home_tongji\",\"fixed\":false,\"index\":2,\"imgRes\":\"home_tongji\",\"state\":\"0\"},\n" +
                "{\"name\":\"政务公开\",\"id\":\"1004\",\"type\":\"home_zhengwu\",\"fixed\":false,\"index\":3,\"imgRes\":\"home_zhengwu\",\"state\":\"0\"},\n" +
                "{\"name\":\"通关状态\",\"id\":\"1005\",\"type\":\"home_tongguan\",\"fixed\":false,\"index\":4,\"imgRes\":\"home_tongguan\",\"state\":\"0\"},\n" +
                "{\"name\":\"金融服务\",\"id\":\"1006\",\"type\":\"home_jinrong\",\"fixed\":false,\"index\":5,\"imgRes\":\"home_jinrong\",\"state\":\"0\"},\n" +
                "{\"name\":\"在线咨询\",\"id\":\"1007\",\"type\":\"home_zaixian\",\"fixed\":false,\"index\":6,\"imgRes\":\"home_zaixian\",\"state\":\"0\"},\n" +
                "{\"name\":\"报检环节\",\"id\":\"1008\",\"type\":\"type_bjhj\",\"fixed\":false,\"index\":7,\"imgRes\":\"type_bjhj\",\"state\":\"1\"},\n" +
                "{\"name\":\"报检查验\",\"id\":\"1009\",\"type\":\"type_bjcy\",\"fixed\":false,\"index\":8,\"imgRes\":\"type_bjcy\",\"state\":\"1\"},\n" +
                "{\"name\":\"运抵信息\",\"id\":\"1010\",\"type\":\"type_ydxx\",\"fixed\":false,\"index\":9,\"imgRes\":\"type_ydxx\",\"state\":\"1\"},\n" +
                "{\"name\":\"过卡信息\",\"id\":\"1011\",\"type\":\"type_gkxx\",\"fixed\":false,\"index\":10,\"imgRes\":\"type_gkxx\",\"state\":\"1\"},\n" +
                "{\"name\":\"水港理货\",\"id\":\"1012\",\"type\":\"type_sglh\",\"fixed\":false,\"index\":11,\"imgRes\":\"type_sglh\",\"state\":\"1\"},\n" +
                "{\"name\":\"船舶动态\",\"id\":\"1013\",\"type\":\"type_cbdt\",\"fixed\":false,\"index\":12,\"imgRes\":\"type_cbdt\",\"state\":\"1\"}]";

        Gson gson = new Gson();
        ArrayList<ApplyTable> applyTables = gson.fromJson(resString,
                new TypeToken<ArrayList<ApplyTable>>() {
                }.getType());
        return applyTables;
    }

    // 只与第一项比较
    public static boolean isFixed(int index){
        // With fixed = {0,1}, isFixed(0) is true and any other index, 1 included, gives false; an
        // empty array would give false for every index.
        int i = 0;
        return i < fixed.length && index == fixed[i];
    }
}
