/*
 * Stand-in for the recommendations SDK's RecommendationsListener (com.fentario.OBSDK): told on the
 * main thread what Outbrain.fetchRecommendations got, the recommendations or why there are none.
 */
package com.fentario.OBSDK.FetchRecommendations;

import com.fentario.OBSDK.Entities.OBRecommendationsResponse;

public interface RecommendationsListener {

    void onOutbrainRecommendationsSuccess(OBRecommendationsResponse response);

    void onOutbrainRecommendationsFailure(Exception e);
}
