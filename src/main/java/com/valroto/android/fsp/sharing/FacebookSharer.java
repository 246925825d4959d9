/*
 * Shares a link to Facebook through the SDK share dialog and reports successful shares to app
 * analytics. A constructor binds the dialog to an Activity or a support Fragment and registers one
 * callback with a CallbackManager. share() records the media being shared and opens the dialog.
 * The host must pass its onActivityResult calls to this object so the callback can fire, and
 * onSuccess then reads the recorded media to build the analytics event.
 */
package com.valroto.android.fsp.sharing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.valroto.android.fsp.FspApp;
import com.valroto.android.fsp.presentation.model.FspBaseMedia;
import com.valroto.android.fsp.util.L;

import java.util.HashMap;
import java.util.Map;

public class FacebookSharer {

    /**
     * Routes the dialog's activity result to the registered callback; it is fed only through
     * onActivityResult below.
     */
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    /**
     * Media from the latest share() call, read by onSuccess when the dialog reports back.
     */
    private FspBaseMedia shareMedia;

    public FacebookSharer(Activity activity) {
        init(activity, null);
    }

    public FacebookSharer(Fragment fragment) {
        init(null, fragment);
    }

    /**
     * Exactly one argument is non-null, as chosen by the public constructor, so the dialog is
     * bound to whichever host created this sharer.
     */
    private void init(Activity activity, Fragment fragment) {
        this.callbackManager = CallbackManager.Factory.create();
        if (activity != null) {
            shareDialog = new ShareDialog(activity);
        } else if (fragment != null) {
            shareDialog = new ShareDialog(fragment);
        }

        FacebookCallback<Sharer.Result> callback = new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                L.get("sharing").d("success");
                Map<String, String> dims = new HashMap<>();
                // The single analytics dimension identifies the shared item by its GUID.
                dims.put("Media ID", shareMedia.getGuid());
                FspApp.getFspAnalytics().sendEvent(shareMedia.getMediaScreenName(), "Share", "Success", "Facebook", dims);
            }

            @Override
            public void onCancel() {
                L.get("sharing").d("cancel");
            }

            @Override
            public void onError(FacebookException e) {
                L.get("sharing").d("error %s", e.getMessage());
            }
        };
        shareDialog.registerCallback(callbackManager, callback);
    }

    /**
     * Must be called from the host's onActivityResult; without it none of the callback methods
     * run.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void share(FspBaseMedia media, String shareTitle, String shareText, String shareUrl) {
        this.shareMedia = media;
        // When the dialog cannot show link content, nothing is displayed and no callback fires,
        // though shareMedia has already been replaced.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                    .setContentTitle(shareTitle)
                    .setContentDescription(shareText)
                    .setContentUrl(Uri.parse(shareUrl))
                    .build();
            shareDialog.show(shareLinkContent);
        }
    }
}
