/*
 * Shows the related videos of a playing media as a vertical, divided list and checks the entry
 * that is currently playing. instantiate packs theme colour, main media and related list into
 * arguments; onCreateView reads them, builds the themed item spec and generator and displays the
 * list under one placeholder category. Selection updates arrive as OnSelectVideoToPlay events
 * while the fragment is started, and the sticky copy is applied in onViewCreated so a selection
 * posted before the view existed is not missed. Events for a different main media are ignored.
 */
package com.valroto.android.fsp.presentation.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.event.OnSelectVideoToPlay;
import com.valroto.android.fsp.presentation.generator.FspVerticalListingGenerator;
import com.valroto.android.fsp.presentation.itemspec.RelatedVideoItemSpec;
import com.valroto.android.fsp.presentation.model.CountryInfo;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.util.PresentationUtils;
import com.valroto.android.fsp.presentation.util.UiUtils;
import com.valroto.android.fsp.presentation.view.listing.FspListingViewImpl;
import com.valroto.android.fsp.presentation.view.util.SimpleDividerItemDec;
import com.valroto.android.fsp.util.L;
import com.valroto.android.fsp.util.P;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelatedVideosFragment extends Fragment {


    private static final String ARG_THEME = "ARG_THEME";
    private static final String ARG_MAIN_MEDIA = "ARG_MAIN_MEDIA";
    private static final String ARG_RELATED_MEDIAS = "ARG_RELATED_MEDIAS";
    private FspListingViewImpl listingViewImpl;
    private ArrayList<Media> relatedMedias;
    private FspMedia mainMedia;

    /**
     * Instantiate a new RelatedVideosFragment.
     */
    public static RelatedVideosFragment instantiate(int color, Media mainMedia, ArrayList<Media> relatedMedias) {
        RelatedVideosFragment instance = new RelatedVideosFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_RELATED_MEDIAS, relatedMedias);
        bundle.putSerializable(ARG_MAIN_MEDIA, mainMedia);
        bundle.putInt(ARG_THEME, color);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so events posted while stopped are missed,
        // apart from the sticky event read when the view is created.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arg = getArguments();
        relatedMedias = (ArrayList<Media>)arg.getSerializable(ARG_RELATED_MEDIAS);
        mainMedia = (FspMedia)arg.getSerializable(ARG_MAIN_MEDIA);
        listingViewImpl = (FspListingViewImpl) inflater.inflate(R.layout.fragment_related_videos, container, false);
        String accessToken = P.getAccessToken();
        CountryInfo country = PresentationUtils.getSupportedCountry();
        boolean isTablet = UiUtils.isTablet();
        // The item spec gets the theme colour argument plus token, country and device type.
        RelatedVideoItemSpec mediaItemSpec = new RelatedVideoItemSpec(arg.getInt(ARG_THEME), accessToken, country, isTablet);
        FspVerticalListingGenerator listingGenerator = new FspVerticalListingGenerator(mediaItemSpec, R.layout.interactive_player_related_video_loading_item_view);
        listingViewImpl.setGenerator(listingGenerator);

        SimpleDividerItemDec dividerItemDecoration = new SimpleDividerItemDec(getResources().getDrawable(R.drawable.interactive_player_related_videos_divider), 1, 0);
        listingViewImpl.getMainRecyclerView().addItemDecoration(dividerItemDecoration);

        // Dummy category.
        Map<Category, List<Media>> dummyData = new HashMap<>();
        // displayMediaList takes a category map, so the flat list is placed under a single
        // related-video category.
        dummyData.put(PresentationUtils.createRelatedVideoCategory(), relatedMedias);
        listingViewImpl.displayMediaList(dummyData);
        return listingViewImpl;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sticky events outlive their posting, so the latest selection made before this view
        // existed is applied right away.
        OnSelectVideoToPlay onSelectVideoToPlay = EventBus.getDefault().getStickyEvent(OnSelectVideoToPlay.class);
        if (onSelectVideoToPlay != null) {
            onEventMainThread(onSelectVideoToPlay);
        }
    }

    /**
     * Delivered on the main thread by EventBus's onEventMainThread naming. A null relatedMedias
     * means the list has not been loaded yet, and an event for another main media is dropped.
     */
    public void onEventMainThread(OnSelectVideoToPlay event) {
        if (relatedMedias == null) return;
        if (!mainMedia.equals(event.getMainMedia())) {
            return;
        }
        L.get("autoplay").d("OnSelectVideoToPlay current media="+event.getCurrentPlayingMedia().getTitle());
        setCurrentPlayingMediaSelected(event.getCurrentPlayingMedia());
    }

    /**
     * Finds the first related item equal to the playing media and checks the adapter item at the
     * same index; with no match the checked state stays unchanged.
     */
    private void setCurrentPlayingMediaSelected(FspMedia currentPlayingMedia) {
        if (relatedMedias == null) return;
        int itemCount = relatedMedias.size();
        FspListingViewImpl.FspFlexibleAdapter flexibleAdapter = listingViewImpl.getFlexibleAdapter();
        for (int i = 0; i < itemCount; i++) {
            if (relatedMedias.get(i).equals(currentPlayingMedia)) {
                flexibleAdapter.setItemChecked(i, true);
                return;
            }
        }
    }
}
