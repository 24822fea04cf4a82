/*
 * Sends blocking HTTP requests with HttpURLConnection and returns the response body decoded as
 * UTF-8, or "" on any failure. post and newpost both send the map as a form-encoded body, and get
 * appends the encoded map to the URL as a query string. All three go through request, which opens
 * the connection, writes a body when a map is given, reads the whole reply and always disconnects.
 */
package com.galrovex.XiongMao.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 同步 HTTP 请求，只能在子线程调用；失败时返回 ""
 */
public class HttpUtils {
    private static final String TAG = "HttpUtils";

    /**
     * 表单 POST（UTF-8）
     */
    public static String newpost(Map<String, String> map, String url) {
        return request("POST", map, url);
    }

    public static String post(Map<String, String> map, String url) {
        return request("POST", map, url);
    }

    /**
     * GET，参数拼接在地址后
     */
    public static String get(Map<String, String> map, String url) {
        String query = encode(map);
        // An empty map adds no "?", so the URL is used unchanged.
        return request("GET", null, query.length() > 0 ? url + "?" + query : url);
    }

    private static String request(String method, Map<String, String> map, String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            // Each limit is 10 seconds, one for connecting and one for each read. Hitting either
            // throws, so the call returns "".
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Only the POST methods pass a map here. GET passes null and so sends no body.
            if (map != null) {
                byte[] body = encode(map).getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            // A status of 400 or above makes getInputStream throw, so error replies also end as
            // "".
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            in.close();
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            Log.e(TAG, url + " " + e);
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String encode(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // Pairs are joined with '&' in the map's iteration order, so {a=1, b=x y} gives
                // a=1&b=x+y. A null value is sent as the text null.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (Exception e) {
            // An encoding error stops the loop, and the pairs built so far are returned.
            Log.e(TAG, e.toString());
        }
        return sb.toString();
    }
}
