/*
 * Text block of the movie details screen: it inflates a layout, chosen by an XML attribute, that
 * holds title, brief and description views. bind copies the title and description from the media.
 * The brief is built only from string resources, with its labels styled through
 * TextUtils.formatString when a bold style attribute is given.
 */
package com.garderio.media.detailswidget.view.template.foxprototype.moviedetails;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.common.util.TextUtils;
import com.garderio.media.widget.details.R;

public class MovieTextContentView extends LinearLayout {
    private TextView tvMediaTitle;
    private TextView tvMediaBrief;
    private TextView tvMediaDescription;
    private int layoutResId;
    private int textBoldStyleId = -1;

    public MovieTextContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before initViews, which inflates the layout id read here.
        readAttributes(attrs);
        initViews();
    }

    public MovieTextContentView(Context context) {
        this(context, null);
    }

    public MovieTextContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void readAttributes(AttributeSet attrs) {
        // Default used when there are no attributes or the attribute is missing.
        layoutResId = R.layout.fox_movie_details_text_content_view;
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.MovieTextContentView);
            layoutResId = a.getResourceId(R.styleable.MovieTextContentView_layoutResource,
                    R.layout.fox_movie_details_text_content_view);
            // -1 marks no bold style; buildBriefContent then falls back to plain text.
            textBoldStyleId = a.getResourceId(R.styleable.MovieTextContentView_textBoldStyle, -1);
            // The TypedArray is pooled and must be recycled once it has been read.
            a.recycle();
        }
    }

    /**
     * Called from the constructor, so an override in a subclass runs before that subclass's own
     * fields are initialized.
     */
    protected int getLayoutResId() {
        return layoutResId;
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(getLayoutResId(), this, true);
        tvMediaTitle = (TextView) findViewById(R.id.tv_media_title);
        tvMediaBrief = (TextView) findViewById(R.id.tv_media_brief);
        tvMediaDescription = (TextView) findViewById(R.id.tv_media_description);
    }


    public void bind(Media media) {
        tvMediaTitle.setText(media.getTitle());
        tvMediaDescription.setText(media.getDescription());
        // The brief takes no data from the media argument.
        tvMediaBrief.setText(buildBriefContent());
    }


    private CharSequence buildBriefContent() {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        SpannableString actorsLabelSpan;
        SpannableString durationSpan;

        // With a style id, each label goes through TextUtils.formatString with that id; otherwise
        // the raw string is wrapped without styling.
        if (textBoldStyleId != -1) {
            //TODO: Should be change to the actual contents.
            actorsLabelSpan = TextUtils
                    .formatString(getContext(), R.string.fox_movie_detail_text_content_brief_actors,
                            textBoldStyleId);
            durationSpan = TextUtils
                    .formatString(getContext(), R.string.fox_movie_detail_text_content_brief_length_fake,
                            textBoldStyleId);
        } else {
            actorsLabelSpan = new SpannableString(
                    getContext().getString(R.string.fox_movie_detail_text_content_brief_actors));
            durationSpan = new SpannableString(
                    getContext().getString(R.string.fox_movie_detail_text_content_brief_length_fake));
        }


        // Result: the actors label, the actors text, a line break, then the duration text.
        builder.append(actorsLabelSpan).append(
                getResources().getString(R.string.fox_movie_detail_text_content_brief_actors_fake))
                .append("\n")
                .append(durationSpan);
        // Returns a sequence covering the whole builder, spans included.
        return builder.subSequence(0, builder.length());
    }
}
