/*
 * Stand-in for the recommendations SDK's OBRequest (com.outbrain.OBSDK): what to ask recommendations
 * for, the article's URL, the widget id and the widget's index on the page. Outbrain sends them to
 * the recommendation service.
 */
package com.outbrain.OBSDK.FetchRecommendations;

public class OBRequest {

    private String url;
    private String widgetId;
    private int widgetIndex;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(String widgetId) {
        this.widgetId = widgetId;
    }

    public int getWidgetIndex() {
        return widgetIndex;
    }

    public void setWidgetIndex(int widgetIndex) {
        this.widgetIndex = widgetIndex;
    }
}
