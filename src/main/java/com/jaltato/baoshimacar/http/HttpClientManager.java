/*
 * Sends the alarm-switch and alarm-list calls as GET requests to the server URL from resources,
 * each on its own background thread. The public calls only build the path and query, and request
 * parses the JSON reply and posts one of three callbacks to the main thread. A failure gives fail,
 * success without data gives success, and a non-empty data array gives successjson.
 */
package com.jaltato.baoshimacar.http;

import static java.nio.charset.StandardCharsets.UTF_8;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jaltato.baoshimacar.R;
import com.jaltato.baoshimacar.http.interfaces.HttpResultListener.HttpWarnStateListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class HttpClientManager {
    private static HttpClientManager instance;
    private final String baseUrl;

    private HttpClientManager(Context context) {
        // The path is appended with no separator, so this resource must already end where a call
        // name can follow.
        baseUrl = context.getString(R.string.server_url);
    }

    public static synchronized HttpClientManager getInstance(Context context) {
        if (instance == null) {
            instance = new HttpClientManager(context);
        }
        return instance;
    }

    public void getWarnState(String terminalId, HttpWarnStateListener listener) {
        request("GetWarnState?terminalId=" + URLEncoder.encode(terminalId, UTF_8), listener);
    }

    public void setWarnState(String terminalId, int alarmType, boolean valid,
                             HttpWarnStateListener listener) {
        request("SetWarnState?terminalId=" + URLEncoder.encode(terminalId, UTF_8) + "&alarmType=" + alarmType
                + "&valid=" + valid, listener);
    }

    public void getWarnMessages(String userId, int start, int count, List<Integer> types, boolean asc,
                                HttpWarnStateListener listener) {
        // Types are joined with bare commas, so [1, 5] gives types=1,5, and start and count page
        // through the results.
        request("GetWarnMessages?userId=" + URLEncoder.encode(userId, UTF_8) + "&start=" + start + "&count=" + count
                + "&types=" + TextUtils.join(",", types) + "&asc=" + asc, listener);
    }

    private void request(String path, HttpWarnStateListener listener) {
        // Bound to the main looper, so callbacks reach the UI thread whichever thread made the
        // call.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Runnable result;
            try (InputStream in = new URL(baseUrl + path).openStream()) {
                JSONObject json = new JSONObject(new String(in.readAllBytes(), UTF_8));
                JSONArray data = json.optJSONArray("data");
                // A reply without ok true fails with its error text, which is empty when absent.
                // An ok reply whose data array is missing or empty counts as plain success.
                result = !json.optBoolean("ok") ? () -> listener.fail(json.optString("error"))
                        : data != null && data.length() > 0 ? () -> listener.successjson(data) : listener::success;
            } catch (IOException | JSONException e) {
                result = () -> listener.fail(e.toString());
            }
            mainHandler.post(result);
        }).start();
    }
}
