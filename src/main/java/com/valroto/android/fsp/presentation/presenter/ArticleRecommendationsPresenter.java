/*
 * Fetches recommendations for one article from the Outbrain SDK and hands them to a view.
 * fetchRecommendations builds a request from the article link and a fixed widget id and index. The
 * listener stores the returned list and passes it to populateRecommendations, or passes null on
 * failure. The list is held as a cache that getResult exposes and clearResult empties. setView
 * must be called before a response arrives, because the listener calls the view directly.
 */
package com.valroto.android.fsp.presentation.presenter;

import com.valroto.android.fsp.presentation.model.Article;
import com.valroto.android.fsp.presentation.view.ArticleRecommendationsContainerView;
import com.valroto.android.fsp.util.L;
import com.outbrain.OBSDK.Entities.OBRecommendation;
import com.outbrain.OBSDK.Entities.OBRecommendationsResponse;
import com.outbrain.OBSDK.FetchRecommendations.OBRequest;
import com.outbrain.OBSDK.FetchRecommendations.RecommendationsListener;
import com.outbrain.OBSDK.Outbrain;

import java.util.List;

public class ArticleRecommendationsPresenter {

    private L log = L.get(this);
    private Article mArticle;
    private List<OBRecommendation> allRecommendations;
    private ArticleRecommendationsContainerView view;


    public ArticleRecommendationsPresenter(Article article) {
        this.mArticle = article;
    }

    public void setView(ArticleRecommendationsContainerView view) {
        this.view = view;
    }

    public List<OBRecommendation> getResult() {
        return allRecommendations;
    }

    public void clearResult() {
        if (allRecommendations == null) return;
        allRecommendations.clear();
    }

    public void fetchRecommendations() {
        // A held non-empty result blocks a new request, so calling clearResult first is what
        // allows a later fetch to go ahead.
        if (allRecommendations != null && !allRecommendations.isEmpty()) return;
        OBRequest request = new OBRequest();
        request.setUrl(mArticle.getLink());
        request.setWidgetIndex(0);
        request.setWidgetId("SDK_3");
        Outbrain.fetchRecommendations(request, outbrainRecommendationsListener);
    }

    /**
     * Only a successful response replaces allRecommendations; a failure leaves any earlier list in
     * place while still telling the view there is nothing to show.
     */
    private RecommendationsListener outbrainRecommendationsListener = new RecommendationsListener() {
        public void onOutbrainRecommendationsSuccess(OBRecommendationsResponse res) {
            log.d("onOutbrainRecommendationsSuccess");
            allRecommendations = res.getAll();
            view.populateRecommendations(allRecommendations);
        }

        public void onOutbrainRecommendationsFailure(Exception e) {
            log.d("onOutbrainRecommendationsFailure");
            view.populateRecommendations(null);
        }
    };
}
