/*
 * Data for an incoming deep link, filled from a JSON payload in which some keys are SDK-reserved
 * names that need Gson @SerializedName mappings. generateUri turns the source, name, id, feed and
 * time fields into a URI query on the app scheme. The path, the one-time flag and the SDK fields
 * are not used by generateUri; they are only reachable through their getters.
 */
package com.valroto.android.fsp.presentation.model;

import android.net.Uri;
import android.text.TextUtils;

import com.valroto.android.fsp.util.L;
import com.google.gson.annotations.SerializedName;

public class DeepLink {

    /**
     * Keys that start with $, ~ or + cannot be Java field names, so these annotations map them
     * onto plain fields.
     */
    @SerializedName("$deeplink_path")
    private String deepLinkPath;

    @SerializedName("$one_time_use")
    private boolean oneTimeUse;

    /**
     * These fields carry no annotation, so Gson matches them by field name: the JSON keys must
     * read feed, id, isEnhanced, source, name and time exactly.
     */
    private String feed;
    private String id;
    private boolean isEnhanced;
    private String source;
    private String name;
    private String time;

    @SerializedName("~channel")
    private String sdkChannel;

    @SerializedName("~creation_source")
    private String sdkCreationSource;

    @SerializedName("~id")
    private String sdkId;

    @SerializedName("+match_guaranteed")
    private boolean sdkMatchGuaranteed;

    @SerializedName("+click_timestamp")
    private long sdkClickTimestamp;

    @SerializedName("+is_first_session")
    private boolean sdkIsFirstSession;

    @SerializedName("+clicked_branch_link")
    private boolean sdkClickBranchLink;

    /**
     * Gson can create the object through this no-arg constructor; any key missing from the JSON
     * leaves its field at the Java default of null, false or 0.
     */
    public DeepLink() {

    }

    public String getDeepLinkPath() {
        return deepLinkPath;
    }

    public void setDeepLinkPath(String deepLinkPath) {
        this.deepLinkPath = deepLinkPath;
    }

    public boolean isOneTimeUse() {
        return oneTimeUse;
    }

    public void setOneTimeUse(boolean oneTimeUse) {
        this.oneTimeUse = oneTimeUse;
    }

    public String getFeed() {
        return feed;
    }

    public void setFeed(String feed) {
        this.feed = feed;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isEnhanced() {
        return isEnhanced;
    }

    public void setEnhanced(boolean enhanced) {
        isEnhanced = enhanced;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSdkChannel() {
        return sdkChannel;
    }

    public void setSdkChannel(String sdkChannel) {
        this.sdkChannel = sdkChannel;
    }

    public String getSdkCreationSource() {
        return sdkCreationSource;
    }

    public void setSdkCreationSource(String sdkCreationSource) {
        this.sdkCreationSource = sdkCreationSource;
    }

    public String getSdkId() {
        return sdkId;
    }

    public void setSdkId(String sdkId) {
        this.sdkId = sdkId;
    }

    public boolean isSdkMatchGuaranteed() {
        return sdkMatchGuaranteed;
    }

    public void setSdkMatchGuaranteed(boolean sdkMatchGuaranteed) {
        this.sdkMatchGuaranteed = sdkMatchGuaranteed;
    }

    public long getSdkClickTimestamp() {
        return sdkClickTimestamp;
    }

    public void setSdkClickTimestamp(long sdkClickTimestamp) {
        this.sdkClickTimestamp = sdkClickTimestamp;
    }

    public boolean isSdkIsFirstSession() {
        return sdkIsFirstSession;
    }

    public void setSdkIsFirstSession(boolean sdkIsFirstSession) {
        this.sdkIsFirstSession = sdkIsFirstSession;
    }

    public boolean isSdkClickBranchLink() {
        return sdkClickBranchLink;
    }

    public void setSdkClickBranchLink(boolean sdkClickBranchLink) {
        this.sdkClickBranchLink = sdkClickBranchLink;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Query parameters are appended in a fixed order (source, name, id, feed, time), each only
     * when non-empty, and the values go in verbatim. The builder always writes ? and then & before
     * each pair, so source "push" and id "42" give the scheme followed by ://?&source=push&id=42.
     * With every field empty the result is just the scheme followed by ://?.
     */
    public Uri generateUri() {
        StringBuilder sb = new StringBuilder();
        sb.append("foxsportsplay").append("://");
        sb.append("?");

        String deepLinkSource = getSource();
        if (!TextUtils.isEmpty(deepLinkSource)) {
            sb.append("&").append("source").append("=");
            sb.append(deepLinkSource);
        }

        String deepLinkName = getName();
        if (!TextUtils.isEmpty(deepLinkName)) {
            sb.append("&").append("name").append("=");
            sb.append(deepLinkName);
        }

        String deepLinkId = getId();
        if (!TextUtils.isEmpty(deepLinkId)) {
            sb.append("&").append("id").append("=");
            sb.append(deepLinkId);
        }

        String deepLinkFeed = getFeed();
        if (!TextUtils.isEmpty(deepLinkFeed)) {
            sb.append("&").append("feed").append("=");
            sb.append(deepLinkFeed);
        }

        String deepLinkTime = getTime();
        if (!TextUtils.isEmpty(deepLinkTime)) {
            sb.append("&").append("time").append("=");
            sb.append(deepLinkTime);
        }

        // Uri.parse wraps the built string without validating or encoding it.
        Uri uri = Uri.parse(sb.toString());

        L.get("devtag").d("DeepLink generated uri=%s", uri);

        return uri;
    }

}
