/*
 * Tests media stream preparation. The factory's use case turns a content link into playing info
 * read from a SMIL document: a preroll link, then the main video with subtitle links. A link with
 * no document must reach the listener as an exception. The simple use case passes the content URL
 * straight through. The DRM use case reports a result for a named asset.
 */
package com.garderio.media.stream;

import com.garderio.media.SdkTest;
import com.garderio.media.domain.fox.interactors.FoxUsecaseFactory;
import com.garderio.media.domain.interactors.DrmRegisterUseCase;
import com.garderio.media.domain.interactors.WidevineDrm;
import com.garderio.media.domain.interactors.impl.SimplePrepareMediaStreamingUseCase;
import com.garderio.media.domain.models.MediaContentModel;
import com.garderio.media.domain.models.MediaLinkInfoModel;
import com.garderio.media.domain.models.MediaPlayingInfoModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class PrepareStreamTest extends SdkTest {

    /**
     * Content with only its URL set, the one field these preparation calls are given.
     */
    private static MediaContentModel content(String url) {
        MediaContentModel content = new MediaContentModel();
        content.setUrl(url);
        return content;
    }

    @Test
    public void foxReadsTheSmilWithItsPrerollAndSubtitles() throws Exception {
        AtomicReference<MediaPlayingInfoModel> info = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        // The callback may arrive on another thread, so both outcomes go into atomic references
        // that waitFor can read.
        factory().getPrepareMediaStreamingUseCase().prepareMedia(content("http://link.video-cdn.example/s/clip-1"),
                (model, e) -> {
                    error.set(e);
                    info.set(model);
                });
        // Waiting for either outcome lets a failure end the wait early, where assertNull reports
        // it, rather than in a timeout.
        waitFor("the SMIL", () -> info.get() != null || error.get() != null);

        assertNull(error.get());
        List<MediaLinkInfoModel> links = info.get().getMediaContentLinks();
        // Links come in play order: index 0 is the preroll and index 1 the main video, whose
        // second subtitle link is the Thai one.
        assertEquals(2, links.size());
        assertEquals(MediaLinkInfoModel.PREROLL_TYPE, links.get(0).getLinkType());
        assertEquals("http://hls.video-cdn.example/preroll/preroll.m3u8", links.get(0).getVideoLinks().get(0).getUrl());
        assertEquals(MediaLinkInfoModel.VIDEO_TYPE, links.get(1).getLinkType());
        assertEquals("http://hls.video-cdn.example/vod/master.m3u8", links.get(1).getVideoLinks().get(0).getUrl());
        assertEquals("th", links.get(1).getSubtitleLinks().get(1).getLangCode());
        assertEquals("http://hls.video-cdn.example/vod/subs_th.vtt", links.get(1).getSubtitleLinks().get(1).getSubtitleUrl());
    }

    @Test
    public void aMissingSmilReachesTheListenerAsAnError() throws Exception {
        AtomicReference<Exception> error = new AtomicReference<>();
        factory().getPrepareMediaStreamingUseCase().prepareMedia(content("http://link.video-cdn.example/s/none"),
                (model, e) -> error.set(e));
        // Any exception ends the wait and passes the test; a model without an error never sets it,
        // which ends in a timeout.
        waitFor("the error", () -> error.get() != null);
    }

    @Test
    public void simplePreparationPlaysTheContentUrlAndDrmGrantsRightsForANamedAsset() throws Exception {
        AtomicReference<MediaPlayingInfoModel> info = new AtomicReference<>();
        // There is no wait here, so the simple use case must call back before prepareMedia
        // returns; otherwise info.get() is still null on the next line.
        new SimplePrepareMediaStreamingUseCase().prepareMedia(content("http://hls.video-cdn.example/vod/master.m3u8"),
                (model, e) -> info.set(model));
        assertEquals("http://hls.video-cdn.example/vod/master.m3u8",
                info.get().getMediaContentLinks().get(0).getVideoLinks().get(0).getUrl());

        FoxUsecaseFactory factory = factory();
        DrmRegisterUseCase drm = factory.getDrmUseCase(new WidevineDrm());
        // A synchronized list, because the DRM callbacks may come from other threads.
        List<String> results = Collections.synchronizedList(new ArrayList<>());
        // A blank asset name with no options. The expected list holds only the asset's result, so
        // this request must have reported nothing by the time the first result arrives.
        drm.acquireRights(" ", null, success -> results.add("blank " + success));
        drm.acquireRights("http://hls.video-cdn.example/vod/master.m3u8", Collections.singletonMap("portal", "fsp"),
                success -> results.add("asset " + success));
        // Ends once the first result is recorded, which must then be the named asset's success.
        waitFor("the rights", () -> !results.isEmpty());
        assertEquals("[asset true]", results.toString());
    }
}
