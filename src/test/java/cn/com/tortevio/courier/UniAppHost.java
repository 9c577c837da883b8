/*
 * Runs native uni-app modules under Robolectric in place of the uni-app runtime. open() sets up
 * the test: it builds a plain Activity as the page, a UniSDKInstance that prints global events, a
 * map from module name to class read from the dcloud_uniplugins.json asset, and a Bluetooth socket
 * whose output is captured. call() then runs one script line, either "Module.method [json args]"
 * or "scan code type". It creates each module on first use, invokes the matching @UniJSMethod by
 * reflection, and prints returns, callbacks, printer bytes and any activity started for a result.
 * Every printed line goes both to standard out and to the out list that tests compare, and open()
 * must run before call().
 */
package cn.com.tortevio.courier;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PipedOutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** The start: does the uni-app runtime's part for a page script's calls (README). */
@RunWith(RobolectricTestRunner.class)
public class UniAppHost {

    /** Each line printed. */
    public final List<String> out = new ArrayList<>();
    /** The printer's end of the Bluetooth socket. */
    public BluetoothSocket printer;
    /**
     * Bytes written to the printer socket since the last call; call() prints them decoded as GBK
     * and then empties this buffer.
     */
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    /**
     * Module name to class name, filled in open(); a name missing here hands null to Class.forName
     * in call(), which throws.
     */
    private final Map<String, String> registered = new HashMap<>();
    /**
     * Modules already created, keyed by name, so state a module keeps carries over from one call
     * to the next.
     */
    private final Map<String, UniModule> modules = new HashMap<>();
    private Activity page;
    private UniSDKInstance instance;

    @Test
    public void run() throws Exception {
        open();
        // Each non-blank line of the file named by the calls property is one call, run in file
        // order; a call that throws ends the run.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (!line.isBlank()) {
                call(line);
            }
        }
    }

    public UniAppHost open() throws Exception {
        ShadowLog.stream = System.out;
        page = Robolectric.buildActivity(Activity.class).setup().get();
        // The page's global events are printed as "event <name> <params as JSON>", which is how
        // decode events show up in out.
        instance = new UniSDKInstance(page) {
            @Override
            public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
                print("event " + eventName + " " + JSON.toJSONString(params));
            }
        };
        // The asset must hold a nativePlugins array of groups, each with a plugins array of
        // objects that have name and class.
        JSONObject plugins = JSON.parseObject(page.getAssets().open("dcloud_uniplugins.json"), JSONObject.class);
        for (Object group : plugins.getJSONArray("nativePlugins")) {
            for (Object plugin : ((JSONObject) group).getJSONArray("plugins")) {
                registered.put(((JSONObject) plugin).getString("name"), ((JSONObject) plugin).getString("class"));
            }
        }
        printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:00:00:00:00:00").createRfcommSocketToServiceRecord(UUID.randomUUID());
        // Overriding write keeps the bytes in received; the pipe is never connected to a reader.
        shadowOf(printer).setOutputStream(new PipedOutputStream() {
            @Override
            public void write(byte[] bytes, int offset, int length) {
                received.write(bytes, offset, length);
            }
        });
        // Returning this lets a test write new UniAppHost().open().call(...).
        return this;
    }

    /** Runs one line of the page's script and returns what the method returned. */
    public Object call(String line) throws Exception {
        // The line is split at the first space only, so the JSON arguments may contain spaces,
        // e.g. "HanYinBox.bluetoothPrint [{...}]" gives the target and the whole array.
        String[] words = line.trim().split(" ", 2);
        // "scan 6901234567892 E" imitates the scanner: it broadcasts the decode intent with the
        // code as barcode_string and the first character of the type word ('E') as the barcodeType
        // byte.
        if (words[0].equals("scan")) {
            String[] scan = words[1].split(" ");
            page.sendBroadcast(new Intent("android.intent.ACTION_DECODE_DATA")
                    .putExtra("barcode_string", scan[0]).putExtra("barcodeType", (byte) scan[1].charAt(0)));
            // Runs the queued main-looper work, so registered receivers have handled the broadcast
            // before call returns.
            shadowOf(Looper.getMainLooper()).idle();
            return null;
        }
        // A target without a dot has no method part, and target[1] below throws.
        String[] target = words[0].split("\\.");
        if (!modules.containsKey(target[0])) {
            // The module is built through its public no-argument constructor and then given the
            // page instance, as the runtime would.
            UniModule module = (UniModule) Class.forName(registered.get(target[0])).getDeclaredConstructor().newInstance();
            module.mUniSDKInstance = instance;
            modules.put(target[0], module);
        }
        UniModule module = modules.get(target[0]);
        // With no argument word the array is empty, so every non-callback parameter becomes null.
        JSONArray args = JSON.parseArray(words.length > 1 ? words[1] : "[]");
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(target[1]) && method.isAnnotationPresent(UniJSMethod.class)) {
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    // An interface parameter that JSONObject does not implement, such as a
                    // callback, gets a proxy that prints "<target> callback <data>" on each
                    // invoke. Any other parameter i takes JSON argument i, converted to its type,
                    // or null past the end. Arguments line up by parameter position, so a callback
                    // slot uses up an index.
                    values[i] = types[i].isInterface() && !types[i].isAssignableFrom(JSONObject.class)
                            ? Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{types[i]},
                                    (proxy, invoked, data) -> print(words[0] + " callback " + JSON.toJSONString(data[0])))
                            : i < args.size() ? args.getObject(i, types[i]) : null;
                }
                Object result = method.invoke(module, values);
                // A void method prints nothing here; a non-void method that returns null prints
                // "returned null".
                if (method.getReturnType() != void.class) {
                    print(words[0] + " returned " + JSON.toJSONString(result));
                }
                // Printer output is printed after each call, with CRLF turned into newlines and
                // the text trimmed, so each call shows only its own bytes.
                if (received.size() > 0) {
                    print("printer received:\n" + received.toString("GBK").replace("\r\n", "\n").trim());
                    received.reset();
                }
                ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
                // At most one activity started for a result is handled per call.
                if (started != null) {
                    // Shows the page, taps it as the user would and hands its result back, as the runtime does.
                    Activity shown = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName())
                            .asSubclass(Activity.class), started.intent).setup().get();
                    // The first TextView found depth-first is printed and clicked; a page without
                    // one gives null, and the next line throws.
                    TextView text = firstText(shown.getWindow().getDecorView());
                    print(shown.getClass().getSimpleName() + " shows " + text.getText());
                    text.performClick();
                    // The shown activity's result code and intent go back to the same module
                    // instance.
                    module.onActivityResult(started.requestCode, shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());
                }
                return result;
            }
        }
        // Reached when no public @UniJSMethod has the name.
        throw new NoSuchMethodException(line);
    }

    /**
     * Depth-first search: returns the view itself when it is a TextView, or else the first match
     * among its children in order, or null.
     */
    private static TextView firstText(View view) {
        TextView found = view instanceof TextView ? (TextView) view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = firstText(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }

    /**
     * Returning null lets the callback proxy use this as its invocation handler's result.
     */
    private Object print(String line) {
        System.out.println(line);
        out.add(line);
        return null;
    }
}
