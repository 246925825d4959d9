/*
 * Fits an article into the media model by overriding the available-date, expiration and live hooks
 * of FspBaseMediaModel, and holds the article's text fields, category, image and video. Most
 * fields are plain strings with setters. Only the published date is interpreted, and only inside
 * getAvailableDate. The nested category, image and video classes are Serializable, so they can be
 * serialized together with the article.
 */
package com.valroto.android.fsp.domain.model;

import org.joda.time.DateTime;

import java.io.Serializable;

/**
 * A news article as a media item. It is never live and never expires; its available date is its
 * publishing date, so listings sort articles with the videos by that date.
 */
public class ArticleModel extends FspBaseMediaModel {

    private String articleId;
    /**
     * createdAt and updatedAt stay raw text and are never parsed here; only publishedDate feeds
     * the available date.
     */
    private String createdAt;
    private String updatedAt;
    private String state;
    /**
     * Parsed again on every call to getAvailableDate and never cached, so a change made through
     * the setter affects the date at once.
     */
    private String publishedDate;
    private String link;
    private String contentMobile;
    private String briefMobile;
    /**
     * Held as a string only; nothing in this class runs it or checks it.
     */
    private String embeddedContentJavascript;
    /**
     * The category has an id and a name, while the subcategory is only a name, with no id.
     */
    private ArticleCategoryModel categoryModel;
    private String subcategoryName;
    private ArticleImageModel image;
    private ArticleVideoModel video;

    /**
     * The publishing date (ISO 8601 text) in milliseconds, or 0 when it is missing or unreadable.
     */
    @Override
    public long getAvailableDate() {
        // Null and empty are caught first, so the parser is never asked to read them; both give 0,
        // the same result as unreadable text.
        if (publishedDate == null || publishedDate.isEmpty()) return 0;
        try {
            // DateTime.parse reads ISO 8601 text, so 2020-05-01T10:00:00Z gives 1588327200000.
            // Text without a zone is read in the default time zone, so the result can shift with
            // the device setting.
            return DateTime.parse(publishedDate).getMillis();
        } catch (IllegalArgumentException e) {
            // Joda throws IllegalArgumentException on text it cannot read; catching it keeps the
            // getter from throwing, and the article then reads as dated 0, the epoch.
            return 0;
        }
    }

    @Override
    protected long getExpirationDate() {
        // A constant 0, whatever the fields hold; the article's own dates never affect it.
        return 0;
    }

    @Override
    public boolean isLive() {
        // A constant false, so no state or date of an article can make it live.
        return false;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    public void setPublishedDate(String publishedDate) {
        this.publishedDate = publishedDate;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getContentMobile() {
        return contentMobile;
    }

    public void setContentMobile(String contentMobile) {
        this.contentMobile = contentMobile;
    }

    public String getBriefMobile() {
        return briefMobile;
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

    public ArticleCategoryModel getCategoryModel() {
        return categoryModel;
    }

    public void setCategoryModel(ArticleCategoryModel categoryModel) {
        this.categoryModel = categoryModel;
    }

    public String getSubcategoryName() {
        return subcategoryName;
    }

    public void setSubcategoryName(String subcategoryName) {
        this.subcategoryName = subcategoryName;
    }

    public ArticleImageModel getImage() {
        return image;
    }

    public void setImage(ArticleImageModel image) {
        this.image = image;
    }

    public ArticleVideoModel getVideo() {
        return video;
    }

    public void setVideo(ArticleVideoModel video) {
        this.video = video;
    }

    /**
     * The category of an article: an int id and a name, both mutable.
     */
    public static class ArticleCategoryModel implements Serializable {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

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

    /**
     * The article's image URL with its width and height as ints, which are 0 until set since no
     * default is given.
     */
    public static class ArticleImageModel implements Serializable {
        private String url;
        private int width;
        private int height;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    /**
     * A video attached to an article: its URL and a type string, both kept as given, with no check
     * on the type.
     */
    public static class ArticleVideoModel implements Serializable {
        private String url;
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
