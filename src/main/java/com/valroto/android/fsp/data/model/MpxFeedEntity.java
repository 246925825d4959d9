/*
 * Marks a feed as MPX when it is constructed and supplies the media Retrofit service for it. A
 * caller holding a FeedEntity can therefore get the matching service by calling createFeedService,
 * without checking the type.
 */
package com.valroto.android.fsp.data.model;

import com.valroto.android.fsp.data.api.FspFeedService;
import com.valroto.android.fsp.data.api.FspMediaRetrofitService;
import com.valroto.android.fsp.data.configuration.FspFeedApiConfig;

public class MpxFeedEntity extends FeedEntity {

  public static final String PARAM_BY_GUID = "byGUID";

  public MpxFeedEntity() {
    setType("MPX");
  }

  @Override
  public FspFeedService createFeedService(FspFeedApiConfig feedApi) {
    return new FspMediaRetrofitService(feedApi);
  }

}
