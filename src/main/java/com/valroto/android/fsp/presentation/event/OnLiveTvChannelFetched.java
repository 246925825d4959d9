/*
 * Pairs a channel FspMedia with an int item index. Both are stored as given at construction, with
 * no bounds check on the index.
 */
package com.valroto.android.fsp.presentation.event;

import com.valroto.android.fsp.presentation.model.FspMedia;

public class OnLiveTvChannelFetched {
  private FspMedia channel;
  private int itemIndex;

  public OnLiveTvChannelFetched(FspMedia channel, int itemIndex) {
    this.channel = channel;
    this.itemIndex = itemIndex;
  }

  public FspMedia getChannel() {
    return channel;
  }

  public int getItemIndex() {
    return itemIndex;
  }
}
