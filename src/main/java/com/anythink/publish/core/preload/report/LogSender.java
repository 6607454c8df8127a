/*
 * Builds tracking events, each with a fixed key and positional fields, and sends them as JSON in a
 * local broadcast. Each report method fills a LogEvent and hands it to sendLog, which needs
 * ConfigManager's context to reach the LocalBroadcaster.
 */
package com.anythink.publish.core.preload.report;

import android.content.Intent;

import com.anythink.publish.core.preload.LocalBroadcaster;
import com.anythink.publish.core.preload.config.ConfigManager;
import com.anythink.publish.core.preload.config.PublishConstants;
import com.anythink.publish.core.preload.model.LogEvent;

public final class LogSender {

    public static void reportBasic(String publisherPlacementId, String tpPlacementId, String adId) {
        LogEvent event = new LogEvent();
        event.key = "1004670";
        // Field first gets the tp placement id even though the publisher id is the first
        // parameter.
        event.first = tpPlacementId;
        event.second = publisherPlacementId;
        event.third = adId;
        sendLog(event);
    }

    public static void reportResult(boolean success, long loadTime, String errorCode, String errorMsg, String errorDetail) {
        LogEvent event = new LogEvent();
        event.key = "1004671";
        // Success is "2" with the load time in third; failure is "1" with code, message and detail
        // in fourth to sixth.
        event.second = success ? "2" : "1";
        if (success) {
            event.third = String.valueOf(loadTime);
        } else {
            event.fourth = errorCode;
            event.fifth = errorMsg;
            event.sixth = errorDetail;
        }
        sendLog(event);
    }

    public static void reportLoad(String tpPlacementId, String publisherPlacementId, String adId, long costTime, int unitAdSource, int loadMode) {
        LogEvent event = new LogEvent();
        event.key = "1004672";
        event.first = tpPlacementId;
        event.second = publisherPlacementId;
        event.third = adId;
        event.fourth = String.valueOf(costTime);
        event.fifth = "1";
        // Source 1 is reported as "2", any other value as "1".
        if (unitAdSource == 1) {
            event.fifth = "2";
        }
        // Only mode 1 (MODE_SYNC) gives "1"; MODE_ASYNC (2) gives "0".
        event.sixth = loadMode == 1 ? "1" : "0";
        sendLog(event);
    }

    public static void reportShow(String tpPlacementId, String publisherPlacementId, String adId, long costTime) {
        LogEvent event = new LogEvent();
        event.key = "1004673";
        event.first = tpPlacementId;
        event.second = publisherPlacementId;
        event.third = adId;
        event.fourth = String.valueOf(costTime);
        sendLog(event);
    }

    public static void reportClick(String tpPlacementId, String publisherPlacementId, String adId, long costTime) {
        LogEvent event = new LogEvent();
        event.key = "1004674";
        event.first = tpPlacementId;
        event.second = publisherPlacementId;
        event.third = adId;
        event.fourth = String.valueOf(costTime);
        sendLog(event);
    }

    private static void sendLog(LogEvent e) {
        Intent intent = new Intent();
        intent.setAction(PublishConstants.LOG_AGENT_ACTION);
        // Receivers registered for LOG_AGENT_ACTION on the same LocalBroadcaster get the event as
        // a JSON string.
        intent.putExtra(PublishConstants.LOG_AGENT_DATA_EXTRA, e.toJson().toString());
        LocalBroadcaster.getInstance(ConfigManager.getInstance().getContext()).sendBroadcast(intent);
    }
}
