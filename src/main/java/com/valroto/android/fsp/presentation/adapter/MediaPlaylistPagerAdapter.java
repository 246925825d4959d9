/*
 * Shows a playlist as swipeable fragment pages, one per media item. Each page's fragment comes
 * from a creator that is chosen by the item's runtime class. Videos (FspMedia) and articles
 * (Article) have creators. Every fragment also receives the seek time given to the constructor.
 * setMedias supplies the list, and getMediaItem reads an item back by position.
 */
package com.valroto.android.fsp.presentation.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valroto.android.fsp.presentation.fragment.creator.ArticleDetailsFragmentCreator;
import com.valroto.android.fsp.presentation.fragment.creator.MediaPlaylistItemFragmentCreator;
import com.valroto.android.fsp.presentation.fragment.creator.VideoPlayerDetailsFragmentCreator;
import com.valroto.android.fsp.presentation.model.Article;
import com.valroto.android.fsp.presentation.model.FspBaseMedia;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.garderio.media.common.presentation.model.Media;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pager adapter to show each playlist item (video or article) as a page.
 */
public class MediaPlaylistPagerAdapter extends FragmentStatePagerAdapter {

    private List<Media> medias;
    /**
     * One shared creator per media class, registered in the constructor and reused for every page
     * of that class.
     */
    private final Map<Class, MediaPlaylistItemFragmentCreator> mapFragmentCreators;
    /**
     * The seek time is passed unchanged to the creator for every page, whichever position it is.
     */
    private final int timeToSeek;

    public MediaPlaylistPagerAdapter(FragmentManager fm, int nTimeToSeekToAfterInit) {
        super(fm);
        timeToSeek = nTimeToSeekToAfterInit;
        mapFragmentCreators = new HashMap<>();
        mapFragmentCreators.put(FspMedia.class, new VideoPlayerDetailsFragmentCreator());
        mapFragmentCreators.put(Article.class, new ArticleDetailsFragmentCreator());
    }

    @Override
    public Fragment getItem(int position) {
        Media media = medias.get(position);
        // The lookup uses the exact runtime class, so only items whose class is FspMedia or
        // Article find a creator.
        MediaPlaylistItemFragmentCreator fragmentCreator = mapFragmentCreators.get(media.getClass());
        // The item info goes onto the shared creator first, and createFragment then builds the
        // fragment from it, so the two calls must stay in this order.
        fragmentCreator.applyFragmentInfo((FspBaseMedia) media, timeToSeek);
        return fragmentCreator.createFragment();
    }

    @Override
    public int getCount() {
        // A null list means no pages.
        return medias == null ? 0 : medias.size();
    }

    public void setMedias (List<Media> medias) {
        this.medias = medias;
    }

    public FspBaseMedia getMediaItem(int position) {
        FspBaseMedia item = null;
        // Out-of-range positions or a missing list return null instead of throwing.
        if ((position >= 0) && (medias != null) && (position < medias.size())) {
            item = (FspBaseMedia) medias.get(position);
        }
        return item;
    }

}
