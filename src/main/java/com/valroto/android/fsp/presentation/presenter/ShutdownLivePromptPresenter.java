/*
 * Decides whether live TV or a live media item may play at once or whether a shutdown message must
 * be shown first. Each request records which kind of live content is being checked, then fetches
 * the shutting-down config. If a config is found, it goes to the view. If none is found, playback
 * proceeds as normal. The recorded type and media are shared by that callback and
 * proceedLiveContentNormally, so the view can call the latter after showing the message to carry
 * on with whatever was last requested.
 */
package com.valroto.android.fsp.presentation.presenter;

import com.valroto.android.fsp.data.model.ShuttingDownConfig;
import com.valroto.android.fsp.domain.interactor.CheckShutdownLiveContentUsecase;
import com.valroto.android.fsp.domain.interactor.FspDataCallback;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.view.ShutdownLivePromptView;
import com.valroto.android.fsp.util.L;
import com.valroto.android.fsp.util.P;
import com.garderio.media.common.presentation.presenter.BaseViewPresenter;

public class ShutdownLivePromptPresenter extends BaseViewPresenter<ShutdownLivePromptView> {

    private final String LOG_TAG = getClass().getSimpleName();

    /**
     * Integer codes for the kind of live content last requested. TYPE_UNDEFINED means no request
     * has been made yet, and proceeding then does nothing.
     */
    public @interface LiveContentType {
        int TYPE_UNDEFINED = 0x00;
        int TYPE_LIVE_TV = 0x01;
        int TYPE_LIVE_MEDIA = 0x02;
    }

    private CheckShutdownLiveContentUsecase getConfigUsecase;
    @LiveContentType
    private int liveContentType = LiveContentType.TYPE_UNDEFINED;
    private FspMedia lastCheckingLiveMedia = null;

    public ShutdownLivePromptPresenter(CheckShutdownLiveContentUsecase getConfigUsecase) {
        this.getConfigUsecase = getConfigUsecase;
    }

    /**
     * Fetch the remote config and display the shutdown live content message to user then
     */
    public void requestShutdownLiveTVChecking() {
        liveContentType = LiveContentType.TYPE_LIVE_TV;
        lastCheckingLiveMedia = null;
        fetchConfig();
    }

    /**
     * Fetch the remote config and display the shutdown live content message to user then
     */
    public void requestShutdownLiveMediaChecking(FspMedia liveMedia) {
        liveContentType = LiveContentType.TYPE_LIVE_MEDIA;
        lastCheckingLiveMedia = liveMedia;
        fetchConfig();
    }

    /**
     * Proceed both live-media and live-tv content normally without any further action
     */
    public void proceedLiveContentNormally() {
        switch (liveContentType) {
            case LiveContentType.TYPE_LIVE_TV:
                this.view.proceedLiveTV();
                break;

            case LiveContentType.TYPE_LIVE_MEDIA:
                // A live-media request made with a null media proceeds with nothing.
                if(lastCheckingLiveMedia != null) {
                    this.view.proceedLiveMedia(lastCheckingLiveMedia);
                }
                break;
        }
    }

    /**
     * Get the shutting-down live feature config for the device country
     */
    private void fetchConfig() {
        getConfigUsecase.getShuttingDownLiveFeatureConfig(new FspDataCallback<ShuttingDownConfig>() {
            @Override
            public void onDataLoaded(ShuttingDownConfig data, Exception e) {
                // The fields are read when the response arrives, so if another request was made in
                // the meantime, the fallback proceeds with that later type and media.
                if(data != null) {
                    view.displayShutdownLiveContentMessage(data);
                } else {
                    logError(e);
                    proceedLiveContentNormally();
                }
            }
        }, P.getDeviceCountryCode());
    }

    private void logError(Exception e) {
        // Null data with no exception is treated as the config not being found.
        String errorMessage = e != null ? e.getMessage() : "Shutting-down live feature config not found";
        L.get(LOG_TAG).d(errorMessage);
    }
}
