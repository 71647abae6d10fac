// The start (not part of the app): boots the app in Robolectric as Android does, GameApplication from the
// manifest, then MainActivity through its launcher intent, resumed; then plays Unity's part. Each line of
// standard input, `method arg…`, calls that method of the running MainActivity; `ClassName method arg…`
// calls one of com.torvilia.unityplugin (one instance per class, static methods statically). Arguments are
// converted to int, boolean, String ("" for an empty one) or an Intent whose data is the URI (null for none).
// It prints each UnitySendMessage, toast, dialog and started activity; at the end of input it pauses and
// destroys the activity.
// Run: mvn -q test-compile exec:java -Dexec.args="[--wechat] [--mic] [launch-uri]"
//   --wechat gives the device an installed WeChat (package com.tencent.mm).
//   --mic grants the app RECORD_AUDIO; the device's microphone is stubs.Mic.
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.pelrovel.defendprincess.huawei.AppRun;
import com.pelrovel.defendprincess.huawei.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Mic.class)
public class AppConsole {
    private final Map<Class<?>, Object> plugins = new HashMap<>();
    private int toasts;
    private int dialogs;
    private Dialog showing;

    public static void main(String[] commandLine) {
        // the test runs in Robolectric's own class loader, with statics of its own
        System.setProperty("stubs.args", String.join("\n", commandLine));
        Result result = JUnitCore.runClasses(AppConsole.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String uri = null;
        for (String arg : System.getProperty("stubs.args", "").split("\n")) {
            if (arg.isEmpty()) {
                continue;
            } else if (arg.equals("--wechat")) {
                AppRun.installWeChat();
            } else if (arg.equals("--mic")) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            } else {
                uri = arg;
            }
        }
        ActivityController<MainActivity> controller = AppRun.launch(uri);
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().isEmpty()) {
                continue;
            }
            System.out.println("> " + line.trim());
            try {
                call(controller.get(), line.trim().split("\\s+"));
            } catch (Throwable e) {
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                System.out.println("failed: " + cause);
            }
            settle();
        }
        controller.pause().stop().destroy();
        settle();
    }

    private void call(MainActivity activity, String[] words) throws Exception {
        Class<?> type = MainActivity.class;
        Object target = activity;
        int first = 0;
        try {
            type = Class.forName("com.torvilia.unityplugin." + words[0]);
            if (!plugins.containsKey(type)) {
                plugins.put(type, type.getDeclaredConstructor().newInstance());
            }
            target = plugins.get(type);
            first = 1;
        } catch (ClassNotFoundException notAPlugin) {
            // a method of MainActivity
        }
        int count = words.length - first - 1;
        Method method = find(type, words[first], count);
        Object[] values = new Object[count];
        for (int i = 0; i < count; i++) {
            values[i] = convert(method.getParameterTypes()[i], words[first + 1 + i]);
        }
        method.setAccessible(true);
        Object result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : target, values);
        if (method.getReturnType() != void.class) {
            System.out.println("= " + result);
        }
    }

    private static Method find(Class<?> type, String name, int count) throws NoSuchMethodException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                int modifiers = method.getModifiers();
                if (method.getName().equals(name) && method.getParameterCount() == count
                        && (Modifier.isPublic(modifiers) || Modifier.isProtected(modifiers))) {
                    return method;
                }
            }
        }
        throw new NoSuchMethodException(name + " with " + count + " arguments");
    }

    private static Object convert(Class<?> type, String word) {
        if (type == int.class) {
            return Integer.parseInt(word);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(word);
        } else if (type == Intent.class) {
            return word.equals("null") ? null : new Intent(Intent.ACTION_VIEW, Uri.parse(word));
        }
        return word.equals("\"\"") ? "" : word;
    }

    /** Lets the main thread and the app's background work run, printing what they show. */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            report();
            Thread.sleep(25);
        }
    }

    private void report() {
        for (; toasts < ShadowToast.shownToastCount(); toasts++) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (; dialogs < shown.size(); dialogs++) {
            showing = shown.get(dialogs);
            Object text = showing instanceof AlertDialog
                    ? ((ShadowAlertDialog) Shadow.extract(showing)).getMessage() : showing.getClass().getName();
            System.out.println("dialog shown: " + text);
        }
        if (showing != null && !showing.isShowing()) {
            System.out.println("dialog dismissed");
            showing = null;
        }
        Application app = RuntimeEnvironment.getApplication();
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            StringBuilder extras = new StringBuilder();
            Bundle bundle = started.getExtras();
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    Object value = bundle.get(key);
                    if (value == null) {
                        continue;
                    }
                    extras.append("\n    ").append(key).append(" = ")
                            .append(value instanceof byte[] ? "byte[" + ((byte[]) value).length + "]" : value);
                }
            }
            System.out.println("activity started: " + started + extras);
        }
    }
}
