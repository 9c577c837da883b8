// Stand-in for the uni-app runtime (a host program, not rebuilt): the page instance a module runs on.
package io.dcloud.feature.uniapp;

import android.content.Context;

import java.util.Map;

public class UniSDKInstance {

    private final Context context;

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Passes a global event to the page's script; the host running the page overrides it. */
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
    }
}
