/*
 * Sends a request to the backend and wraps its JSON reply in a Result. Each method looks up the
 * request path for serviceId in Config.propertyFile, posts to Config.url plus that path, and
 * copies the reply's code, message and data fields into the Result. GetSaveData sends form
 * parameters with a token through HttpUtils.getResponse, while GetSaveDataByJson posts a JSON body
 * through HttpUtils.doPostByJson. A service id with no configured path yields code 1 and sends no
 * request.
 */
package com.synotor.app.singlewindowcq.middle;

import android.content.Context;

import com.synotor.app.singlewindowcq.config.Config;
import com.synotor.app.singlewindowcq.domain.Result;
import com.synotor.app.singlewindowcq.utils.ConfigUtils;
import com.synotor.app.singlewindowcq.utils.HttpUtils;
import com.synotor.app.singlewindowcq.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据处理类
 */
public class DataWare {

    /**
     * 获取后台数据
     *
     * @param context
     * @param params
     * @param token
     * @param serviceId
     * @return
     */
    public Result GetSaveData(Context context, Map<String, String> params, String token, String serviceId) {
        JSONObject object = null;
        Result result = new Result();
        // The service id serves as a property key; a missing or empty value means no request path
        // is configured for it.
        String mothod = ConfigUtils.getString(Config.propertyFile, serviceId);
        //若mothod为空即服务号不正确，则返回错误提示
        if (!ToolUtils.isNullOrEmpty(mothod)) {
            List<NameValuePair> paramList = new ArrayList<NameValuePair>();
            // A null or empty map sends an empty parameter list instead of failing.
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    paramList.add(new BasicNameValuePair(entry.getKey(),
                            entry.getValue()));
                }
            }
            System.out.println("请求参数：" + paramList + "请求ip" + Config.url);
            object = HttpUtils.getResponse(context, Config.url + mothod, paramList, token,HttpUtils.POST);
            // The three fields are copied in order. If the reply lacks a key, JSONException stops
            // the copy at that field, leaving the earlier fields set and the later ones as a fresh
            // Result has them.
            try {
                result.setCode(object.getInt("code"));
                result.setMessage(object.getString("message"));
                result.setData(object.getString("data"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // The failure comes back in the same code, message and data shape as a server reply,
            // with an empty data string.
            result.setCode(1);
            result.setMessage("请求方法获取失败！");
            result.setData("");
        }
        return result;
    }

    /**
     * 以json发送请求
     * @param context
     * @param json
     * @param serviceId
     * @return
     */
    public Result GetSaveDataByJson(Context context, JSONObject json, String serviceId) {
        JSONObject object = null;
        Result result = new Result();
        String mothod = ConfigUtils.getString(Config.propertyFile, serviceId);
        //若mothod为空即服务号不正确，则返回错误提示
        if (!ToolUtils.isNullOrEmpty(mothod)) {

            System.out.println("请求参数：" + json + "请求ip" + Config.url);
            object = HttpUtils.doPostByJson(context, Config.url + mothod, json);
            // Copies the reply the same way as GetSaveData; a missing key stops the copy at that
            // field.
            try {
                result.setCode(object.getInt("code"));
                result.setMessage(object.getString("message"));
                result.setData(object.getString("data"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            result.setCode(1);
            result.setMessage("请求方法获取失败！");
            result.setData("");
        }
        return result;
    }

}
