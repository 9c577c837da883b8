/*
 * Wraps a device ScanManager and DeviceManager for uni-app JavaScript. initScanManager creates the
 * shared static scanner. It must run before hostMode, continuousMode, setIntervalTime,
 * startDecode, stopDecode, openScanner and closeScanner, which use mScanManager with no null
 * check. Once registerReceiver(true) has run, decoded barcodes reach JavaScript as the global
 * "decodeData" event, and the receiver also reads from mScanManager. Most methods return
 * {"code":"success"} whatever the device calls did, and gotoNativePage with onActivityResult
 * round-trips to NativePageActivity.
 */
package com.zalbenix.uniplugin_pda_ybx;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.device.DeviceManager;
import android.device.ScanManager;
import android.device.scanner.configuration.Triggering;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.Map;

public class PDAYBXModule extends UniModule {

    String TAG = "PDAYBXModule";
    /**
     * Static, so every module instance in the process shares one scanner, and a later
     * initScanManager reuses it rather than creating another.
     */
    public static ScanManager mScanManager;
    /**
     * Serves both as the request code for startActivityForResult and as the result code
     * NativePageActivity sets; being public and non-final, a change anywhere affects both.
     */
    public static int REQUEST_CODE = 1000;
    @UniJSMethod(uiThread = false)
    public ScanManager getScanManager() {
        // Null until initScanManager has run.
        return mScanManager;
    }

    @UniJSMethod(uiThread = false)
    public JSONObject initScanManager() {
        // Created lazily; calling initScanManager again reopens the same instance and re-applies
        // every setting below, including the continuous trigger mode.
        if (mScanManager == null) {
            mScanManager = new ScanManager();
        }
        mScanManager.openScanner();
        mScanManager.switchOutputMode(0);
        mScanManager.setTriggerMode(Triggering.CONTINUOUS);// 连续工作模式
        // Each setPropertyInts/setParameterInts call takes parallel arrays, so the id at index i
        // receives the value at index i; the ids and values here are passed as given.
        int scanSettings[] = {6};
        int[] values = {0};
        mScanManager.setPropertyInts(scanSettings, values);
        int id[] = {7};
        int val[] = {1};
        mScanManager.setPropertyInts(id, val);

        int key[] = {2601};
        int val1[] = {0};
        mScanManager.setParameterInts(key, val1);

        int enter[] = {41};
        int val2[] = {10};
        mScanManager.setPropertyInts(enter, val2);

        JSONObject res = new JSONObject();
        res.put("code", "success");
        return res;
    }

    @UniJSMethod(uiThread = false)
    public JSONObject hostMode() {
        mScanManager.setTriggerMode(Triggering.HOST);
        JSONObject res = new JSONObject();
        res.put("code", "success");
        return res;
    }

    @UniJSMethod(uiThread = false)
    public JSONObject continuousMode() {
        mScanManager.setTriggerMode(Triggering.CONTINUOUS);
        // Besides switching back to continuous triggering, reads the device id through
        // DeviceManager and returns it as "sn".
        DeviceManager deviceManager = new DeviceManager();
        String appSn = deviceManager.getDeviceId();
        JSONObject res = new JSONObject();
        res.put("code", "success");
        res.put("sn", appSn);
        return res;
    }

    @UniJSMethod(uiThread = false)
    public JSONObject setIntervalTime(int time) {
        // Parallel arrays again: id 2602 gets the caller's time and id 40 gets 50, so
        // setIntervalTime(300) sends 2602→300 and 40→50.
        int[] properties = {2602, 40};
        int[] values = {time, 50};
        mScanManager.setParameterInts(properties, values);
        JSONObject res = new JSONObject();
        res.put("code", "success");
        return res;
    }

    @UniJSMethod(uiThread = false)
    public JSONObject eventKeyEnable523(JSONObject param) {
        DeviceManager deviceManager = new DeviceManager();
        // Given a JSON object, each key is written as a device setting with its value turned to
        // text by String.valueOf, e.g. {"k": 1} sets "k" to "1". Given null, two fixed default
        // settings are written instead.
        if (param!=null){
            for (Map.Entry<String, Object> m : param.entrySet()) {
                System.out.println(m.getKey() + ": " + m.getValue());
                deviceManager.setSettingProperty(m.getKey(), String.valueOf(m.getValue()));
            }
        }else{
            deviceManager.setSettingProperty("persist-persist.sys.rfid.key", "0");
            deviceManager.setSettingProperty("persist-persist.sys.scan.key", "520-521-522-523-");
        }
        JSONObject res = new JSONObject();
        res.put("code", "success");
        return res;
    }

    @UniJSMethod(uiThread = false)
    public JSONObject getHandShankKeyCode() {
        DeviceManager deviceManager = new DeviceManager();
        // The setting is returned as "scanKey" exactly as DeviceManager reports it.
        String keyCode = deviceManager.getSettingProperty("persist-persist.sys.scan.key");
        if (!TextUtils.isEmpty(keyCode)) {
            boolean has523 = keyCode.contains("523");
        }
        JSONObject res = new JSONObject();
        res.put("code", "success");
        res.put("scanKey", keyCode);
        return res;
    }

    @UniJSMethod(uiThread = false)
    public JSONObject startDecode() {
        mScanManager.startDecode();
        JSONObject res = new JSONObject();
        res.put("code", "success");
        return res;
    }

    @UniJSMethod(uiThread = false)
    public JSONObject stopDecode() {
        mScanManager.stopDecode();
        JSONObject res = new JSONObject();
        res.put("code", "success");
        return res;
    }

    @UniJSMethod(uiThread = false)
    public JSONObject openScanner() {
        mScanManager.openScanner();
        JSONObject res = new JSONObject();
        res.put("code", "success");
        return res;
    }

    @UniJSMethod(uiThread = false)
    public JSONObject closeScanner() {
        mScanManager.closeScanner();
        JSONObject res = new JSONObject();
        res.put("code", "success");
        return res;
    }

    @UniJSMethod(uiThread = false)
    public JSONObject registerReceiver(boolean bool) {
        // Only true registers the receiver; false neither registers nor unregisters anything.
        if (bool) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.ACTION_DECODE_DATA");
            mUniSDKInstance.getContext().registerReceiver(mReceiver, filter);
        }
        JSONObject res = new JSONObject();
        res.put("code", "success");
        return res;
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("android.intent.ACTION_DECODE_DATA")) {
                String barcodeStr = intent.getStringExtra("barcode_string");
                // Broadcasts with an empty or missing "barcode_string" are dropped without an
                // event.
                if (!TextUtils.isEmpty(barcodeStr)) {
                    byte barcodeType = intent.getByteExtra("barcodeType", (byte) 0);
                    // The code type combines output parameter 7 of the scanner, mapped through
                    // OEMSymbologyId.getSymbologyId, with the broadcast's "barcodeType" byte,
                    // which defaults to 0 when absent.
                    byte symbologyId = OEMSymbologyId.getSymbologyId(mScanManager.getOutputParameter(7));
                    String codeType = OEMSymbologyId.stringFromSymbologyType(symbologyId, barcodeType);
                    JSONObject data = new JSONObject();
                    data.put("barcode", barcodeStr);
                    data.put("codeType", codeType);
                    // JavaScript listens for the global event "decodeData" and receives {barcode,
                    // codeType}.
                    mUniSDKInstance.fireGlobalEventCallback("decodeData", data);
                }
            }
        }
    };

    @UniJSMethod(uiThread = true)
    public void testAsyncFunc(JSONObject options, UniJSCallback callback) {
        Log.e(TAG, "testAsyncFunc--" + options);
        if (callback != null) {
            JSONObject data = new JSONObject();
            data.put("code", "success");
            callback.invoke(data);
        }
    }

    @UniJSMethod(uiThread = false)
    public JSONObject testSyncFunc() {
        JSONObject res = new JSONObject();
        res.put("code", "success");
        return res;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /* 获取返回的参数*/
        if (requestCode == REQUEST_CODE && data != null && data.hasExtra("respond")) {
            // Reached only for REQUEST_CODE results that carry a "respond" extra; the reply is
            // logged and not passed to JavaScript, and all other results go to the superclass.
            String result = data.getStringExtra("respond");
            Log.e(TAG, "原生页面返回----" + result);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @UniJSMethod(uiThread = true)
    public void gotoNativePage() {
        /* 跳转到原生示例页面*/
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            // Runs only when the host context is an Activity, since startActivityForResult needs
            // one; otherwise the call does nothing.
            Intent intent = new Intent(mUniSDKInstance.getContext(), NativePageActivity.class);
            ((Activity) mUniSDKInstance.getContext()).startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
