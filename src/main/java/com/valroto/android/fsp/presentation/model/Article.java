/*
 * Turns an article feed entry into a media for the app. Most fields are plain setters, while
 * setContentMobile parses the HTML body with HtmlCleaner into a list of top-level blocks that
 * getContentMobile hands out. Dates are kept as strings, and getAvailableDate parses the published
 * date with Joda-Time into milliseconds. Sharing uses the article's web link, the email message
 * wraps the title with the app name, and the overrides mark the article as never live and never
 * expiring.
 */
package com.valroto.android.fsp.presentation.model;

import android.content.res.Resources;
import android.text.TextUtils;

import com.valroto.android.fsp.R;

import org.htmlcleaner.BaseToken;
import org.htmlcleaner.CleanerProperties;
import org.htmlcleaner.ContentNode;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.SimpleHtmlSerializer;
import org.htmlcleaner.TagNode;
import org.joda.time.DateTime;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A news article from the article feed. Its mobile content is kept as the list of its top-level
 * HTML blocks (paragraphs, images, embeds), which the details page renders one row each.
 */
public class Article extends FspBaseMedia<Object> {

    private String articleId;
    private String briefMobile;
    private String embeddedContentJavascript;
    /**
     * Null until setContentMobile receives non-null HTML. The getter then returns a new empty list
     * each time, so changes made to that list are not kept.
     */
    private List<String> contentMobile;
    private String createdAt;
    private String updatedAt;
    private String state;
    private String publishedDate;
    private String link;
    private ArticleCategory category;
    private String subcategoryName;
    private ArticleImage image;
    private ArticleVideo video;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setBriefMobile(String briefMobile) {
        this.briefMobile = briefMobile;
    }

    public String getEmbeddedContentJavascript() {
        return embeddedContentJavascript;
    }

    public void setEmbeddedContentJavascript(String embeddedContentJavascript) {
        this.embeddedContentJavascript = embeddedContentJavascript;
    }

    /**
     * The top-level blocks of the mobile content, in order; empty when there is none.
     */
    public List<String> getContentMobile() {
        // Once blocks are set, the stored list itself is returned, so a caller that edits it
        // changes this article's blocks.
        return contentMobile != null ? contentMobile : new ArrayList<String>();
    }

    /**
     * Splits the HTML into its top-level blocks: each element of the body becomes one entry, and
     * each run of text between elements becomes one entry too. Blank text is dropped.
     */
    public void setContentMobile(String contentHtml) {
        // Null HTML clears the blocks, so getContentMobile then returns an empty list instead of
        // the earlier content.
        if (contentHtml == null) {
            this.contentMobile = null;
            return;
        }
        List<String> blocks = new ArrayList<>();
        HtmlCleaner cleaner = new HtmlCleaner();
        CleanerProperties properties = cleaner.getProperties();
        // These properties are shared with the serializer below, so each serialized block holds
        // only its own element, without an XML declaration or an html wrapper.
        properties.setOmitXmlDeclaration(true);
        properties.setOmitHtmlEnvelope(true);
        SimpleHtmlSerializer serializer = new SimpleHtmlSerializer(properties);

        TagNode root = cleaner.clean(contentHtml);
        // Passing true searches the whole tree for the body; if no body exists, the root's own
        // children are used as the blocks.
        TagNode body = root.findElementByName("body", true);
        if (body == null) {
            body = root;
        }
        // For "<p>A</p> tail <p>B</p>" this loop yields three blocks, the first paragraph, "tail"
        // and the second paragraph. Whitespace between tags is dropped, and any token that is
        // neither a tag nor text is skipped.
        for (BaseToken child : body.getAllChildren()) {
            if (child instanceof TagNode) {
                // Passing false keeps the child's own start and end tags in the string, so a
                // paragraph block stays wrapped in its p element.
                blocks.add(serializer.getAsString((TagNode) child, false).trim());
            } else if (child instanceof ContentNode) {
                String text = ((ContentNode) child).getContent().trim();
                if (!text.isEmpty()) {
                    blocks.add(text);
                }
            }
        }
        // Assigned only after the whole loop, so a parse that throws leaves the earlier blocks in
        // place.
        this.contentMobile = blocks;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * ISO-8601 date/time, e.g. "2017-03-01T10:15:00+08:00".
     */
    public String getPublishedDate() {
        return publishedDate;
    }

    public void setPublishedDate(String publishedDate) {
        this.publishedDate = publishedDate;
    }

    /**
     * The article's web page, used for sharing and recommendations.
     */
    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setCategory(ArticleCategory category) {
        this.category = category;
    }

    public String getCategoryName() {
        // A missing category gives null here instead of throwing.
        return category != null ? category.getName() : null;
    }

    /**
     * The category name, with a repeated first part dropped as for media: "Soccer / soccer" gives
     * "Soccer ". Null without a category.
     */
    public String getTrimCategoryName() {
        String categoryName = getCategoryName();
        if (categoryName == null) {
            return null;
        }
        // Only the first two parts are compared: "Golf / golf / Tour" also returns "Golf ",
        // dropping "/ Tour", while "Golf / Tour" is returned whole. The first part is returned
        // untrimmed, which is why its trailing space stays.
        String[] tokens = categoryName.split("/");
        if (tokens.length > 1 && tokens[0].trim().equalsIgnoreCase(tokens[1].trim())) {
            return tokens[0];
        }
        return categoryName;
    }

    public String getSubcategoryName() {
        return subcategoryName;
    }

    public void setSubcategoryName(String subcategoryName) {
        this.subcategoryName = subcategoryName;
    }

    public ArticleImage getImage() {
        return image;
    }

    public void setImage(ArticleImage image) {
        this.image = image;
    }

    public String getImageUrl() {
        // Gives null both when there is no image and when the image has no url.
        return image != null ? image.getUrl() : null;
    }

    public ArticleVideo getVideo() {
        return video;
    }

    public void setVideo(ArticleVideo video) {
        this.video = video;
    }

    @Override
    public String getFullDefaultCategory() {
        // The full default category is the plain category name, not the trimmed one.
        return getCategoryName();
    }

    @Override
    protected boolean isLive() {
        // Articles are never live, whatever their dates are.
        return false;
    }

    @Override
    public String generateSharingUrl() {
        // Sharing uses the web link as it is, so the result is null when the feed gave no link.
        return link;
    }

    @Override
    public String generateEmailSharingMessage(Resources res, String utmContent) {
        // Gives the quoted title, "on", the app name, a blank line and then utmContent. A null
        // title is written as "null" by String.format, and quotes inside the title are not
        // escaped.
        return String.format("\"%s\" on %s\n\n%s", getTitle(), res.getString(R.string.app_name), utmContent);
    }

    /**
     * Articles do not expire.
     */
    @Override
    protected long getExpirationDate() {
        // Long.MAX_VALUE puts the expiry beyond any real time, so a comparison with the current
        // time never finds it passed.
        return Long.MAX_VALUE;
    }

    /**
     * The published date in milliseconds, or 0 when it is missing or not ISO-8601.
     */
    @Override
    public long getAvailableDate() {
        // TextUtils.isEmpty treats null and "" the same way, so both give 0.
        if (TextUtils.isEmpty(publishedDate)) {
            return 0;
        }
        try {
            // getMillis counts from the epoch in UTC, so the offset written in the string changes
            // the result but the device's time zone does not.
            return DateTime.parse(publishedDate).getMillis();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /**
     * Implements Serializable, as do the image and video holders below, so each can go through
     * Java serialization.
     */
    public static class ArticleCategory implements Serializable {
        private int id;
        private String name;

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class ArticleImage implements Serializable {
        private String url;
        private int width;
        private int height;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    public static class ArticleVideo implements Serializable {
        private String url;
        /**
         * The type is a free string kept beside the url; nothing here checks it against the url.
         */
        private String type;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
