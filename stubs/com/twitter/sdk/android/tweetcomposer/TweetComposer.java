/*
 * Stand-in for Twitter Kit's TweetComposer (not served). show() opens Twitter's web intent for a
 * tweet with the builder's text and URL, as an ACTION_VIEW intent: a browser, or the Twitter app
 * where it takes such links, composes the tweet.
 */
package com.twitter.sdk.android.tweetcomposer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URL;

public final class TweetComposer {

    private TweetComposer() {
    }

    public static class Builder {

        private final Context context;
        private String text;
        private URL url;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        /**
         * This always opens the web intent; TweetComposer first looks for an installed Twitter
         * app's composer and uses the web intent only when there is none.
         */
        public void show() {
            Uri.Builder uri = new Uri.Builder()
                    .scheme("https")
                    .authority("twitter.com")
                    .path("intent/tweet");
            if (text != null) {
                uri.appendQueryParameter("text", text);
            }
            if (url != null) {
                uri.appendQueryParameter("url", url.toString());
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
