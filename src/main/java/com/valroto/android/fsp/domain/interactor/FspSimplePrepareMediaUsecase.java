/*
 * Turns a media item's URL directly into a single video link of type 0, with no network call and
 * no task submitted, and reports it through notifyListener. A null item or a null or empty URL is
 * reported as an error with the message "content is empty".
 */
package com.valroto.android.fsp.domain.interactor;

import com.garderio.media.domain.fox.interactors.FoxPrepareMediaStreamingUseCaseImpl;
import com.garderio.media.domain.interactors.PrepareMediaStreamingUseCase;
import com.garderio.media.domain.models.MediaContentModel;
import com.garderio.media.domain.models.MediaLinkInfoModel;
import com.garderio.media.domain.models.MediaPlayingInfoModel;
import com.garderio.media.domain.models.VideoLinkModel;

import java.util.Arrays;
import java.util.concurrent.Executor;

public class FspSimplePrepareMediaUsecase extends FoxPrepareMediaStreamingUseCaseImpl {

    public FspSimplePrepareMediaUsecase(Executor executor, Executor uiExecutor){
        super(executor, uiExecutor);
    }

    @Override
    public void prepareMedia(MediaContentModel mediaContentModel, PrepareMediaStreamingUseCase.OnMediaPrepareListener onPrepareMediaStreamingListener) {

        if (mediaContentModel==null || mediaContentModel.getUrl() == null || mediaContentModel.getUrl().isEmpty()){
            notifyListener(onPrepareMediaStreamingListener, null, new Exception("content is empty"));
        }else {

            String finalV4LaLivePlaylistUrl = mediaContentModel.getUrl();
            VideoLinkModel videoLinkModel = new VideoLinkModel(finalV4LaLivePlaylistUrl);
            MediaLinkInfoModel mediaLinkInfo = new MediaLinkInfoModel();
            mediaLinkInfo.addVideoLink(videoLinkModel);
            mediaLinkInfo.setLinkType(0);

            MediaPlayingInfoModel mediaPlayingInfoModel = new MediaPlayingInfoModel();
            mediaPlayingInfoModel.setMediaContentLinks(Arrays.asList(mediaLinkInfo));
            notifyListener(onPrepareMediaStreamingListener, mediaPlayingInfoModel, null);
        }
    }
}
