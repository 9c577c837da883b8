// Stand-in for the PDA's system SDK (part of the device, not rebuilt): the barcode scanner. It keeps
// what it is told, so that reads give back what writes set.
package android.device;

import android.device.scanner.configuration.Triggering;

import java.util.HashMap;
import java.util.Map;

public class ScanManager {

    private final Map<Integer, Integer> parameters = new HashMap<>();
    private boolean open;
    private boolean decoding;
    private int outputMode;
    private Triggering triggerMode = Triggering.HOST;

    public void openScanner() {
        open = true;
    }

    public void closeScanner() {
        open = false;
        decoding = false;
    }

    public boolean getScannerState() {
        return open;
    }

    public void startDecode() {
        decoding = open;
    }

    public void stopDecode() {
        decoding = false;
    }

    public boolean isDecoding() {
        return decoding;
    }

    public void switchOutputMode(int mode) {
        outputMode = mode;
    }

    public int getOutputMode() {
        return outputMode;
    }

    public void setTriggerMode(Triggering mode) {
        triggerMode = mode;
    }

    public Triggering getTriggerMode() {
        return triggerMode;
    }

    public void setPropertyInts(int[] ids, int[] values) {
        setParameterInts(ids, values);
    }

    public void setParameterInts(int[] ids, int[] values) {
        for (int i = 0; i < ids.length; i++) {
            parameters.put(ids[i], values[i]);
        }
    }

    /** The value last set for id, 0 when it was never set. */
    public int getOutputParameter(int id) {
        return parameters.getOrDefault(id, 0);
    }
}
