/*
 * Marks a feed as NMS when it is constructed and builds the article Retrofit service for it
 * through createFeedService, mirroring the MPX feed entity.
 */
package com.valroto.android.fsp.data.model;

import com.valroto.android.fsp.data.api.FspArticleRetrofitService;
import com.valroto.android.fsp.data.api.FspFeedService;
import com.valroto.android.fsp.data.configuration.FspFeedApiConfig;

public class NmsFeedEntity extends FeedEntity {

  public NmsFeedEntity() {
    setType("NMS");
  }

  @Override
  public FspFeedService createFeedService(FspFeedApiConfig feedApi) {
    return new FspArticleRetrofitService(feedApi);
  }

}
