/*
 * Walks one media through the SDK as an app would. The listing presenter fills a ListingViewImpl
 * from the feed, a poster tap picks a media, MovieDetailsView passes it on when play is clicked,
 * and the Player presenter from SdkTest prepares its stream in a MediaPlayerWidget. Each step
 * hands its media to the next through an AtomicReference, and the activity's content view is
 * replaced at each stage.
 */
package com.garderio.media.example;

import android.app.Activity;
import android.view.View;

import com.garderio.media.SdkTest;
import com.garderio.media.common.imageloader.MediaImageLoaderFactory;
import com.garderio.media.common.presentation.mapper.impl.MediaModelMapper;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.detailswidget.view.listeners.MovieDetailsClickListener;
import com.garderio.media.detailswidget.view.template.foxprototype.moviedetails.MovieDetailsView;
import com.garderio.media.domain.fox.interactors.FoxUsecaseFactory;
import com.garderio.media.listingwidget.view.ListingViewImpl;
import com.garderio.media.listingwidget.view.presenter.ListingViewPresenterImpl;
import com.garderio.media.listingwidget.view.template.DefaultSingleMediaItemSpec;
import com.garderio.media.listingwidget.view.template.noncategorized.SimpleMediaDefinitionGenerator;
import com.garderio.media.widget.details.R;
import com.garderio.media.widget.player.MediaPlayerWidget;
import com.garderio.media.widget.player.impl.AndroidPlayerView;
import com.garderio.media.widget.player.videoview.MatchParentSizeMode;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The media SDK used as a library: a listing of the feed, the details of the media tapped, and
 * the player playing it (its SMIL starts with a preroll).
 */
public class SdkExample extends SdkTest {

    @Test
    public void listsOpensAndPlaysAMedia() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FoxUsecaseFactory factory = factory();
        AtomicReference<Media> tapped = new AtomicReference<>();

        // 1. The listing of the feed; a tap on a poster picks its media.
        ListingViewImpl listing = new ListingViewImpl.Builder(activity)
                .setDefinitionGenerator(new SimpleMediaDefinitionGenerator<>(new DefaultSingleMediaItemSpec(
                        R.layout.listing_item_single_media, (media, itemView) -> tapped.set(media),
                        MediaImageLoaderFactory.getImageLoader(activity))))
                .create();
        ListingViewPresenterImpl listingPresenter = new ListingViewPresenterImpl(factory.getMediaListingUseCase(), new MediaModelMapper());
        listingPresenter.setView(listing);
        activity.setContentView(listing);
        // Presenter and view are linked both ways; once the view has its presenter the listing
        // fills without another call, as the wait below shows.
        listing.setPresenter(listingPresenter);
        // The wait looks for the second media's title, so by then the list holds rows.
        waitFor("the listing", () -> visibleText(listing).contains("Cup night: extended highlights"));
        // The first row's poster belongs to the first feed media, which is what the tap records.
        listing.getChildAt(0).findViewById(R.id.iv_media_poster).performClick();
        assertEquals("City v Rovers: all the goals", tapped.get().getTitle());

        // 2. Its details; "play" opens the player.
        MovieDetailsView details = new MovieDetailsView(activity);
        AtomicReference<Media> toPlay = new AtomicReference<>();
        details.setMovieDetailsClickListener(new MovieDetailsClickListener() {
            @Override
            public void onPlayMovieClicked(Media media) {
                toPlay.set(media);
            }

            @Override
            public void onWatchTrailerClicked(Media media) {
            }
        });
        activity.setContentView(details);
        details.displayMediaDetails(tapped.get());
        // The listener stores the media during the click, so toPlay is set without waiting.
        details.findViewById(R.id.bt_play_movie).performClick();

        // 3. The player, preparing the stream from the media's SMIL.
        String preroll = "http://hls.video-cdn.example/preroll/preroll.m3u8";
        playable(activity, preroll, 15000);
        // The player uses the same factory, so stream preparation reads the same feeds as the
        // listing.
        Player presenter = new Player(activity, factory.getPrepareMediaStreamingUseCase());
        MediaPlayerWidget player = player(activity,
                new AndroidPlayerView.Builder(activity).setVideoSizeMode(new MatchParentSizeMode()).build(), presenter);
        presenter.setMedia(toPlay.get());
        // setMedia must come before startPlay; the stream is prepared from the media's SMIL, and
        // the first link played is the preroll, not the main video.
        presenter.startPlay();
        waitFor("the preroll playing", player::isPlaying);
        // The current link is the preroll URL, so the first URL of the first content is the one
        // that started.
        assertEquals(preroll, player.getCurrentVideoLink().getVideoUrl());
        assertTrue(((View) player).isShown());
    }
}
