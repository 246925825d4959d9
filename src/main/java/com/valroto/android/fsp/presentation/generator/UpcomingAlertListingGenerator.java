/*
 * Alert listing for upcoming items. Weeks are counted forward from Monday of the current week, and
 * the tablet sections read as this week, next week and later; the empty row shows its own message.
 */
package com.valroto.android.fsp.presentation.generator;

import android.content.res.Resources;

import com.valroto.android.fsp.R;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.listingwidget.view.template.ItemSpec;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.Weeks;

public class UpcomingAlertListingGenerator extends MyAlertListingViewGenerator {

    public UpcomingAlertListingGenerator(ItemSpec<Media> mediaItemSpec, boolean isTablet, Resources resources) {
        super(mediaItemSpec, isTablet, resources);
    }



    @Override
    protected void initTabletSectionHeaderResIds() {
        tabletSectionHeaderCaptionResIds = new int[3];
        tabletSectionHeaderCaptionResIds[0] = R.string.lockey_alert_this_week;
        tabletSectionHeaderCaptionResIds[1] = R.string.lockey_alert_next_week;
        tabletSectionHeaderCaptionResIds[2] = R.string.lockey_alert_later_week;
    }

    @Override
    protected void initAnchorDate() {
        // Takes the current time in the country's zone and moves it to Monday of the same Joda
        // week, which is back six days when today is Sunday.
        anchorDate = new DateTime(countryInfo.createTimeZone()).withDayOfWeek(DateTimeConstants.MONDAY);
    }

    @Override
    protected String getEmptyMessage(Resources resources) {
        return appLanguageManager.getText(resources.getString(R.string.lockey_alert_no_alerts_set));
    }

    @Override
    protected int calculateWeeksBetween(DateTime mediaDateTime) {
        // Counts whole weeks from the anchor Monday to the media date. With the anchor on Monday
        // the 8th, Sunday the 14th is 6 days away, so week 0, and Monday the 15th is week 1.
        // Earlier dates come out negative and land in no section.
        return Weeks.weeksBetween(anchorDate.toLocalDate(), mediaDateTime.toLocalDate()).getWeeks();
    }
}
