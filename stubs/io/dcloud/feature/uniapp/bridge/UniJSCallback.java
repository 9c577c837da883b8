// Stand-in for the uni-app runtime (a host program, not rebuilt): a callback into the page's script.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    void invoke(Object data);
}
