/*
 * Copies an alert topic's id, unique id, title, Unix start time and deep link one by one from the
 * data entity into a new domain model, with no checks or conversions.
 */
package com.valroto.android.fsp.domain.mapper;

import com.valroto.android.fsp.data.model.AlertTopicEntity;
import com.valroto.android.fsp.domain.model.AlertTopicModel;
import com.garderio.media.domain.mapper.EntityMapper;

public class AlertTopicEntityMapper extends EntityMapper<AlertTopicEntity, AlertTopicModel> {
    @Override
    public AlertTopicModel transform(AlertTopicEntity entity) {
        AlertTopicModel topicModel = new AlertTopicModel();
        topicModel.setId(entity.getId());
        topicModel.setUniqueId(entity.getUniqueId());
        topicModel.setTitle(entity.getTitle());
        topicModel.setStartTimeUnix(entity.getStartTimeUnix());
        topicModel.setDeepLink(entity.getDeepLink());
        return topicModel;
    }
}
