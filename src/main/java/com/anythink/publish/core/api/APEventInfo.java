package com.anythink.publish.core.api;

/**
 * 上报事件信息
 */
public class APEventInfo {
    /**
     * 广告位ID，当前请求的WaterFall ID
     */
    String waterfallId;
}
