// Stand-in for the uni-app runtime's weex bridge (a host program, not rebuilt): a callback into the page's script.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);
}
