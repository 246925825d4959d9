/*
 * Holds one article as read from JSON: plain strings for ids, dates and text, and small nested
 * objects for the mobile body, category, image and video. Nothing is parsed or checked here, so a
 * missing key leaves a string or object null and a number 0. The nested classes are static, so
 * each can be created without an enclosing article.
 */
package com.valroto.android.fsp.data.model;

/**
 * A news article of the NMS feeds. It is read with IDENTITY naming, so its JSON keys are the field
 * names below ("articleId", "publishedDate" as ISO 8601 text, "contentMobile", ...), next to the
 * inherited "guid" and "feedUrl".
 */
public class ArticleEntity extends FspBaseMediaEntity {

    /**
     * The article's own id, kept apart from the inherited guid.
     */
    private String articleId;
    /**
     * Timestamps stay as the text the feed sent; nothing here parses them.
     */
    private String createdAt;
    private String updatedAt;
    private String state;
    private String title;
    /**
     * Callers must parse this text themselves to get a time.
     */
    private String publishedDate;
    private String link;
    /**
     * Null when the article has no mobile body; check it before reading brief, extended or script.
     */
    private ArticleMobileContentEntity contentMobile;
    private ArticleCategoryEntity category;
    private String subcategoryName;
    private ArticleImageEntity image;
    /**
     * Null for articles without a video.
     */
    private ArticleVideoEntity video;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public ArticleMobileContentEntity getContentMobile() {
        return contentMobile;
    }

    public void setContentMobile(ArticleMobileContentEntity contentMobile) {
        this.contentMobile = contentMobile;
    }

    public ArticleCategoryEntity getCategory() {
        return category;
    }

    public void setCategory(ArticleCategoryEntity category) {
        this.category = category;
    }

    public String getSubcategoryName() {
        return subcategoryName;
    }

    public void setSubcategoryName(String subcategoryName) {
        this.subcategoryName = subcategoryName;
    }

    public ArticleImageEntity getImage() {
        return image;
    }

    public void setImage(ArticleImageEntity image) {
        this.image = image;
    }

    public ArticleVideoEntity getVideo() {
        return video;
    }

    public void setVideo(ArticleVideoEntity video) {
        this.video = video;
    }

    /**
     * The mobile body: "brief" (summary), "extended" (full HTML) and "script" (embed code).
     */
    public static class ArticleMobileContentEntity {
        private String brief;
        private String extended;
        private String script;

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public String getExtended() {
            return extended;
        }

        public void setExtended(String extended) {
            this.extended = extended;
        }

        public String getScript() {
            return script;
        }

        public void setScript(String script) {
            this.script = script;
        }
    }

    /**
     * A missing id reads as 0, which looks the same as a real 0.
     */
    public static class ArticleCategoryEntity {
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
     * Width and height stay 0 when they are not sent, so check them before dividing one by the
     * other for an aspect ratio.
     */
    public static class ArticleImageEntity {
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
     * The article's video: its "url" and "type".
     */
    public static class ArticleVideoEntity {
        private String url;
        /**
         * Kept as text; nothing here checks the value.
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
