/*
 * Converts NotificationModel items into Notification objects by copying id, title, guid, start
 * time and end time. The wrapper overload pairs the mapped list with the page total, handing the
 * list to the inherited list transform.
 */
package com.valroto.android.fsp.presentation.mapper;

import com.valroto.android.fsp.domain.model.NotificationModel;
import com.valroto.android.fsp.domain.model.NotificationWrapperModel;
import com.valroto.android.fsp.presentation.model.Notification;
import com.valroto.android.fsp.presentation.model.NotificationWrapper;
import com.garderio.media.common.presentation.mapper.ModelMapper;

public class NotificationModelMapper extends ModelMapper<NotificationModel, Notification> {

    @Override
    protected Notification doTransform(NotificationModel notificationModel) {
        Notification notification = new Notification();
        notification.setId(notificationModel.getId());
        notification.setTitle(notificationModel.getTitle());
        notification.setGuid(notificationModel.getGuid());
        notification.setStartTime(notificationModel.getStartTime());
        notification.setEndTime(notificationModel.getEndTime());
        return notification;
    }

    /**
     * The total is copied from the wrapper model and not recomputed, so it reports whatever count
     * the model carries rather than the size of the mapped list.
     */
    public NotificationWrapper transform(NotificationWrapperModel notificationWrapperModel){
        NotificationWrapper notificationWrapper = new NotificationWrapper();
        notificationWrapper.setTotal(notificationWrapperModel.getTotal());
        notificationWrapper.setNotifications(this.transform(notificationWrapperModel.getNotifications()));
        return notificationWrapper;
    }
}
