/*
 * Resolves a UEFA match stream by downloading a player page, pulling the first quoted http link
 * out of its setup({...}) call, and returning it as a one-link MediaPlayingInfoModel. prepareMedia
 * detaches the listener of any earlier request and wraps the new listener in a
 * DetachableMediaPrepareListener, kept in a field so detach() can reach it. The download and
 * parsing then run in a task given to submitTask. Success and failure both reach the wrapped
 * listener through the inherited notifyListener.
 */
package com.valroto.android.fsp.domain.interactor;

import com.valroto.android.fsp.data.api.UefaPlayerHttpServiceImpl;
import com.valroto.android.fsp.domain.util.DetachableMediaPrepareListener;
import com.garderio.media.data.fox.api.impl.FoxRetrofitMediaHttpServiceImpl;
import com.garderio.media.domain.fox.interactors.FoxPrepareMediaStreamingUseCaseImpl;
import com.garderio.media.domain.interactors.PrepareMediaStreamingUseCase;
import com.garderio.media.domain.models.MediaContentModel;
import com.garderio.media.domain.models.MediaLinkInfoModel;
import com.garderio.media.domain.models.MediaPlayingInfoModel;
import com.garderio.media.domain.models.VideoLinkModel;

import java.util.Arrays;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UefaPlayerPrepareMediaUsecase extends FoxPrepareMediaStreamingUseCaseImpl implements DetachablePrepareUsecase {

    private final UefaPlayerHttpServiceImpl uefaPlayerService;

    private DetachableMediaPrepareListener detachableMediaPrepareListener;

    /**
     * Set in the constructor and overwritten inside each task with its Retrofit-converted form, so
     * later calls start from the already converted value.
     */
    private String playerUrl;

    public UefaPlayerPrepareMediaUsecase(Executor executor, Executor postExecutionThread, String playerUrl, boolean isDebug) {
        super(executor, postExecutionThread);
        this.playerUrl = playerUrl;
        uefaPlayerService = new UefaPlayerHttpServiceImpl(isDebug);
    }

    @Override
    public void prepareMedia(final MediaContentModel mediaContentModel, final PrepareMediaStreamingUseCase.OnMediaPrepareListener prepareListener) {
        // Cuts off the listener of the previous request before a new wrapper replaces it in the
        // field, since the field only ever holds the latest one.
        detach();

        detachableMediaPrepareListener = new DetachableMediaPrepareListener(prepareListener);
        // The task captures this local copy, so it keeps reporting to the wrapper made for this
        // call even after a later prepareMedia replaces the field.
        final DetachableMediaPrepareListener listener = detachableMediaPrepareListener;

        submitTask(new Runnable() {
            @Override
            public void run() {

                try {
                    playerUrl = FoxRetrofitMediaHttpServiceImpl.convertToRetrofitUrl(playerUrl);
                    String jsonResponse = uefaPlayerService.getUefaPlayerSource(playerUrl);
                    String matchLink = null;

                    //get url of the setup parameter as we need the match link
                    Pattern pStart = Pattern.compile("(setup\\(\\{.*\\}\\))", Pattern.DOTALL);
                    Matcher matcher = pStart.matcher(jsonResponse);

                    // The first pattern is greedy and uses DOTALL, so the group runs from the
                    // first setup({ to the last }) in the page, across line breaks.
                    if (matcher.find()) {
                        String fil = matcher.group();
                        Pattern endPattern = Pattern.compile("'http:\\/\\/(.*?)'");
                        Matcher endMatcher = endPattern.matcher(fil);
                        if (endMatcher.find()) {
                            matchLink = endMatcher.group();
                            // The match includes both quotes; substring from 1 to length minus 1
                            // drops them, leaving the bare link.
                            matchLink = matchLink.substring(1, matchLink.length() - 1);
                        }
                    }

                    // Without a link the method throws, so a missing setup block and a missing
                    // link both reach the listener as an error through the catch.
                    if (matchLink != null) {
                        MediaPlayingInfoModel mediaPlayingInfoModel = new MediaPlayingInfoModel();
                        MediaLinkInfoModel mediaLinkInfoModel = new MediaLinkInfoModel();
                        mediaLinkInfoModel.addVideoLink(new VideoLinkModel(matchLink));
                        mediaLinkInfoModel.setLinkType(0);
                        // Arrays.asList gives a fixed-size one-element list holding the single
                        // link group.
                        mediaPlayingInfoModel.setMediaContentLinks(Arrays.asList(mediaLinkInfoModel));

                        notifyListener(listener, mediaPlayingInfoModel, null);

                    } else {
                        throw new Exception("No UEFA match link found");
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    notifyListener(listener, null, e);
                }
            }
        });

    }

    /**
     * Only the most recent wrapper is held, and before the first prepareMedia the field is null,
     * so detach does nothing then.
     */
    @Override
    public void detach() {
        if (detachableMediaPrepareListener != null) {
            detachableMediaPrepareListener.detach();
        }
    }
}
