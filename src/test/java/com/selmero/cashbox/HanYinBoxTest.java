/*
 * Drives the HanYinBox module through UniAppHost as a page would: it connects to a printer by
 * Bluetooth address, prints a newline-separated command script, and compares every printed line
 * (callbacks and the CPCL text that reached the printer socket) with the expected list.
 */
package com.selmero.cashbox;

import static org.junit.Assert.assertEquals;

import cn.com.tortevio.courier.UniAppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HanYinBoxTest {

    // A 4x2 image: black, white, black, white over white, black, white, black.
    private static final String IMAGE = "iVBORw0KGgoAAAANSUhEUgAAAAQAAAACCAIAAADwyuo0AAAAFElEQVR42mNgYGD4//8/lESwGBgAm34L9Zvo3JUAAAAASUVORK5CYII=";
    /**
     * A well-formed address; both tests connect with this line.
     */
    private static final String CONNECT = "HanYinBox.bluetoothConnect [{\"content\":\"00:11:22:33:44:55\"}]";

    @Test
    public void connectsAndPrintsCpclOnThePrintersSocket() throws Exception {
        UniAppHost host = new UniAppHost().open();
        host.call(CONNECT);
        host.call("HanYinBox.bluetoothPrint [{\"content\":\"size 0 200 200 300 1\\npageWidth 576\\ntext 4 0 30 40 Hello"
                + "\\nbarcode 1 1 50 30 100 x 7 0 5 A1\\ntextCPCL 4 30 40 Hi 0 x 2\\nbarcodeQR 30 200 2 6 https://example.org"
                + "\\nbaseImg " + IMAGE + " 10 300 8 2 128\\nimg " + IMAGE + " 10 300 4 2 128\\nprint\"}]");
        // The two EG lines come from the 4x2 image at threshold 128. Scaled to width 8, each pixel
        // doubles, so row 0 gives 11001100 = CC and row 1 gives 00110011 = 33. At width 4, row 0
        // gives 1010 padded to A0 and row 1 gives 0101 padded to 50. No BARCODE-TEXT or SETBOLD
        // lines are expected, so both of those options are off in this script.
        assertEquals(Arrays.asList("HanYinBox.bluetoothConnect callback {\"code\":0}", "HanYinBox.bluetoothPrint callback {\"code\":0}",
                "printer received:\n! 0 200 200 300 1\nPAGE-WIDTH 576\nTEXT 4 0 30 40 Hello\nBARCODE 128 1 1 50 30 100 A1"
                + "\nSETMAG 2 2\nTEXT 4 0 30 40 Hi\nSETMAG 0 0\nBARCODE QR 30 200 M 2 U 6\nMA,https://example.org\nENDQR"
                + "\nEG 1 2 10 300 CC33\nEG 1 2 10 300 A050\nFORM\nPRINT"), host.out);
    }

    @Test
    public void failuresReachTheCallback() throws Exception {
        UniAppHost host = new UniAppHost().open();
        // The empty address is rejected by getRemoteDevice, and that message reaches the callback
        // with code -1.
        host.call("HanYinBox.bluetoothConnect [{\"content\":\"\"}]");
        // With the host's printer socket closed, the next connect is expected to answer code -1
        // with no message.
        host.printer.close();
        host.call(CONNECT);
        // Since the connect failed, no port is open, so even a bare print fails in the callback.
        host.call("HanYinBox.bluetoothPrint [{\"content\":\"print\"}]");
        // "big" stands where a number is parsed, so the parse error's message reaches the
        // callback.
        host.call("HanYinBox.bluetoothPrint [{\"content\":\"textCPCL big 30 40 Hi 0 x 2\"}]");
        assertEquals(Arrays.asList("HanYinBox.bluetoothConnect callback {\"msg\":\" is not a valid Bluetooth address\",\"code\":-1}",
                "HanYinBox.bluetoothConnect callback {\"code\":-1}",
                "HanYinBox.bluetoothPrint callback {\"msg\":\"printer port is not open\",\"code\":-1}",
                "HanYinBox.bluetoothPrint callback {\"msg\":\"For input string: \\\"big\\\"\",\"code\":-1}"), host.out);
    }
}
