/*
 * Stand-in for the recommendations SDK's RecommendationsListener (com.outbrain.OBSDK): told on the
 * main thread what Outbrain.fetchRecommendations got, the recommendations or why there are none.
 */
package com.outbrain.OBSDK.FetchRecommendations;

import com.outbrain.OBSDK.Entities.OBRecommendationsResponse;

public interface RecommendationsListener {

    void onOutbrainRecommendationsSuccess(OBRecommendationsResponse response);

    void onOutbrainRecommendationsFailure(Exception e);
}
