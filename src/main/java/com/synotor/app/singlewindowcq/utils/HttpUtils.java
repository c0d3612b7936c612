/*
 * Wraps Apache HttpClient calls so callers get a JSONObject rather than an exception. getResponse
 * sends form-encoded POST or query-string GET requests, and doPostByJson sends a JSON body. Both
 * first check connectivity through NetworkUtils and build a fresh client with a 60-second connect
 * timeout per call. Offline and failure cases become a local object with code 1, a message and
 * empty data, so callers read the same three keys either way. isWebAvailable is a plain
 * reachability probe that returns a boolean.
 */
package com.synotor.app.singlewindowcq.utils;

import android.content.Context;

import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**总的http请求类
 * */
public class HttpUtils {
    /**
     * post 提交
     */
    public static final int POST =0;
    /**
     * Get 提交
     */
    public static final int GET = 1;

    /**
     * @param context
     * @param url 请求地址
     * @param params
     * @param method 请求方式
     * @return
     */
    public static JSONObject getResponse(Context context, String url,List<NameValuePair> params,String token,int method){
        JSONObject result = null;
        HttpClient httpClient = null;
        HttpRequestBase request = null;
        // Fallback text for the error object, replaced by the exception message when a request
        // fails.
        String msg = "后台result返回值为null";
        try {
            final HttpParams httpParams = new BasicHttpParams();
            //http客户端连接超时的毫秒数
            HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
            // Only connection setup is limited, to 60,000 ms; each method sets the same limit.
            httpClient = new DefaultHttpClient(httpParams);
            Boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(context);
            // When offline no request is made, and a code 1 object with a disconnect message comes
            // back at once.
            if (isNetworkAvailable) {
                // A method value other than POST or GET leaves request null; execute then throws,
                // and the catch below turns that into the code 1 error object.
                if (method == POST) {
                    request = new HttpPost(url);
                    request.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                    if (params != null) {
                        ((HttpPost) request).setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                    }
                } else if (method == GET) {

                    // Names and values are URL-encoded as UTF-8, so characters such as & or spaces
                    // in a value stay inside it. A null params sends no parameters, as in the POST
                    // branch.
                    StringBuffer sb = new StringBuffer(url);
                    // The "?" is added even when params is null or empty, so the URL then ends in
                    // a bare "?".
                    sb.append("?");
                    for (int i = 0; params != null && i < params.size(); i++) {
                        NameValuePair pair = params.get(i);
                        // Pairs with a null value are skipped; "&" goes only after an earlier
                        // pair, so a skipped first pair leaves no stray separator.
                        if (i == 0) {
                            if (pair.getValue() != null) {
                                sb.append(URLEncoder.encode(pair.getName(), "utf-8"));
                                sb.append("=");
                                sb.append(URLEncoder.encode(pair.getValue(), "utf-8"));
                            }
                        } else {
                            if (pair.getValue() != null) {
                                if (sb.length() > url.length() + 1) {
                                    sb.append("&");
                                }
                                sb.append(URLEncoder.encode(pair.getName(), "utf-8"));
                                sb.append("=");
                                sb.append(URLEncoder.encode(pair.getValue(), "utf-8"));
                            }
                        }

                    }
                    request = new HttpGet(sb.toString());
                }
                // This call blocks until the server replies or the connect timeout ends.
                HttpResponse httpres = httpClient.execute(request);
                String responseText = EntityUtils.toString(httpres.getEntity());
                System.out.println("请求返回结果result"+responseText.toString());
                // The HTTP status is not checked here: any body that parses as a JSON object is
                // returned as is, and a non-object body throws JSONException, which the catch
                // handles.
                result= new JSONObject( responseText );
            } else {
                result = new JSONObject();
                result.put("code", 1);
                result.put("message", "网络断开连接，请检查网络!");
                result.put("data", "");
            }

        } catch (Exception e) {
            e.printStackTrace();
            msg = e.getMessage();
            // Shutting down the connection manager releases this call's client; each call builds
            // its own client, so no other request is affected.
            httpClient.getConnectionManager().shutdown();
        }
        // result is still null here only when an exception was caught, so the message carries that
        // exception's text.
        if (result == null) {
            result = new JSONObject();
            try {
                result.put( "code", 1 );
                result.put( "message", "服务器连接异常:"+msg );
                result.put( "data", "" );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * @param context 上下文
     * @param url 请求地址
     * @param json json字符串需求类型
     * @return
     */
    public static JSONObject doPostByJson(Context context, String url,JSONObject json){
        JSONObject result = null;
        HttpClient httpClient = null;
        HttpRequestBase request = null;
        String msg = "后台result返回值为null";
        try {
            final HttpParams httpParams = new BasicHttpParams();
            //http客户端连接超时的毫秒数
            HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
            httpClient = new DefaultHttpClient(httpParams);
            Boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(context);
            if (isNetworkAvailable) {
                request = new HttpPost(url);
                request.setHeader("Content-Type", "application/json; charset=utf-8");
                ((HttpPost) request).setEntity(new StringEntity(json.toString(),"UTF-8"));
                // json must be non-null; a null json throws at toString and ends in the code 1
                // error object.
                HttpResponse httpres = httpClient.execute(request);

                // Any status other than 200 leaves result null, so the caller gets the code 1
                // object with the default message rather than the server's body.
                if ( httpres.getStatusLine().getStatusCode() == 200) {
                    String responseText = EntityUtils.toString(httpres.getEntity());
                    System.out.println("请求返回结果result"+responseText.toString());
                    result= new JSONObject( responseText );
                }

            } else {
                result = new JSONObject();
                result.put("code", 1);
                result.put("message", "网络断开连接，请检查网络!");
                result.put("data", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            msg = e.getMessage();
            httpClient.getConnectionManager().shutdown();
        }
        if (result == null) {
            result = new JSONObject();
            try {
                result.put( "code", 1 );
                result.put( "message", "服务器连接异常:"+msg );
                result.put( "data", "" );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns true only for a 200 status; any other status or any exception gives false.
     */
    public static boolean isWebAvailable(String url){
        boolean res =false;
        final HttpParams httpParams = new BasicHttpParams();
        //http客户端连接超时的毫秒数
        HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
        HttpClient httpCient = new DefaultHttpClient(httpParams);
        HttpGet httpGet = new HttpGet(url);
        try {
            // Android refuses network calls on the main thread, so call this from a background
            // thread; it can block up to the connect timeout.
            HttpResponse httpResponse = httpCient.execute(httpGet);
            if (httpResponse.getStatusLine().getStatusCode() == 200)
                res = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
}
