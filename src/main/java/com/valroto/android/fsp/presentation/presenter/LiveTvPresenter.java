/*
 * Contract for the live TV child presenter. It receives its horizontal and vertical channel
 * listings and the listing use case through setters, follows the host's pause, resume and destroy
 * calls, and loads the feed on request, with forceUpdate choosing whether to load it again.
 */
package com.valroto.android.fsp.presentation.presenter;

import com.valroto.android.fsp.domain.interactor.FspBaseMediaListingUsecaseImpl;
import com.valroto.android.fsp.presentation.view.LiveTvView;
import com.valroto.android.fsp.presentation.view.MainView;
import com.valroto.android.fsp.presentation.view.listing.FspListingView;

public interface LiveTvPresenter extends ChildViewPresenter<LiveTvView, MainView> {

    void onDestroy();

    void onPause();

    void onResume();

    void setHorzChannelListing(FspListingView horzChannelListing);

    void setVertChannelListingView(FspListingView channelListingView);

    void setMediaListingUseCase(FspBaseMediaListingUsecaseImpl mediaListingUsecase);

    void onFullChannelClicked();

    void loadLiveTvFeed(boolean forceUpdate);
}
