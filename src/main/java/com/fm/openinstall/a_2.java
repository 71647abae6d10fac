/*
 * Network helpers for the client: a connectivity check, and a POST that turns every outcome,
 * including exceptions, into a response object instead of throwing. The map overload serialises
 * the body to JSON and passes it to the string overload.
 */
package com.fm.openinstall;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fm.openinstall.d.b;
import com.fm.openinstall.model.Error;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public final class a_2 {

    /**
     * True only when an active network exists and reports itself connected; no active network
     * counts as offline.
     */
    public static boolean e(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Posts the body as JSON; a null body posts nothing.
     */
    public static com.fm.openinstall.d.a_2 a(String url, Map<String, String> params, Map body) {
        return a(url, params, body == null ? null : new JSONObject(body).toString());
    }

    /**
     * One POST request with the params in the query; the answer's text becomes the message of a
     * successful response.
     */
    public static com.fm.openinstall.d.a_2 a(String url, Map<String, String> params, String body) {
        com.fm.openinstall.d.a_2 response;
        try {
            // Each value is URL-encoded as UTF-8 and appended to the URL, the first after '?' and
            // the rest after '&'; for example appKey=k and pkg=p give ?appKey=k&pkg=p, in whatever
            // order the map yields. A null value becomes the text null through String.valueOf.
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                query.append(query.length() == 0 ? '?' : '&').append(param.getKey()).append('=')
                        .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url + query).openConnection();
            // Both connecting and reading time out after 10 seconds; a timeout lands in the catch
            // as a failure.
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // The output stream is opened and closed even without a body, so every request goes
            // out as a POST, with an empty body when there is none.
            OutputStream out = connection.getOutputStream();
            if (body != null) {
                out.write(body.getBytes("UTF-8"));
            }
            out.close();
            int code = connection.getResponseCode();
            // Codes of 400 and above carry their text on the error stream, which may be null,
            // hence the null check in the loop.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                text.write(buffer, 0, n);
            }
            connection.disconnect();
            // Only 200 counts as success; any other code, such as 201 or 404, becomes REQUEST_FAIL
            // with a message like "HTTP 404 " followed by the body text.
            if (code == HttpURLConnection.HTTP_OK) {
                response = new com.fm.openinstall.d.a_2(b.a, null);
                response.a(text.toString("UTF-8"));
            } else {
                response = new com.fm.openinstall.d.a_2(b.b, Error.REQUEST_FAIL);
                response.a("HTTP " + code + " " + text.toString("UTF-8"));
            }
        } catch (Exception e) {
            // Connection, stream and encoding errors all become REQUEST_FAIL, with the exception's
            // text as the message.
            response = new com.fm.openinstall.d.a_2(b.b, Error.REQUEST_FAIL);
            response.a(e.toString());
        }
        return response;
    }
}
