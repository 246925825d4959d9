/*
 * Stand-in for the recommendations SDK's OBRecommendation (com.outbrain.OBSDK): one recommended
 * article as the service described it (see Outbrain for the JSON): its id, title (content), source
 * name, the URL of the recommended content, whether it is paid, its thumbnail, and the widget id
 * of the request it answered, which goes with the click registered for it.
 */
package com.outbrain.OBSDK.Entities;

public class OBRecommendation {

    private final String id;
    private final String content;
    private final String sourceName;
    private final String url;
    private final boolean paid;
    private final OBThumbnail thumbnail;
    private final String widgetId;

    public OBRecommendation(String id, String content, String sourceName, String url, boolean paid,
            OBThumbnail thumbnail, String widgetId) {
        this.id = id;
        this.content = content;
        this.sourceName = sourceName;
        this.url = url;
        this.paid = paid;
        this.thumbnail = thumbnail;
        this.widgetId = widgetId;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getUrl() {
        return url;
    }

    public boolean isPaid() {
        return paid;
    }

    public OBThumbnail getThumbnail() {
        return thumbnail;
    }

    public String getWidgetId() {
        return widgetId;
    }
}
