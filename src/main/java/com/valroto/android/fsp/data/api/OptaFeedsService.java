/*
 * Contract for loading a match's F9 statistics feed from a URL template.
 */
package com.valroto.android.fsp.data.api;

import com.valroto.android.fsp.data.model.F9MatchStatsEntity;

public interface OptaFeedsService {

    F9MatchStatsEntity getF9FeedContent(String url, String matchId);

}
