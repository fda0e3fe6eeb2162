package cn.weldabex.share;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

/**
 * An empty subclass. All WeChat callback handling is inherited from WechatHandlerActivity.
 */
public class WXEntryActivity extends WechatHandlerActivity{
}
