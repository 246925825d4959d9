/*
 * Turns the first feed of a sub-page's first section into one category mapped to a list of
 * fixtures in start-time order, with a date header item before each fixture that begins a new
 * local calendar day. doTransform does the shared work: it asks the subclass for fixtures through
 * formatFixtureList, sorts them by start time, then walks them in order. Day boundaries use the
 * supported country's timezone offset, so they follow that country's day and not UTC. The
 * competition passed to the constructor only supplies the name used to look up the category.
 */
package com.valroto.android.fsp.presentation.converter;

import android.text.format.DateUtils;

import com.valroto.android.fsp.presentation.model.CountryInfo;
import com.valroto.android.fsp.presentation.model.Feed;
import com.valroto.android.fsp.presentation.model.Fixture;
import com.valroto.android.fsp.presentation.model.FspCategory;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.model.Section;
import com.valroto.android.fsp.presentation.util.PresentationUtils;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.joda.time.DateTime;

public abstract class FixtureSubpageConverter extends ModelConverter<Section.SubPage, Map<Category, List<Media>>> {

    /**
     * Only its name is read, when the feed category is extracted at the end of doTransform.
     */
    protected Section competition;

    protected FixtureSubpageConverter(Section competition) {
        this.competition = competition;
    }
    @Override
    protected Map<Category, List<Media>> doTransform(Section.SubPage data) {
        List<Section> sections = data.getSections();
        Section fixtureSection = sections.get(0);
        Map<Category, List<Media>> map = new HashMap<>();
        if(fixtureSection == null){
            return map;
        }
        Feed fixtureFeed = fixtureSection.getFeeds().get(0);
        if (fixtureFeed != null && fixtureFeed.getContents() != null && fixtureFeed.getContents().size() != 0) {
            // Only the first content block of the feed is handed to the subclass.
            List<Fixture> fixturesList = formatFixtureList(fixtureFeed.getContents().get(0));
            List<Media> mediaList = new ArrayList<>();
            // Sorting by start time puts fixtures on the same day next to each other, which the
            // header loop below needs: it only compares each fixture with the one before it.
            Collections.sort(fixturesList, new Comparator<Fixture>() {
                @Override
                public int compare(Fixture lhs, Fixture rhs) {
                    // If reading either start time throws, both values stay 0 and the pair
                    // compares as equal, so a bad time leaves that pair in place rather than
                    // stopping the sort.
                    long previousStartMilis = 0;
                    long nextStartMilis = 0;
                    try {
                        previousStartMilis = lhs.getStartTimeInMilis();
                        nextStartMilis = rhs.getStartTimeInMilis();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (previousStartMilis > nextStartMilis) return 1;
                    if (previousStartMilis < nextStartMilis) return -1;
                    return 0;
                }
            });

            //Add the date into the list when the START time crosses a date
            CountryInfo supportedCountry = PresentationUtils.getSupportedCountry();

            for (int i = 0; i < fixturesList.size(); i++) {
                try {
                    long startMilis = fixturesList.get(i).getStartTimeInMilis();
                    // Shifting the UTC millis by the country offset before dividing by a day gives
                    // a local day number. Example with an offset of +2: a fixture at 23:00 UTC on
                    // day 10 becomes 01:00 on day 11, so its index is 11; one at 21:00 UTC that
                    // day stays on index 10.
                    long fixtureDateIndex = (startMilis +
                            supportedCountry.getTimezoneOffsetHours() * DateUtils.HOUR_IN_MILLIS) /
                            DateUtils.DAY_IN_MILLIS;
                    // Starting the previous index at 0 means the first fixture (any start after
                    // the epoch) always gets a date header.
                    long previousDateIndex = 0;
                    if (i > 0) {
                        long prevMilis = fixturesList.get(i - 1).getStartTimeInMilis();
                        previousDateIndex = (prevMilis + supportedCountry.getTimezoneOffsetHours() * DateUtils.HOUR_IN_MILLIS) /
                                DateUtils.DAY_IN_MILLIS;
                    }
                    // A header is added only when the day index goes up; fixtures that share a
                    // local day share one header.
                    if (fixtureDateIndex > previousDateIndex) {
                        DateTime date = new DateTime(startMilis, supportedCountry.createTimeZone());
                        FspMedia dateMedia = new FspMedia<>();
                        dateMedia.setWrappedData(date.toString("EEE, MMM dd yyyy", Locale.US));
                        mediaList.add(dateMedia);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                FspMedia media = new FspMedia<>();
                media.setWrappedData(fixturesList.get(i));
                mediaList.add(media);
            }
            // The category comes from the sub-page, looked up by the competition name, and is
            // retyped so the fixtures list is shown for it.
            FspCategory fixtureCategory = data.extractMpxReferenceFeedCategory(competition.getName());
            fixtureCategory.setType("FEED_TYPE_OPTA_FIXTURES");
            map.put(fixtureCategory, mediaList);
        }
        return map;
    }

    /**
     * this will contain the logic to turn entries into fixtures. Sports are usually structured slightly differently
     */
    protected abstract List<Fixture> formatFixtureList(Feed.Content content);

}
