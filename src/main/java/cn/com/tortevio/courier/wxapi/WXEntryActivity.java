package cn.com.tortevio.courier.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

/**
 * 微信授权回调处理Activity
 */
public class WXEntryActivity extends AbsWXCallbackActivity {

}
