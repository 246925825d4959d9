/*
 * Opens the Twitter tweet composer prefilled with the given text and link, using the Context
 * supplied at construction.
 */
package com.valroto.android.fsp.sharing;

import android.content.Context;

import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.net.MalformedURLException;
import java.net.URL;

public class TwitterSharer{

    private Context context;

    public TwitterSharer(Context context) {
        this.context = context;
    }

    public void share(String shareText, String shareUrl) {
        TweetComposer.Builder tweetBuilder = new TweetComposer.Builder(context);
        tweetBuilder.text(shareText);
        // A malformed URL only prints its stack trace, and the composer still opens with the text
        // alone.
        try {
            tweetBuilder.url(new URL(shareUrl));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        tweetBuilder.show();
    }
}
