/*
 * Stand-in for the recommendations SDK's OBRecommendationsResponse (com.outbrain.OBSDK): the
 * recommendations the service answered for one request, in its order.
 */
package com.outbrain.OBSDK.Entities;

import java.util.List;

public class OBRecommendationsResponse {

    private final List<OBRecommendation> recommendations;

    public OBRecommendationsResponse(List<OBRecommendation> recommendations) {
        this.recommendations = recommendations;
    }

    public List<OBRecommendation> getAll() {
        return recommendations;
    }
}
