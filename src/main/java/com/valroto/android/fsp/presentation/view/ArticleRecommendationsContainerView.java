/*
 * Contract for a view that displays a list of Outbrain recommendations handed to it.
 */
package com.valroto.android.fsp.presentation.view;

import com.outbrain.OBSDK.Entities.OBRecommendation;

import java.util.List;

public interface ArticleRecommendationsContainerView {

    void populateRecommendations(List<OBRecommendation> recommendationList);

}
