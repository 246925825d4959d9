/*
 * Turns one Article into a flat, ordered list of typed rows for a detail screen, and creates the
 * view holder for each row type. splitUpData lays out the header media, title and optional
 * mid-article ad, then one row per HTML content block, an optional bottom ad, and finally the
 * recommendation sections. Recommendations are held as state and appear only if setRecommendations
 * was called before splitUpData. createViewHolder maps each type code back to a holder, and
 * registers every ad view it creates with the shared AdViewListHolder.
 */
package com.valroto.android.fsp.presentation.generator;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.ads.AdViewListHolder;
import com.valroto.android.fsp.ads.DFPAdUtils;
import com.valroto.android.fsp.presentation.fragment.ArticleDetailsFragment;
import com.valroto.android.fsp.presentation.itemspec.FspAdvertisementListItemSpec;
import com.valroto.android.fsp.presentation.model.Advertisement;
import com.valroto.android.fsp.presentation.model.Article;
import com.valroto.android.fsp.presentation.model.ArticleEmbeddedVideo;
import com.valroto.android.fsp.presentation.model.ArticleNativeVideo;
import com.valroto.android.fsp.presentation.util.PresentationUtils;
import com.valroto.android.fsp.util.L;
import com.valroto.android.fsp.util.P;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.garderio.media.common.imageloader.MediaImageLoader;
import com.garderio.media.common.util.StringUtils;
import com.garderio.media.listingwidget.view.template.ItemSpec;
import com.garderio.media.widget.util.DefinitionGenerator;
import com.garderio.media.widget.util.ListingViewHolder;
import com.garderio.media.widget.util.PartDefinition;
import com.outbrain.OBSDK.Entities.OBRecommendation;
import com.outbrain.OBSDK.Outbrain;

import java.util.ArrayList;
import java.util.List;

import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class ArticleDetailsGenerator implements DefinitionGenerator<Article> {

    private static final int VIEW_TYPE_SINGLE_IMAGE = 0;
    private static final int VIEW_TYPE_NATIVE_PLAYER = 1;
    private static final int VIEW_TYPE_EMBEDDED_PLAYER = 2;
    private static final int VIEW_TYPE_EMBEDDED_CONTENT = 3;
    private static final int VIEW_TYPE_TEXT = 4;
    private static final int VIEW_TYPE_TITLE = 5;
    private static final int VIEW_TYPE_CONTENT_AD = 6;
    private static final int VIEW_TYPE_OB_HEADER = 7;
    private static final int VIEW_TYPE_OB_ITEM = 8;
    private static final int VIEW_TYPE_OB_LOGO = 9;
    /**
     * Parses each HTML content fragment so createContent can pick the row type from its tags.
     */
    private HtmlCleaner htmlParser;
    private ItemSpec nativePlayerItemSpec;
    private ItemSpec embeddedPlayerItemSpec;
    private ItemSpec embeddedContentItemSpec;
    /**
     * Serves both the mid-article and bottom ads, since both use the VIEW_TYPE_CONTENT_AD type.
     */
    private FspAdvertisementListItemSpec midContentAdItemSpec;

    private MediaImageLoader imageLoader;
    /**
     * Collects every PublisherAdView created for ad rows, so the owner of that holder can reach
     * all the ads on the page.
     */
    private AdViewListHolder adViewListHolder;
    private Resources resources;
    /**
     * Stays null until setRecommendations is called; while it is null or empty no recommendation
     * rows are produced.
     */
    private List<OBRecommendation> recommendations;
    /**
     * Resolved once from the supported country and passed to each title holder to format the
     * published date.
     */
    private DateTimeZone timeZone;

    public ArticleDetailsGenerator(HtmlCleaner htmlCleaner,
                                   FspAdvertisementListItemSpec midContentAdItemSpec,
                                   ItemSpec nativePlayerItemSpec,
                                   ItemSpec embeddedPlayerItemSpec,
                                   ItemSpec embeddedContentItemSpec,
                                   MediaImageLoader imageLoader,
                                   AdViewListHolder adViewListHolder,
                                   Resources resources) {
        this.htmlParser = htmlCleaner;
        this.nativePlayerItemSpec = nativePlayerItemSpec;
        this.embeddedPlayerItemSpec = embeddedPlayerItemSpec;
        this.embeddedContentItemSpec = embeddedContentItemSpec;
        this.midContentAdItemSpec = midContentAdItemSpec;
        this.imageLoader = imageLoader;
        this.adViewListHolder = adViewListHolder;
        this.resources = resources;
        // The time zone is computed at construction, so a later change to the supported country
        // does not affect this generator.
        this.timeZone = PresentationUtils.getSupportedCountry().createTimeZone();
    }

    @Override
    public List<PartDefinition> splitUpData(Article data) {
        List<PartDefinition> partDefinitions = new ArrayList<>();
        // A null article gives an empty list, so the screen shows no rows.
        if (data == null) {
            return partDefinitions;
        }
        // header
        List<PartDefinition> headPartDefs = createHeader(data);
        partDefinitions.addAll(headPartDefs);

        List<String> contentList = data.getContentMobile();
        String embJavascript = data.getEmbeddedContentJavascript();

        // content
        List<PartDefinition> contentPartDefs = createContent(contentList, embJavascript);
        partDefinitions.addAll(contentPartDefs);

        // below article ad
        List<PartDefinition> bottomAdPartDefs = createBottomAd(data);
        partDefinitions.addAll(bottomAdPartDefs);

        // Uses whatever recommendations are set at call time, so calling setRecommendations
        // afterwards takes effect only on the next splitUpData.
        List<PartDefinition> outbrainPartDefs = createAllRecommendations();
        partDefinitions.addAll(outbrainPartDefs);

        L.get("debug").d("splitUpData");
        return partDefinitions;
    }

    private List<PartDefinition> createBottomAd(Article data) {
        List<PartDefinition> partDefinitions = new ArrayList<>();

        String bottomAdUnitId = P.getSettingValue("PREF_SETTING_ARTICLE_BOT_CONTENT_AD");

        // When the setting is empty or null no bottom ad row is added at all; otherwise the
        // category name is substituted into the unit id's placeholder first.
        if (!TextUtils.isEmpty(bottomAdUnitId)) {
            bottomAdUnitId = DFPAdUtils.replaceAdUnitIdCategoryPlaceHolder(bottomAdUnitId, data.getCategoryName());
            Advertisement bottomAd = new Advertisement(bottomAdUnitId);
            PartDefinition partDefinition = new PartDefinition<>(bottomAd);
            partDefinition.setViewType(VIEW_TYPE_CONTENT_AD);
            partDefinitions.add(partDefinition);
        }

        return partDefinitions;
    }

    private List<PartDefinition> createAllRecommendations() {
        List<PartDefinition> partDefinitions = new ArrayList<>();

        if (recommendations == null || recommendations.isEmpty()) {
            return partDefinitions;
        }
        // Partitions the recommendations by isPaid while keeping their relative order within each
        // group.
        List<OBRecommendation> paidList = new ArrayList<>();
        List<OBRecommendation> noPaidList = new ArrayList<>();
        for (OBRecommendation recommendation : this.recommendations) {
            if (recommendation.isPaid()) {
                paidList.add(recommendation);
            } else {
                noPaidList.add(recommendation);
            }
        }

        String paidHeader = resources.getString(R.string.article_details_ob_paid_header_text);
        String noPaidHeader = resources.getString(R.string.article_details_ob_free_header_text);
        // Free recommendations come before paid ones. For example, paid, free, free gives free
        // header, free, free, paid header, paid, then the logo, six rows in all.
        List<PartDefinition> noPaidPart = createSectionRecommendations(noPaidHeader, noPaidList);
        List<PartDefinition> paidPart = createSectionRecommendations(paidHeader, paidList);
        partDefinitions.addAll(noPaidPart);
        partDefinitions.addAll(paidPart);
        // The logo row is added once, after both sections, and only when at least one section
        // produced rows.
        if (!partDefinitions.isEmpty()) {
            PartDefinition partDefinition = new PartDefinition(null);
            partDefinition.setViewType(VIEW_TYPE_OB_LOGO);
            partDefinitions.add(partDefinition);
        }
        return partDefinitions;
    }

    private List<PartDefinition> createSectionRecommendations(String header, List<OBRecommendation> list) {
        List<PartDefinition> partDefinitions = new ArrayList<>();
        // An empty group produces no header, so a section title never appears without items under
        // it.
        if (list == null || list.isEmpty()) {
            return partDefinitions;
        }

        PartDefinition partDefinition = new PartDefinition<>(header);
        partDefinition.setViewType(VIEW_TYPE_OB_HEADER);
        partDefinitions.add(partDefinition);

        for (OBRecommendation ob : list) {
            partDefinition = new PartDefinition<>(ob);
            partDefinition.setViewType(VIEW_TYPE_OB_ITEM);
            partDefinitions.add(partDefinition);
        }

        return partDefinitions;
    }

    /**
     * Must be called before splitUpData for the recommendations to be included; passing null or an
     * empty list removes them on the next split.
     */
    public void setRecommendations(List<OBRecommendation> recommendations) {
        this.recommendations = recommendations;
    }

    private List<PartDefinition> createContent(List<String> contentList, String embJS) {
        List<PartDefinition> partDefinitions = new ArrayList<>();

        // Each content string becomes at most one row. Checks run in a fixed order: a large-image
        // element wins over an iframe, an iframe wins over embedded content, and anything else
        // falls back to text.
        for (String content : contentList) {
            PartDefinition contentItem = null;
            // HtmlCleaner wraps a fragment in a full html/body document, which is why the body
            // element can be looked up here.
            TagNode topNode = htmlParser.clean(content);
            TagNode bodyNode = topNode.findElementByName("body", true);

            // large-image : single image
            TagNode imageNode = bodyNode.findElementByAttValue("class", "large-image", true, false);

            if (imageNode != null) {
                contentItem = createSingleImageItem(imageNode);
            } else {
                // iframe
                TagNode iframeNode = bodyNode.findElementByName("iframe", true);
                if (iframeNode != null) {
                    contentItem = createPlayerItemBaseOnIFrameTag(iframeNode);
                } else if (isEmbeddedContent(bodyNode) && (
                        bodyNode.findElementByName("p", false) == null)) {
                    // embedded content.
                    contentItem = createEmbeddedContentItem(content, embJS);
                } else {
                    contentItem = createTextItem(pealThePTag(content));
                }
            }

            // Image and player builders return null for unusable input, such as an empty image src
            // or an iframe with no src, and those blocks are dropped.
            if (contentItem != null) {
                partDefinitions.add(contentItem);
            }
        }

        return partDefinitions;
    }

    /**
     * Strips one leading "<p>" and one trailing "</p>" if present. For example, "<p>Hello</p>" has
     * length 12, so start 3 and end 8 give "Hello". Inner tags are kept for Html.fromHtml to
     * render.
     */
    private String pealThePTag(String related) {

        if (related == null) {
            return null;
        }

        int start = 0;
        int end = related.length();
        if (related.startsWith("<p>")) {
            start = 3;
        }

        if (related.endsWith("</p>")) {
            end = related.length() - 4;
        }

        related = related.substring(start, end);
        return related;
    }

    // Treats the html as embedded content when the first child element of <body> carries a class attribute.
    private boolean isEmbeddedContent(TagNode bodyNode) {
        boolean isEmbeddedContent = false;
        // A body with no child elements, such as plain text, is never embedded content.
        if (bodyNode.getChildTagList() == null || bodyNode.getChildTagList().isEmpty()) {
            return false;
        }
        TagNode childNode = bodyNode.getChildTagList().get(0);

        String className = childNode.getAttributeByName("class");
        if (className != null && !className.isEmpty()) {
            isEmbeddedContent = true;
        }
        return isEmbeddedContent;
    }

    private PartDefinition createSingleImageItem(TagNode imageNode) {
        String src = imageNode.getAttributeByName("src");

        int width = 0;
        int height = 0;
        // If either attribute is missing or not a number, width ends at 0, so getRatio returns 0
        // and the holder falls back to its default ratio.
        try {
            width = Integer.parseInt(imageNode.getAttributeByName("width"));
            height = Integer.parseInt(imageNode.getAttributeByName("height"));
        } catch (Exception ex) {
            width = 0;
        }

        ArticleSingledImage articleSingledImage = new ArticleSingledImage(src, width, height);
        PartDefinition partDefinition = null;

        // Only the src decides validity, so an image with bad dimensions still shows and only an
        // empty src drops the row.
        if (articleSingledImage.isValid()) {
            partDefinition = new PartDefinition<>(articleSingledImage);
            partDefinition.setViewType(VIEW_TYPE_SINGLE_IMAGE);
        }

        return partDefinition;
    }

    /**
     * Carries an image URL and its pixel size; a size of 0 or below means unknown.
     */
    private static class ArticleSingledImage {
        private String imageUrl;
        private int width;
        private int height;

        public ArticleSingledImage(String imageUrl, int width, int height) {
            this.imageUrl = imageUrl;
            this.width = width;
            this.height = height;
        }

        public String getImageUrl() {
            if (imageUrl.startsWith("data:image/jpeg;base64")) {
                return "base64://" + imageUrl;
            }
            return imageUrl;
        }

        /**
         * Returns width divided by height, or 0 when either is not positive. For example, 800 by
         * 400 gives 2.0, while the header image's -1 by -1 gives 0.
         */
        public float getRatio() {
            float ratio = 0f;
            if (width > 0 && height > 0) {
                ratio = (float) width / height;
            }
            return ratio;
        }

        public boolean isValid() {
            return StringUtils.isNotEmpty(imageUrl);
        }
    }

    private PartDefinition createEmbeddedContentItem(String content, String embeddedJs) {
        // The article-level embedded JavaScript is appended after each embedded block, so every
        // such row carries its own copy of the script.
        if (embeddedJs != null && !embeddedJs.isEmpty()) {
            content += embeddedJs;
        }
        PartDefinition partDefinition = new PartDefinition<>(content);
        partDefinition.setViewType(VIEW_TYPE_EMBEDDED_CONTENT);
        return partDefinition;
    }

    private PartDefinition createPlayerItemBaseOnIFrameTag(TagNode iframeNode) {
        PartDefinition partDefinition;

        if (iframeNode.getAttributeByName("src") == null) {
            return null;
        }

        // The src is decoded from HTML first, so entities such as &amp; become real separators
        // before the query is parsed.
        String videoUrl = Html.fromHtml(iframeNode.getAttributeByName("src")).toString();
        if (TextUtils.isEmpty(videoUrl)) {
            return null;
        }

        String playerClass = iframeNode.getAttributeByName("class");

        if (playerClass != null && playerClass.equalsIgnoreCase("native-player")) {
            // the native player url carries the video guid in its byGUID query parameter
            Uri uri = Uri.parse(videoUrl);

            // Uri.getQueryParameter returns null when byGUID is absent, so the native video can be
            // built with a null guid.
            String guid = uri.getQueryParameter("byGUID");
            ArticleNativeVideo articleNativeVideo = new ArticleNativeVideo(guid, false);
            partDefinition = new PartDefinition<>(articleNativeVideo);
            partDefinition.setViewType(VIEW_TYPE_NATIVE_PLAYER);

        } else {
            // Any iframe not marked as the native player becomes an embedded player, with the same
            // first argument 0 that the header uses for youtube videos.
            ArticleEmbeddedVideo embeddedVideo = new ArticleEmbeddedVideo(0, videoUrl);
            partDefinition = new PartDefinition<>(embeddedVideo);
            partDefinition.setViewType(VIEW_TYPE_EMBEDDED_PLAYER);
        }
        return partDefinition;
    }

    private PartDefinition createTextItem(String text) {
        PartDefinition partDefinition = new PartDefinition<>(text);
        partDefinition.setViewType(VIEW_TYPE_TEXT);
        return partDefinition;
    }

    private List<PartDefinition> createHeader(Article data) {

        List<PartDefinition> partDefinitions = new ArrayList<>();

        if (data == null) {
            return partDefinitions;
        }

        PartDefinition headerPartDefinition = null;

        Article.ArticleVideo video = data.getVideo();
        Article.ArticleImage image = data.getImage();

        // Header media prefers video; the image is used only when there is no video or its URL is
        // empty. A video with an unrecognised type therefore gives no header media and does not
        // fall back to the image.
        if (video != null && StringUtils.isNotEmpty(video.getUrl())) {
            String type = video.getType().toLowerCase();
            String videoUrl = video.getUrl();
            // The type is matched case-insensitively: exactly "mpx", or containing "native",
            // "youtube" or "twitter", checked in that order.
            if (type.equalsIgnoreCase("mpx") || type.contains("native")) {
                // mpx and native video urls carry the video guid in their byGUID query parameter
                Uri uri = Uri.parse(videoUrl);
                String guid = uri.getQueryParameter("byGUID");
                // The second argument is true here and false for native players found in the body
                // content.
                headerPartDefinition = new PartDefinition<>(new ArticleNativeVideo(guid, true));
                headerPartDefinition.setViewType(VIEW_TYPE_NATIVE_PLAYER);

            } else if (type.contains("youtube")) {
                ArticleEmbeddedVideo embeddedVideo = new ArticleEmbeddedVideo(0, videoUrl);
                headerPartDefinition = new PartDefinition<>(embeddedVideo);
                headerPartDefinition.setViewType(VIEW_TYPE_EMBEDDED_PLAYER);
            } else if (type.contains("twitter")) {
                // Twitter videos differ from youtube ones only by the first argument, 1 instead of
                // 0.
                ArticleEmbeddedVideo embeddedVideo = new ArticleEmbeddedVideo(1, videoUrl);
                headerPartDefinition = new PartDefinition<>(embeddedVideo);
                headerPartDefinition.setViewType(VIEW_TYPE_EMBEDDED_PLAYER);
            }

            if (headerPartDefinition != null) {
                partDefinitions.add(headerPartDefinition);
            }
        } else if (image != null && StringUtils.isNotEmpty(image.getUrl())) {
            // Header images have no known size (-1 by -1), so the holder always lays them out at
            // its default 1.77 ratio.
            ArticleSingledImage articleSingledImage = new ArticleSingledImage(image.getUrl(), -1, -1);
            headerPartDefinition = new PartDefinition<>(articleSingledImage);
            headerPartDefinition.setViewType(VIEW_TYPE_SINGLE_IMAGE);
            partDefinitions.add(headerPartDefinition);
        }

        // title
        PartDefinition titlePartDef = new PartDefinition<>(data);
        titlePartDef.setViewType(VIEW_TYPE_TITLE);
        partDefinitions.add(titlePartDef);


        // mid-article ad
        String midAdUnitId = P.getSettingValue("PREF_SETTING_ARTICLE_MID_CONTENT_AD");
        // Unlike the bottom ad, the placeholder replacement runs even when the setting is empty,
        // and isValidAd alone decides whether the row is added.
        midAdUnitId = DFPAdUtils.replaceAdUnitIdCategoryPlaceHolder(midAdUnitId, data.getCategoryName());
        Advertisement ad = new Advertisement(midAdUnitId);

        if (ad.isValidAd()) {
            PartDefinition adPartDefinition = new PartDefinition<>(ad);
            adPartDefinition.setViewType(VIEW_TYPE_CONTENT_AD);
            partDefinitions.add(adPartDefinition);
        }

        return partDefinitions;
    }

    @Override
    public ListingViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case VIEW_TYPE_SINGLE_IMAGE:
                view = layoutInflater.inflate(R.layout.article_single_image_item_view, parent, false);
                return new ArticleSingleImageViewHolder(view, imageLoader);
            case VIEW_TYPE_NATIVE_PLAYER:
                view = nativePlayerItemSpec.createItemView(layoutInflater, parent);
                return nativePlayerItemSpec.createViewHolder(view);
            case VIEW_TYPE_EMBEDDED_PLAYER:
                view = embeddedPlayerItemSpec.createItemView(layoutInflater, parent);
                return embeddedPlayerItemSpec.createViewHolder(view);
            case VIEW_TYPE_EMBEDDED_CONTENT:
                view = embeddedContentItemSpec.createItemView(layoutInflater, parent);
                return embeddedContentItemSpec.createViewHolder(view);
            case VIEW_TYPE_TEXT:
                view = layoutInflater.inflate(R.layout.article_text_item_view, parent, false);
                return new ArticleTextViewHolder(view, null);
            case VIEW_TYPE_TITLE:
                view = layoutInflater.inflate(R.layout.article_details_title_item, parent, false);
                return new ArticleTitleViewHolder(view, timeZone);
            case VIEW_TYPE_CONTENT_AD:
                // Both the mid and bottom ad rows reach this case. The holder must be the spec's
                // AdvertisementItemViewHolder, so its ad view can be registered each time an ad
                // row view is created.
                ListingViewHolder holder;
                view = midContentAdItemSpec.createItemView(layoutInflater, parent);
                holder = midContentAdItemSpec.createViewHolder(view);
                PublisherAdView publisherAdView = ((FspAdvertisementListItemSpec.AdvertisementItemViewHolder) holder).getAdView();
                adViewListHolder.add(publisherAdView);
                return holder;
            case VIEW_TYPE_OB_HEADER:
                view = layoutInflater.inflate(R.layout.article_details_ob_header_view, parent, false);
                return new ArticleOBHeaderViewHolder(view);
            case VIEW_TYPE_OB_ITEM:
                view = layoutInflater.inflate(R.layout.article_details_ob_item_view, parent, false);
                return new ArticleOBItemViewHolder(view, imageLoader);
            case VIEW_TYPE_OB_LOGO:
                view = layoutInflater.inflate(R.layout.article_details_ob_logo_view, parent, false);
                return new ArticleOBLogoViewHolder(view);
        }
        // An unknown type code produces no holder.
        return null;
    }

    private static class ArticleTitleViewHolder extends ListingViewHolder<Article> {

        private TextView tvPublishedDate;
        private TextView tvTitle;
        private DateTimeZone timeZone;

        public ArticleTitleViewHolder(View itemView, DateTimeZone timeZone) {
            super(itemView);
            this.timeZone = timeZone;
            tvPublishedDate = (TextView) itemView.findViewById(R.id.tv_article_details_published_date);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_playlist_title);
        }

        @Override
        public void bind(Article article, int position, boolean needDefaultSelection) {
            // The published date is interpreted in the time zone passed in at construction, not
            // the device's zone.
            DateTime dateTime = new DateTime(article.getPublishedDate(), timeZone);
            String category = article.getTrimCategoryName();
            String subCategory = article.getSubcategoryName();
            StringBuilder categoryAndDateStringBuilder = new StringBuilder();
            categoryAndDateStringBuilder.append(category == null ? "" : category);
            categoryAndDateStringBuilder.append(category == null || subCategory == null ? "" : "/" + subCategory);
            categoryAndDateStringBuilder.append(category == null ? "" : " | ").append(dateTime.toString("MMM d yyyy, h:mm a"));
            tvPublishedDate.setText(categoryAndDateStringBuilder);
            tvTitle.setText(article.getTitle());
        }
    }

    private static class ArticleSingleImageViewHolder extends ListingViewHolder<ArticleSingledImage> {

        private ImageView imageView;
        private MediaImageLoader imageLoader;

        public ArticleSingleImageViewHolder(View itemView, MediaImageLoader imageLoader) {
            super(itemView);
            this.imageLoader = imageLoader;
            imageView = (ImageView) itemView.findViewById(R.id.iv_single_image);
        }

        @Override
        public void bind(ArticleSingledImage articleSingledImage, int position, boolean needDefaultSelection) {

            // 1.77 is the fallback width-to-height ratio used when the image's own ratio is
            // unknown.
            float ratio = 1.77f;

            if (articleSingledImage.getRatio() > 0) {
                ratio = articleSingledImage.getRatio();
            }
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // The row is sized to the fragment's content width, and the height follows from the
            // ratio. For example, a width of 1080 at 1.77 gives a height of 610 (truncated from
            // 610.17).
            layoutParams.width = ArticleDetailsFragment.getArticleContentWidth();
            layoutParams.height = (int) ((float) layoutParams.width / ratio);
            itemView.setLayoutParams(layoutParams);
            imageLoader.displayImage(articleSingledImage.getImageUrl(), imageView, R.drawable.image_stub_large);
        }

    }

    private static class ArticleTextViewHolder extends ListingViewHolder<String> {

        private Html.ImageGetter imageGetter;

        public ArticleTextViewHolder(View itemView, Html.ImageGetter imageGetter) {
            super(itemView);
            this.imageGetter = imageGetter;
            // Links become tappable only when the inflated root view is itself a TextView.
            if (itemView instanceof TextView) {
                ((TextView) itemView).setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        public static Spannable linkifyHtml(String html, Html.ImageGetter imageGetter, int linkifyMask) {
            Spanned text = Html.fromHtml(html, imageGetter, null);
            // The anchor spans produced by the HTML parse are captured before linkifying, because
            // Linkify.addLinks on a Spannable removes existing URLSpans.
            URLSpan[] currentSpans = text.getSpans(0, text.length(), URLSpan.class);

            SpannableString buffer = new SpannableString(text);
            Linkify.addLinks(buffer, linkifyMask);

            // Re-applying the captured spans keeps the HTML anchor links alongside the web URLs
            // that Linkify detected in the plain text.
            for (URLSpan span : currentSpans) {
                int end = text.getSpanEnd(span);
                int start = text.getSpanStart(span);
                buffer.setSpan(span, start, end, 0);

            }
            return buffer;
        }

        @Override
        public void bind(String text, int position, boolean needDefaultSelection) {
            if (itemView instanceof TextView) {
                ((TextView) itemView).setText(linkifyHtml(text, imageGetter, Linkify.WEB_URLS));
            }
        }
    }

    private static class ArticleOBItemViewHolder extends ListingViewHolder<OBRecommendation> {
        private final MediaImageLoader imageLoader;
        private final ImageView ivThumbnail;
        private final TextView tvTitle;
        private final TextView tvSource;

        public ArticleOBItemViewHolder(View itemView, MediaImageLoader imageLoader) {
            super(itemView);
            this.imageLoader = imageLoader;
            ivThumbnail = (ImageView) itemView.findViewById(R.id.outbrain_layouts_image_view);
            tvTitle = (TextView) itemView.findViewById(R.id.outbrain_layouts_title_text_label);
            tvSource = (TextView) itemView.findViewById(R.id.outbrain_layouts_source_text_label);
        }

        @Override
        public void bind(final OBRecommendation ob, int position, boolean needDefaultSelection) {
            imageLoader.displayImage(ob.getThumbnail().getUrl(), ivThumbnail, R.drawable.image_holder_square);
            tvTitle.setText(ob.getContent());
            // The source name is shown in parentheses, for example "(Name)", and the view is
            // hidden when the name is empty so it takes no space.
            if (!TextUtils.isEmpty(ob.getSourceName())) {
                tvSource.setVisibility(View.VISIBLE);
                tvSource.setText(String.format("(%s)", ob.getSourceName()));
            } else {
                tvSource.setVisibility(View.GONE);
            }
            // The listener is replaced on every bind, so a recycled row always opens the
            // recommendation it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The target URL comes from the Outbrain SDK, which also registers the click,
                    // and is then opened with a generic ACTION_VIEW intent.
                    String url = Outbrain.getOriginalContentURLAndRegisterClick(ob);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    v.getContext().startActivity(intent);
                }
            });
        }
    }

    private static class ArticleOBLogoViewHolder extends ListingViewHolder {
        public ArticleOBLogoViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Object o, int position, boolean needDefaultSelection) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the logo row opens the outbrain_what_is_url string resource in
                    // whatever app handles ACTION_VIEW.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(v.getResources().getString(R.string.outbrain_what_is_url)));
                    v.getContext().startActivity(intent);
                }
            });
        }
    }

    private class ArticleOBHeaderViewHolder extends ListingViewHolder<String> {
        TextView tvHeader;

        public ArticleOBHeaderViewHolder(View itemView) {
            super(itemView);
            // The inflated header layout's root view must itself be a TextView, because it is cast
            // directly.
            tvHeader = (TextView) itemView;
        }

        @Override
        public void bind(String text, int position, boolean needDefaultSelection) {
            tvHeader.setText(text);
        }
    }
}
