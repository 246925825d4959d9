/*
 * Maps notification entities to domain models, either one at a time or as a page wrapper that
 * holds the mapped list together with the reported total.
 */
package com.valroto.android.fsp.domain.mapper;

import com.valroto.android.fsp.data.model.NotificationEntity;
import com.valroto.android.fsp.data.model.NotificationPageEntity;
import com.valroto.android.fsp.domain.model.NotificationModel;
import com.valroto.android.fsp.domain.model.NotificationWrapperModel;
import com.garderio.media.domain.mapper.EntityMapper;

public class NotificationEntityMapper extends EntityMapper<NotificationEntity, NotificationModel>{

    @Override
    public NotificationModel transform(NotificationEntity entity) {
        NotificationModel model = new NotificationModel();
        model.setId(entity.getId());
        model.setTitle(entity.getTitle());
        model.setGuid(entity.getGuid());
        model.setStartTime(entity.getStartTime());
        model.setEndTime(entity.getEndTime());
        return model;
    }

    public NotificationWrapperModel transform(NotificationPageEntity notificationPageEntity) {
        NotificationWrapperModel model = new NotificationWrapperModel();
        model.setTotal(notificationPageEntity.getTotal());
        // The total is copied as the page reports it and is not recounted from the list. The list
        // conversion uses the overload inherited from EntityMapper.
        model.setNotifications(transform(notificationPageEntity.getNotifications()));
        return model;
    }

}
