/*
 * Alert listing for past notifications. Weeks are counted back to the Sunday that closes the
 * current week, and the tablet sections read as this week, last week and previously. A delete-all
 * button row is put at the top of every split result.
 */
package com.valroto.android.fsp.presentation.generator;

import android.content.res.Resources;

import com.valroto.android.fsp.R;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.listingwidget.view.template.ItemSpec;
import com.garderio.media.widget.util.PartDefinition;

import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.Weeks;

public class NotificationAlertListingGenerator extends MyAlertListingViewGenerator {


    public NotificationAlertListingGenerator(ItemSpec<Media> mediaItemSpec, boolean isTablet, Resources resources) {
        super(mediaItemSpec, isTablet, resources);
    }

    @Override
    protected void initTabletSectionHeaderResIds() {
        tabletSectionHeaderCaptionResIds = new int[3];
        tabletSectionHeaderCaptionResIds[0] = R.string.lockey_alert_this_week;
        tabletSectionHeaderCaptionResIds[1] = R.string.lockey_alert_last_week;
        tabletSectionHeaderCaptionResIds[2] = R.string.lockey_alert_previously;
    }

    @Override
    protected int calculateWeeksBetween(DateTime mediaDateTime) {
        // Counts whole weeks from the media date up to the anchor Sunday. With the anchor on
        // Sunday the 14th, Wednesday the 10th is 4 days away, so 0 weeks, and Tuesday the 2nd is
        // 12 days away, so 1 week. Dates after the anchor come out negative and land in no
        // section.
        return Weeks.weeksBetween(mediaDateTime.toLocalDate(), anchorDate.toLocalDate()).getWeeks();
    }

    @Override
    protected void initAnchorDate() {
        // Takes the current time in the country's zone and moves it to Sunday of its Monday-based
        // Joda week, so the anchor is the last day of this week.
        anchorDate = new DateTime(countryInfo.createTimeZone()).withDayOfWeek(DateTimeConstants.SUNDAY);
    }

    @Override
    protected String getEmptyMessage(Resources resources) {
        return appLanguageManager.getText(resources.getString(R.string.lockey_alert_no_notifications));
    }

    @Override
    public List<PartDefinition> splitUpData(Map<Category, List<Media>> categorizedData) {

        List<PartDefinition> partDefinitions = super.splitUpData(categorizedData);
        if (partDefinitions != null) {
            /**
             * Add "delete_all_notification" button
             */
            PartDefinition<Void> deleteNotificationPartDef = new PartDefinition<>(null);
            deleteNotificationPartDef.setViewType(MyAlertListingViewGenerator.TYPE_DELETE_ALL_NOTIFICATION);
            // Index 0 places the button before every other row, including a loading or empty row.
            partDefinitions.add(0, deleteNotificationPartDef); // show button at the top.
        }
        return partDefinitions;
    }
}
