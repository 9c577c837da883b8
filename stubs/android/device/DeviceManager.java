// Stand-in for the PDA's system SDK (part of the device, not rebuilt): the device's settings, shared
// by every instance as the device's own are, and its serial number.
package android.device;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class DeviceManager {

    private static final Map<String, String> settings = new HashMap<>();

    public void setSettingProperty(String key, String value) {
        settings.put(key, value);
    }

    public String getSettingProperty(String key) {
        return settings.get(key);
    }

    public String getDeviceId() {
        return Build.SERIAL;
    }
}
