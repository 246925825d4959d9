/*
 * Shares the current media through Facebook, Twitter, email or the clipboard, then closes the
 * sharing view. updateSharingContent and setView must both be called before share, because share
 * reads the media and the view without checks. The activity is held weakly, and share does nothing
 * at all, not even dismissing the view, once it has been collected.
 */
package com.valroto.android.fsp.presentation.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.widget.Toast;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.model.FspBaseMedia;
import com.valroto.android.fsp.presentation.util.MiscUtils;
import com.valroto.android.fsp.presentation.view.SharingView;
import com.valroto.android.fsp.sharing.FacebookSharer;
import com.valroto.android.fsp.sharing.TwitterSharer;

import java.lang.ref.WeakReference;

public class FspSharingViewPresenter implements SharingViewPresenter<FspBaseMedia> {

    public static final int TYPE_FACEBOOK = 0;
    public static final int TYPE_TWITTER = 1;
    public static final int TYPE_EMAIL = 2;
    public static final int TYPE_COPY_LINK = 3;

    private SharingView view;
    private FspBaseMedia fspMedia;

    private FacebookSharer fbSharing;
    private TwitterSharer twSharer;
    /**
     * Weak so the presenter does not keep a finished activity alive.
     */
    private WeakReference<Activity> activity;

    public FspSharingViewPresenter(FacebookSharer fbSharing, TwitterSharer twSharer, Activity activity) {
        this.fbSharing = fbSharing;
        this.twSharer = twSharer;
        this.activity = new WeakReference<>(activity);
    }

    /**
     * Static so that other screens can build the same email intent from resources alone. The
     * mailto data together with ACTION_SENDTO limits the choice to email apps, and the chooser
     * lets the user pick one.
     */
    public static Intent createEmailSharingIntent(Resources resources, FspBaseMedia fspMedia) {
        String sharingUrl = fspMedia.generateSharingUrl();
        String message = fspMedia.generateEmailSharingMessage(resources, sharingUrl);

        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setType("message/rfc822")
                .setData(Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_SUBJECT, fspMedia.getEmailSharingSubject(resources))
                .putExtra(Intent.EXTRA_TEXT, message);
        return Intent.createChooser(intent, "Select email app");
    }

    @Override
    public void updateSharingContent(FspBaseMedia fspMedia) {
        this.fspMedia = fspMedia;
    }

    @Override
    public void share(int type) {
        if (activity.get() == null) {
            return;
        }

        // The sharing URL is generated before the type is checked, so an unknown type still calls
        // generateSharingUrl before the view is dismissed.
        String url = this.fspMedia.generateSharingUrl();

        switch (type) {
            case TYPE_FACEBOOK:
                fbSharing.share(fspMedia, null, null, url);
                break;
            case TYPE_TWITTER:
                // Twitter receives an empty message and only the link.
                twSharer.share("", url);
                break;
            case TYPE_EMAIL:
                // activity.get() is called again here; it was non-null at the check above.
                Intent intent = createEmailSharingIntent(activity.get().getResources(), fspMedia);
                activity.get().startActivity(intent);
                break;
            case TYPE_COPY_LINK:
                MiscUtils.copyToClipboard(activity.get(), url);
                // After the toast, control falls through to default, which only breaks, so the
                // view is then dismissed.
                Toast.makeText(activity.get(), R.string.sharing_copy_link_succeed, Toast.LENGTH_LONG).show();
            default:
                break;
        }

        // Runs for every type, including ones that match no case.
        view.dismiss();
    }

    @Override
    public void setView(SharingView view) {
        this.view = view;
    }
}
