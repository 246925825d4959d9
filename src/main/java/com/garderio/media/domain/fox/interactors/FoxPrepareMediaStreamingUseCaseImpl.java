/*
 * Prepares a media item for playback from a SMIL playlist. The content URL gets a manifest=m3u
 * query parameter, and the document at that URL is fetched and parsed inside a task handed to
 * submitTask. Its entries become MediaLinkInfoModel objects holding video and subtitle links.
 * Pre-roll references are followed recursively into their own SMIL documents, and the entries they
 * yield are flagged as pre-roll. The listener then receives, through notifyCallback, either the
 * assembled MediaPlayingInfoModel or the exception raised while fetching or parsing.
 */
package com.garderio.media.domain.fox.interactors;

import com.garderio.media.domain.fox.util.UrlUtils;
import com.garderio.media.domain.interactors.BaseInteractor;
import com.garderio.media.domain.interactors.PrepareMediaStreamingUseCase;
import com.garderio.media.domain.interactors.WidevineDrm;
import com.garderio.media.domain.models.MediaContentModel;
import com.garderio.media.domain.models.MediaLinkInfoModel;
import com.garderio.media.domain.models.MediaPlayingInfoModel;
import com.garderio.media.domain.models.SubtitleLinkModel;
import com.garderio.media.domain.models.VideoLinkModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FoxPrepareMediaStreamingUseCaseImpl extends BaseInteractor implements PrepareMediaStreamingUseCase {

    private WidevineDrm widevineDrm;

    public FoxPrepareMediaStreamingUseCaseImpl(Executor workerExecutor, Executor callbackExecutor) {
        super(workerExecutor, callbackExecutor);
        this.widevineDrm = widevineDrm;
    }

    @Override
    public void prepareMedia(final MediaContentModel mediaContent, final OnMediaPrepareListener listener) {

        // The parameter is added before the task is submitted, so a null mediaContent fails here
        // in the caller rather than inside the task. For example a/b?x=1 becomes
        // a/b?x=1&manifest=m3u, while a/b becomes a/b?manifest=m3u.
        final String url = UrlUtils.addParameter(mediaContent.getUrl(), "manifest", "m3u");

        submitTask(new Runnable() {
            @Override
            public void run() {
                // Network and XML errors alike are reported as (null, exception), and success as
                // (model, null), so the listener sees a model or an exception but not both.
                try {
                    MediaPlayingInfoModel model = new MediaPlayingInfoModel();

                    List<MediaLinkInfoModel> linkInfoModels = parseSmil(url);
                    model.setMediaContentLinks(linkInfoModels);

                    notifyListener(listener, model, null);

                } catch(Exception e) {
                    e.printStackTrace();
                    notifyListener(listener, null, e);
                }
            }
        });
    }

    /**
     * A null listener is skipped. Otherwise the listener call is wrapped in a Runnable and handed
     * to notifyCallback rather than being made directly from the task that produced the result.
     */
    protected void notifyListener(final OnMediaPrepareListener listener, final MediaPlayingInfoModel mediaPlayingInfoModel, final Exception ex) {
        if(listener != null) {
            notifyCallback(new Runnable() {
                @Override
                public void run() {
                    listener.onMediaPrepareCompleted(mediaPlayingInfoModel, ex);
                }
            });
        }
    }

    /**
     * Returns one entry per element child of a body/seq, in document order, with each pre-roll ref
     * expanded in place into the entries of the document it points to. For example, a seq holding
     * a preroll ref followed by a par with one video and one textstream yields the pre-roll
     * document's entries, each with link type 1. These are followed by one entry with one video
     * link, one subtitle link and link type 0.
     */
    protected List<MediaLinkInfoModel> parseSmil(String smilUrl) throws Exception {

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Refuse external entities where the parser supports these features
        try {
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException ignored) {
        }
        // DocumentBuilder.parse with a String argument treats it as a URI, so this call also
        // performs the download.
        Document doc = dbf.newDocumentBuilder().parse(smilUrl);

        XPath xpath = XPathFactory.newInstance().newXPath();

        List<MediaLinkInfoModel> mediaLinkInfoModelList = new ArrayList<>();

        // Matches element children of a seq directly under a body, wherever that body sits. A
        // document without such elements yields an empty list, not an error.
        NodeList nodes = (NodeList) xpath.evaluate("//body/seq/*", doc, XPathConstants.NODESET);

        if (nodes != null && nodes.getLength() > 0) {
            int nodeLength = nodes.getLength();

            for (int i = 0; i < nodeLength; i++) {
                Node node = nodes.item(i);

                // Only a ref whose tags attribute is exactly preroll counts as a pre-roll. Any
                // other ref falls to the else branch and is read as main content.
                if ("ref".equals(node.getNodeName())
                        && "preroll".equals(xpath.evaluate("@tags", node, XPathConstants.STRING))) {

                    String prefix = (String) xpath.evaluate("@src", node, XPathConstants.STRING);
                    // The src is parsed as a further SMIL document, and a failure there propagates
                    // out of the whole parse.
                    List<MediaLinkInfoModel> parentList = parseSmil(prefix);
                    if(parentList != null) {
                        for(MediaLinkInfoModel subMedia : parentList) {
                            // pre-roll link
                            subMedia.setLinkType(1);
                        }
                    }
                    mediaLinkInfoModelList.addAll(parentList);
                } else {

                    MediaLinkInfoModel info = new MediaLinkInfoModel();
                    // The union also picks up the node itself when it is a video or ref. Both a
                    // bare video child and a par wrapping several videos therefore end up as links
                    // on the single entry built for this child.
                    NodeList videoRef = (NodeList) xpath.evaluate("descendant-or-self::video|descendant-or-self::ref", node, XPathConstants.NODESET);
                    if(videoRef != null) {
                        int videoLength = videoRef.getLength();
                        for(int j = 0; j < videoLength; j++){
                            Node videoNode = videoRef.item(j);

                            // A ref is kept only when its type attribute begins with video, while
                            // a video element is taken without checking its type.
                            if("ref".equals(videoNode.getNodeName())){
                                String type = (String) xpath.evaluate("@type", videoNode, XPathConstants.STRING);
                                if(type == null || type.startsWith("video")) {
                                    info.addVideoLink(new VideoLinkModel((String) xpath.evaluate("@src", videoNode, XPathConstants.STRING)));
                                    // main content link
                                    info.setLinkType(0);
                                }
                            } else {
                                info.addVideoLink(new VideoLinkModel((String) xpath.evaluate("@src", videoNode, XPathConstants.STRING)));
                                info.setLinkType(0);
                            }
                        }
                    }

                    // Each textstream under this child becomes one subtitle, with its src, lang
                    // and type attributes copied as strings.
                    NodeList textRef = (NodeList) xpath.evaluate("descendant-or-self::textstream", node, XPathConstants.NODESET);
                    if(textRef != null) {
                        int textLength = textRef.getLength();
                        for(int j = 0; j < textLength; j++) {
                            Node textNode = textRef.item(j);
                            SubtitleLinkModel subtitleLinkModel = new SubtitleLinkModel();
                            subtitleLinkModel.setSubtitleUrl((String) xpath.evaluate("@src", textNode, XPathConstants.STRING));
                            subtitleLinkModel.setLangCode((String) xpath.evaluate("@lang", textNode, XPathConstants.STRING));
                            subtitleLinkModel.setSubtitleType((String) xpath.evaluate("@type", textNode, XPathConstants.STRING));
                            info.addSubtitleLink(subtitleLinkModel);
                        }
                    }

                    // Added even when no video or subtitle was found, so every non-preroll child
                    // contributes exactly one entry. Its link type is set only when a video link
                    // was added.
                    mediaLinkInfoModelList.add(info);
                }
            }
        }

        return mediaLinkInfoModelList;
    }
}
