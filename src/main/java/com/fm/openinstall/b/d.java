/*
 * Holds what one client instance needs: the manifest values, the stats switches, the alive times
 * and a private task queue. Each request becomes an m subclass queued on that single thread. Its
 * a(long) calls c, which checks readiness and network, posts to the server plus a path, and
 * applies any switches from the answer. e then turns the result into AppData, and f hands it to
 * the caller on the main thread. The constructor queues its reports before any request can reach
 * the queue, so they run first.
 */
package com.fm.openinstall.b;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.listener.AppInstallListener;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.fm.openinstall.model.Error;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * The client: reads its app key and server from the manifest's meta-data, reports a new install
 * (j) and each start (i), and asks the server for install and wake-up params, all on its queue.
 */
public final class d {

    /**
     * Stats switches over the FM_config preferences; they are package-visible, which lets the
     * tests read them.
     */
    final a b_3;
    final Context h;
    final c d;
    /**
     * App key from the manifest; null when the meta-data is missing or the package lookup failed.
     */
    private final String a_1;
    /**
     * Server prefix that each request path is appended to; null under the same conditions as the
     * app key.
     */
    private final String c_1;
    /**
     * Each client owns its own queue and thread, so two clients do not share an ordering.
     */
    private final k g = new k();

    public d(Context context) {
        this.h = context;
        Bundle meta = null;
        try {
            meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException ex) {
            // A failed lookup is only logged; the client is still built, and every later request
            // then fails with NOT_INIT.
            com.fm.openinstall.e.b.a(ex.toString());
        }
        this.a_1 = meta == null ? null : meta.getString("com.openinstall.APP_KEY");
        this.c_1 = meta == null ? null : meta.getString("com.openinstall.SERVER");
        SharedPreferences config = context.getSharedPreferences("FM_config", Context.MODE_PRIVATE);
        this.b_3 = new a(config);
        // A missing FM_last_time reads as 0, which then stands as the last report time.
        this.d = new c(config.getLong("FM_last_time", 0));
        // The key's absence marks a first start, so j is queued only then, ahead of i on the same
        // single-threaded queue.
        if (!config.contains("FM_last_time")) {
            new j(this, g).b();
        }
        // i gets the JSON text of the alive times as they are now, with startTime taken when this
        // client was constructed.
        new i(this, g, this.d.a()).b();
    }

    public final void a(final AppInstallListener listener) {
        // The 30-second value reaches a(long) as its delay argument and is passed on to c.
        new m(g, 30 * 1000L) {
            @Override
            public com.fm.openinstall.d.a_2 a(long delay) {
                return c(delay, "install", null);
            }

            @Override
            void a(final com.fm.openinstall.d.a_2 response) {
                final AppData data = e(response);
                // The error is null on success; on failure data is null and the error says why,
                // and both are delivered on the main thread.
                f(() -> listener.onInstallFinish(data, response.b()));
            }
        }.b();
    }

    public final void a(Intent intent, final AppWakeUpAdapter adapter) {
        // Only intents carrying a data URI are sent; others return without queueing anything or
        // calling the adapter.
        if (intent == null || intent.getData() == null) {
            return;
        }
        final Map<String, String> body = new HashMap<String, String>();
        body.put("uri", intent.getDataString());
        new m(g, 30 * 1000L) {
            @Override
            public com.fm.openinstall.d.a_2 a(long delay) {
                return c(delay, "wakeup", body);
            }

            @Override
            void a(com.fm.openinstall.d.a_2 response) {
                final AppData data = e(response);
                // Failed wake-up requests never reach the adapter, so it hears only of successful
                // answers.
                if (data != null) {
                    f(() -> adapter.onWakeUp(data));
                }
            }
        }.b();
    }

    private com.fm.openinstall.d.a_2 c(long delay, String path, Map<String, String> body) {
        com.fm.openinstall.d.a_2 response = access$3100(this, delay);
        if (response != null) {
            return response;
        }
        if (!com.fm.openinstall.a_2.e(h)) {
            response = new com.fm.openinstall.d.a_2(com.fm.openinstall.d.b.b, Error.NETWORK_NULL);
            response.a("network unavailable");
            return response;
        }
        response = com.fm.openinstall.a_2.a(access$3200(this, path), access$3300(this, h), body);
        // e() is null for failures, so only a successful answer can change the stats switches.
        access$3700(this, response.e());
        return response;
    }

    /**
     * The channel and data of a successful answer, else null.
     */
    private static AppData e(com.fm.openinstall.d.a_2 response) {
        if (response.a() != com.fm.openinstall.d.b.a) {
            return null;
        }
        JSONObject answer;
        try {
            // An answer that is not JSON yields an empty object, so a success still gives AppData,
            // with both fields as empty strings because optString returns "" for missing keys.
            answer = new JSONObject(response.e());
        } catch (Exception ex) {
            answer = new JSONObject();
        }
        return new AppData(answer.optString("channel"), answer.optString("data"));
    }

    private static void f(Runnable callback) {
        // Each call makes a new Handler on the main looper; callbacks run in posting order on the
        // main thread.
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /**
     * A failure response when the client is not ready: the manifest gave no app key or server.
     */
    static com.fm.openinstall.d.a_2 access$3100(d client, long timeout) {
        // Both values are needed; if either is missing the request fails before any network check.
        if (client.a_1 != null && client.c_1 != null) {
            return null;
        }
        com.fm.openinstall.d.a_2 response = new com.fm.openinstall.d.a_2(com.fm.openinstall.d.b.b, Error.NOT_INIT);
        response.a("no app key or server in the manifest");
        return response;
    }

    static String access$3200(d client, String path) {
        // Plain concatenation with no separator added, so the server value must end where the path
        // can follow directly.
        return client.c_1 + path;
    }

    static Map<String, String> access$3300(d client, Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appKey", client.a_1);
        params.put("pkg", context.getPackageName());
        params.put("device", Build.MANUFACTURER + " " + Build.MODEL);
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES | PackageManager.GET_SIGNING_CERTIFICATES);
            params.put("version", info.versionName);
            StringBuilder sign = new StringBuilder();
            // The MD5 digest is always 16 bytes, each written as two lowercase hex digits by %02x,
            // giving 32 characters; a negative byte such as -1 becomes ff.
            for (byte b : MessageDigest.getInstance("MD5").digest(a(info).a())) {
                sign.append(String.format("%02x", b));
            }
            params.put("sign", sign.toString());
        } catch (Exception ex) {
            com.fm.openinstall.e.b.a(ex.toString());
        }
        return params;
    }

    /**
     * The app's signature: v2 from signingInfo where there is one, v1 from signatures.
     */
    static com.fm.openinstall.f.a_2 a(PackageInfo info) {
        com.fm.openinstall.f.c signV2 = null;
        // signingInfo exists only from API 28; older devices or an empty signer list leave the v2
        // part null.
        if (Build.VERSION.SDK_INT >= 28 && info.signingInfo != null
                && info.signingInfo.getApkContentsSigners().length > 0) {
            signV2 = new com.fm.openinstall.f.c(info.signingInfo.getApkContentsSigners()[0].toByteArray());
        }
        // Without v1 signatures the array is empty rather than null.
        byte[] signV1 = info.signatures != null && info.signatures.length > 0
                ? info.signatures[0].toByteArray() : new byte[0];
        return new com.fm.openinstall.f.a_2(info.lastUpdateTime, signV2, new com.fm.openinstall.f.e(signV1));
    }

    /**
     * Applies the stats switches that a server answer carries.
     */
    static void access$3700(d client, String switches) {
        // Failed responses carry no answer, so nothing changes.
        if (switches == null) {
            return;
        }
        try {
            client.b_3.a(new JSONObject(switches));
        } catch (Exception ex) {
            com.fm.openinstall.e.b.a("bad answer: " + switches);
        }
    }
}
