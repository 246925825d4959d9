/*
 * Receives the SubtitleOptionsItem whose row was clicked; ItemHolder calls it.
 */
package com.garderio.media.widget.listeners;

import com.garderio.media.widget.models.SubtitleOptionsItem;

public interface SubtitleOptionsListener {
    void onSubtitleOptionsItemClicked(SubtitleOptionsItem item);
}
