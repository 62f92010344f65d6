/*
 * Parses one banner object of the ad server's answer in the constructor and exposes its fields
 * read-only. The exceptions are the impression and click URL arrays, which callers may replace,
 * and the tracking map, from which an event's URL is removed after use. Fields missing from the
 * JSON become empty strings, 0 or false, as the opt getters return.
 */
package com.valvotro.fvzygjg128243;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * One banner of the ad server's banner answer, as ImageBanner shows it. The answer's fields:
 * format, target_type, content_url, script_source, resource_path, element_id, event_name,
 * callback_name, direct_click, click_action, click_url, action_url, action_extra, error_report,
 * impression_urls and click_urls (arrays), and tracking, an object of tracking URLs keyed by
 * AdViewBase's EVENT_ codes.
 */
final class AdData {
    private final String format;
    private final int targetType;
    private final String contentUrl;
    private final String scriptSource;
    private final String resourcePath;
    private final String elementId;
    private final String eventName;
    private final String callbackName;
    private final boolean directClick;
    private final String clickAction;
    private final String clickUrl;
    private final String actionUrl;
    private final String actionExtra;
    private final boolean errorReportEnabled;
    private String[] impressionUrls;
    private String[] clickUrls;
    /**
     * Maps event code to URL. After construction it is touched only through the synchronized
     * accessors, so a lookup and a clear from different threads don't interleave.
     */
    private final Map<Integer, String> trackingUrls = new HashMap<Integer, String>();

    AdData(JSONObject json) {
        format = json.optString("format");
        targetType = json.optInt("target_type");
        contentUrl = json.optString("content_url");
        scriptSource = json.optString("script_source");
        resourcePath = json.optString("resource_path");
        elementId = json.optString("element_id");
        eventName = json.optString("event_name");
        callbackName = json.optString("callback_name");
        directClick = json.optBoolean("direct_click");
        clickAction = json.optString("click_action");
        clickUrl = json.optString("click_url");
        actionUrl = json.optString("action_url");
        actionExtra = json.optString("action_extra");
        errorReportEnabled = json.optBoolean("error_report");
        impressionUrls = ValidationUtils.getJsonStringArray("impression_urls", json);
        clickUrls = ValidationUtils.getJsonStringArray("click_urls", json);
        // Tracking is optional; without it, every getTrackingUrl returns null.
        JSONObject tracking = json.optJSONObject("tracking");
        if (tracking != null) {
            for (Iterator<String> codes = tracking.keys(); codes.hasNext(); ) {
                String code = codes.next();
                // Keys must be decimal integers. A key of "5" maps event code 5, while a
                // non-numeric key throws NumberFormatException out of the constructor.
                trackingUrls.put(Integer.valueOf(code), tracking.optString(code));
            }
        }
    }

    String getFormat() {
        return format;
    }

    int getTargetType() {
        return targetType;
    }

    String getContentUrl() {
        return contentUrl;
    }

    String getScriptSource() {
        return scriptSource;
    }

    String getResourcePath() {
        return resourcePath;
    }

    String getElementId() {
        return elementId;
    }

    String getEventName() {
        return eventName;
    }

    String getCallbackName() {
        return callbackName;
    }

    boolean isDirectClick() {
        return directClick;
    }

    String getClickAction() {
        return clickAction;
    }

    String getClickUrl() {
        return clickUrl;
    }

    String getActionUrl() {
        return actionUrl;
    }

    String getActionExtra() {
        return actionExtra;
    }

    boolean isErrorReportEnabled() {
        return errorReportEnabled;
    }

    String[] getImpressionUrls() {
        return impressionUrls;
    }

    /**
     * Stores the array reference without copying it, so later changes to the passed array show
     * through.
     */
    void setImpressionUrls(String[] urls) {
        impressionUrls = urls;
    }

    String[] getClickUrls() {
        return clickUrls;
    }

    void setClickUrls(String[] urls) {
        clickUrls = urls;
    }

    /**
     * Null when the answer had no URL for this event or it was already cleared.
     */
    synchronized String getTrackingUrl(int eventCode) {
        return trackingUrls.get(eventCode);
    }

    /** Each event's tracking URL is sent once. */
    synchronized void clearTrackingUrl(int eventCode) {
        trackingUrls.remove(eventCode);
    }
}
