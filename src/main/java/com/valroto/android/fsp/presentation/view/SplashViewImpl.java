/*
 * A splash screen that inflates view_splash and uses its own visibility as its only state.
 * Dismissed means GONE, so INVISIBLE still counts as not dismissed. showSunsetBlockMessage
 * replaces the loading spinner with a two-line message. The second line is underlined and styled,
 * and tapping the text opens a URL.
 */
package com.valroto.android.fsp.presentation.view;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valroto.android.fsp.R;

public class SplashViewImpl extends RelativeLayout implements SplashView{
    public SplashViewImpl(Context context) {
        super(context);
        init();
    }

    public SplashViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SplashViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SplashViewImpl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_splash, this);
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void dismiss() {
        setVisibility(View.GONE);
    }

    @Override
    public boolean isDismissed() {
        return getVisibility() == View.GONE;
    }

    @Override
    public void showSunsetBlockMessage(String message, String linkMessage, final String url) {
        findViewById(R.id.pbLoading).setVisibility(View.GONE);

        TextView tvShutdown = (TextView) findViewById(R.id.tvShutdownMessage);

        SpannableStringBuilder builder = new SpannableStringBuilder(message + "\n" + linkMessage);

        // Skips the message and the newline. For example, "Closed" (6 characters) puts the link
        // span at index 7 up to 7 plus the link's length.
        int spanStart = message.length() + 1;
        builder.setSpan(new UnderlineSpan(), spanStart, spanStart + linkMessage.length(), 0);
        builder.setSpan(new TextAppearanceSpan(getContext(), R.style.Splash_Sunset_Redirect_Text), spanStart, spanStart + linkMessage.length(), 0);

        tvShutdown.setText(builder);

        tvShutdown.setVisibility(View.VISIBLE);

        // The listener is on the whole TextView, so tapping either line opens the URL.
        tvShutdown.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // In case no suitable Activity can be found to open a link, do nothing
                }
            }
        });
    }
}
