/*
 * Maps a domain AlertTopicModel to a presentation AlertTopic by copying id, unique id, title, Unix
 * start time and deep link unchanged into a new object; no field is derived or checked.
 */
package com.valroto.android.fsp.presentation.mapper;

import com.valroto.android.fsp.domain.model.AlertTopicModel;
import com.valroto.android.fsp.presentation.model.AlertTopic;
import com.garderio.media.common.presentation.mapper.ModelMapper;

public class AlertTopicModelMapper extends ModelMapper<AlertTopicModel, AlertTopic> {

    @Override
    protected AlertTopic doTransform(AlertTopicModel source) {
        AlertTopic target = new AlertTopic();
        target.setId(source.getId());
        target.setUniqueId(source.getUniqueId());
        target.setTitle(source.getTitle());
        target.setStartTimeUnix(source.getStartTimeUnix());
        target.setDeepLink(source.getDeepLink());

        return target;
    }
}
