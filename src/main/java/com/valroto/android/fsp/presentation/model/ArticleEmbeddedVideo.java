/*
 * Carries embedded video content with a type code that tells whether the content is a URL or a
 * block of HTML.
 */
package com.valroto.android.fsp.presentation.model;

public class ArticleEmbeddedVideo {

    @Type private int type;
    private String embeddedContent;

    public ArticleEmbeddedVideo(@Type int type, String embeddedVideo) {
        this.type = type;
        this.embeddedContent = embeddedVideo;
    }

    public @Type int getType() {
        return type;
    }

    public void setType(@Type int type) {
        this.type = type;
    }

    public String getEmbeddedContent() {
        return embeddedContent;
    }

    public void setEmbeddedContent(String embeddedContent) {
        this.embeddedContent = embeddedContent;
    }

    /**
     * URL (0) and HTML (1) are the two codes that the type field, constructor and accessors are
     * annotated with.
     */
    public @interface Type {
        int URL = 0, HTML = 1;
    }
}
