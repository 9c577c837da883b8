package com.zalbenix.uniplugin_pda_ybx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.device.ScanManager;
import android.device.scanner.configuration.Triggering;
import android.os.Build;

import cn.com.tortevio.courier.UniAppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PDAYBXModuleTest {

    private final UniAppHost host = new UniAppHost();
    private ScanManager scanner;

    @Before
    public void initScanManager() throws Exception {
        host.open().call("PDAYBXModule.initScanManager");
        // getScanManager returns the module's ScanManager object itself, so the tests read the
        // stub's recorded state directly.
        scanner = (ScanManager) host.call("PDAYBXModule.getScanManager");
    }

    @Test
    public void initModesAndIntervalSetTheScanner() throws Exception {
        // The stub's getters appear as JSON properties: the scanner is open, not decoding, and in
        // continuous trigger mode.
        assertEquals("PDAYBXModule.getScanManager returned {\"decoding\":false,\"outputMode\":0,\"scannerState\":true,\"triggerMode\":\"CONTINUOUS\"}", host.out.get(1));
        // Parameter 7 at 1 selects AIM identifiers in OEMSymbologyId.getSymbologyId, which the
        // decode test relies on.
        assertEquals(Arrays.asList(0, 1, 0, 10), Arrays.asList(scanner.getOutputParameter(6), scanner.getOutputParameter(7),
                scanner.getOutputParameter(2601), scanner.getOutputParameter(41)));
        host.call("PDAYBXModule.hostMode");
        assertEquals(Triggering.HOST, scanner.getTriggerMode());
        assertEquals("{\"code\":\"success\",\"sn\":\"" + Build.SERIAL + "\"}", host.call("PDAYBXModule.continuousMode").toString());
        assertEquals(Triggering.CONTINUOUS, scanner.getTriggerMode());
        // Setting 300 is expected to store 300 under parameter 2602 and 50 under parameter 40.
        host.call("PDAYBXModule.setIntervalTime [300]");
        assertEquals(300, scanner.getOutputParameter(2602));
        assertEquals(50, scanner.getOutputParameter(40));
    }

    @Test
    public void keySettingsAreStoredAndReadBack() throws Exception {
        // Each of the four calls prints one returned line, so out[3] and out[5] hold the two reads
        // of the key settings. After the call with no argument, the read gives the key list
        // 520-523.
        host.call("PDAYBXModule.eventKeyEnable523 [{\"persist-persist.sys.scan.key\":\"523-\",\"persist-persist.sys.rfid.key\":0}]");
        host.call("PDAYBXModule.getHandShankKeyCode");
        host.call("PDAYBXModule.eventKeyEnable523");
        host.call("PDAYBXModule.getHandShankKeyCode");
        assertTrue(host.out.get(3).endsWith("\"scanKey\":\"523-\"}"));
        assertTrue(host.out.get(5).endsWith("\"scanKey\":\"520-521-522-523-\"}"));
    }

    @Test
    public void decodingFollowsTheScannersState() throws Exception {
        // In the stub, startDecode only decodes while the scanner is open, so this also proves
        // that init opened it.
        host.call("PDAYBXModule.startDecode");
        assertTrue(scanner.isDecoding());
        host.call("PDAYBXModule.stopDecode");
        assertFalse(scanner.isDecoding());
        host.call("PDAYBXModule.closeScanner");
        assertFalse(scanner.getScannerState());
        host.call("PDAYBXModule.openScanner");
        assertTrue(scanner.getScannerState());
    }

    @Test
    public void decodedBarcodesReachThePageNamed() throws Exception {
        // registerReceiver prints one line at index 2, so the events start at index 3.
        host.call("PDAYBXModule.registerReceiver [true]");
        host.call("scan 6901234567892 E");
        // X has no entry in the AIM table and so is named UNKNOWN.
        host.call("scan 123 X");
        // A broadcast with an empty barcode and no type is expected to give no event.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.intent.ACTION_DECODE_DATA").putExtra("barcode_string", ""));
        // With parameter 7 at 0 the identifier is NONE, so even type E comes out as UNKNOWN.
        scanner.setPropertyInts(new int[]{7}, new int[]{0});
        host.call("scan 6901234567892 E");
        assertEquals(Arrays.asList("event decodeData {\"codeType\":\"EAN/UPC\",\"barcode\":\"6901234567892\"}",
                "event decodeData {\"codeType\":\"UNKNOWN\",\"barcode\":\"123\"}",
                "event decodeData {\"codeType\":\"UNKNOWN\",\"barcode\":\"6901234567892\"}"), host.out.subList(3, host.out.size()));
    }

    @Test
    public void nativePageReturnsItsRespond() throws Exception {
        // The host shows the started page, clicks its first text, and hands the result back. The
        // module is expected to log it under its own tag.
        host.call("PDAYBXModule.gotoNativePage");
        assertEquals("NativePageActivity shows 点击我将返回 并携带参数返回", host.out.get(2));
        assertEquals("原生页面返回----我是原生页面", ShadowLog.getLogsForTag("PDAYBXModule").get(0).msg);
    }

    @Test
    public void testFunctionsAnswerSuccess() throws Exception {
        // testAsyncFunc answers through its callback and testSyncFunc by returning, so one prints
        // "callback" and the other "returned".
        host.call("PDAYBXModule.testAsyncFunc [{\"a\":1}]");
        host.call("PDAYBXModule.testSyncFunc");
        assertEquals(Arrays.asList("PDAYBXModule.testAsyncFunc callback {\"code\":\"success\"}",
                "PDAYBXModule.testSyncFunc returned {\"code\":\"success\"}"), host.out.subList(2, 4));
    }
}
