/*
 * Supplies tennis draw fixtures to the shared fixture conversion. The entries of the content are
 * already Fixture objects, so each is cast rather than built from raw data.
 */
package com.valroto.android.fsp.presentation.converter;

import com.valroto.android.fsp.presentation.model.Feed;
import com.valroto.android.fsp.presentation.model.Fixture;
import com.valroto.android.fsp.presentation.model.Section;

import java.util.ArrayList;
import java.util.List;

public class TennisDrawSubpageConverter extends FixtureSubpageConverter {


    public TennisDrawSubpageConverter(Section fixtureSection) {
        super(fixtureSection);
    }

    @Override
    protected List<Fixture> formatFixtureList(Feed.Content content) {
        List<Fixture> list = new ArrayList<>();
        // Null content or a null entry list gives an empty list.
        if (content == null || content.getEntryList() == null) {
            return list;
        }
        for (Feed.Entry entry : content.getEntryList()) {
            // The cast throws if an entry is not a Fixture, and nothing here catches that.
            list.add((Fixture) entry);
        }
        return list;
    }
}
