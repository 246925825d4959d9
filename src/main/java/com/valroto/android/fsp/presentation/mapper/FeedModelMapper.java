/*
 * Converts feeds between the domain FeedModel and the presentation Feed in both directions. Each
 * direction copies id, name, url and type, then picks an entry mapper from the feed name. That
 * mapper is wrapped in a ContentModelMapper, which maps every content's table name, raw entries
 * and typed entry list. Only a feed named "DrawFeed" gets real entry mapping, to and from
 * TennisDrawEntry; every other feed gets a mapper that turns each entry into null. Choosing by
 * name in both directions keeps a round trip of a draw feed symmetric.
 */
package com.valroto.android.fsp.presentation.mapper;

import com.valroto.android.fsp.domain.model.FeedModel;
import com.valroto.android.fsp.domain.model.TennisDrawEntryModel;
import com.valroto.android.fsp.presentation.model.Feed;
import com.valroto.android.fsp.presentation.model.TennisDrawEntry;
import com.garderio.media.common.presentation.mapper.ModelMapper;

import java.util.ArrayList;
import java.util.List;

public class FeedModelMapper extends ModelMapper<FeedModel, Feed> {


    @Override
    public Feed doTransform(FeedModel _feedModel) {
        Feed feed = new Feed();
        feed.setId(_feedModel.getId());
        feed.setUrl(_feedModel.getUrl());
        feed.setName(_feedModel.getName());
        feed.setType(_feedModel.getType());

        // The entry mapper is picked before the contents are mapped because ContentModelMapper
        // needs it at construction.
        EntryModelMapper entryModelMapper = createEntryListModelMapper(_feedModel.getName());
        feed.setContents(new ContentModelMapper(entryModelMapper).transform(_feedModel.getContents()));

        return feed;
    }


    /**
     * A null list gives null; otherwise each feed is reverse-mapped in order into a new list of
     * the same size.
     */
    public List<FeedModel> reverseTransform(List<Feed> list) {
        if(list == null) {
            return null;
        }

        ArrayList<FeedModel> result = new ArrayList<>();
        for(Feed item : list) {
            result.add(reverseTransform(item));
        }

        return result;
    }

    /**
     * Mirrors doTransform: the feed name again selects the entry mapper, so a Feed produced from a
     * draw feed model maps back to TennisDrawEntryModel entries.
     */
    public FeedModel reverseTransform(Feed _feed) {
        FeedModel feedModel = new FeedModel();

        feedModel.setId(_feed.getId());
        feedModel.setName(_feed.getName());
        feedModel.setUrl(_feed.getUrl());
        feedModel.setType(_feed.getType());

        EntryModelMapper entryModelMapper = createEntryListModelMapper(_feed.getName());
        feedModel.setContents(new ContentModelMapper(entryModelMapper).reverseTransform(_feed.getContents()));

        return feedModel;
    }

    private EntryModelMapper createEntryListModelMapper(String feedName) {
        // The match is exact and case-sensitive, so "drawfeed" or a null name falls through to the
        // empty mapper.
        if("DrawFeed".equals(feedName)) {
            return new TennisDrawEntryModelMapper();

        } else {
            return new EmptyEntryModelMapper();
        }
    }

    /**
     * Common base for both entry mappers, so ContentModelMapper can map entries forward and back
     * without knowing the feed kind.
     */
    private static abstract class EntryModelMapper extends FspModelMapper<FeedModel.EntryModel, Feed.Entry> { }

    /**
     * Used for every feed not named "DrawFeed": each entry maps to null in both directions. In
     * reverse the entry list therefore keeps one null per entry, while the table name and raw
     * entries still carry over.
     */
    private class EmptyEntryModelMapper extends EntryModelMapper {

        @Override
        protected Feed.Entry doTransform(FeedModel.EntryModel _entryModel) {
            return null;
        }

        @Override
        public FeedModel.EntryModel reverseTransform(Feed.Entry _entry) {
            return null;
        }
    }

    private static class TennisDrawEntryModelMapper extends EntryModelMapper {

        @Override
        public Feed.Entry doTransform(FeedModel.EntryModel _entryModel) {
            // Entries of a draw feed must be TennisDrawEntryModel instances; anything else fails
            // this cast.
            TennisDrawEntryModel source = (TennisDrawEntryModel) _entryModel;
            TennisDrawEntry target = new TennisDrawEntry();

            target.setCompetitionType(source.getCompetitionType());
            target.setDate(source.getDate());
            target.setDrawId(source.getDrawId());
            target.setRoundType(source.getRoundType());
            target.setSets(source.getSets());
            target.setStatus(source.getStatus());

            // A null side list leaves the target's list unset. Otherwise each side becomes a new
            // object with country, first name, last name and seed, so an empty list stays empty.
            // TennisDrawItemSpec later reads element 0 of each side list.
            List<TennisDrawEntryModel.Side> sideOneList = source.getSideOne();
            if(sideOneList != null) {
                List<TennisDrawEntry.Side> targetList = new ArrayList<>();
                for(TennisDrawEntryModel.Side side : sideOneList) {
                    TennisDrawEntry.Side targetSide = new TennisDrawEntry.Side();
                    targetSide.setCountry(side.getCountry());
                    targetSide.setFirstName(side.getFirstName());
                    targetSide.setLastName(side.getLastName());
                    targetSide.setSeed(side.getSeed());

                    targetList.add(targetSide);
                }

                target.setSideOne(targetList);
            }

            List<TennisDrawEntryModel.Side> sideTwoList = source.getSideTwo();
            if(sideTwoList != null) {
                List<TennisDrawEntry.Side> targetList = new ArrayList<>();
                for(TennisDrawEntryModel.Side side : sideTwoList) {
                    TennisDrawEntry.Side targetSide = new TennisDrawEntry.Side();
                    targetSide.setCountry(side.getCountry());
                    targetSide.setFirstName(side.getFirstName());
                    targetSide.setLastName(side.getLastName());
                    targetSide.setSeed(side.getSeed());

                    targetList.add(targetSide);
                }

                target.setSideTwo(targetList);
            }

            return target;
        }

        @Override
        public FeedModel.EntryModel reverseTransform(Feed.Entry _entry) {
            // The reverse direction requires TennisDrawEntry entries and applies the same field
            // copy and null rules as doTransform, toward TennisDrawEntryModel.
            TennisDrawEntry source = (TennisDrawEntry) _entry;
            TennisDrawEntryModel target = new TennisDrawEntryModel();

            target.setCompetitionType(source.getCompetitionType());
            target.setDate(source.getDate());
            target.setDrawId(source.getDrawId());
            target.setRoundType(source.getRoundType());
            target.setSets(source.getSets());
            target.setStatus(source.getStatus());

            List<TennisDrawEntry.Side> sideOneList = source.getSideOne();
            if(sideOneList != null) {
                List<TennisDrawEntryModel.Side> targetList = new ArrayList<>();
                for(TennisDrawEntry.Side sideOne : sideOneList) {
                    TennisDrawEntryModel.Side targetSide = new TennisDrawEntryModel.Side();
                    targetSide.setCountry(sideOne.getCountry());
                    targetSide.setFirstName(sideOne.getFirstName());
                    targetSide.setLastName(sideOne.getLastName());
                    targetSide.setSeed(sideOne.getSeed());

                    targetList.add(targetSide);
                }

                target.setSideOne(targetList);
            }

            List<TennisDrawEntry.Side> sideTwoList = source.getSideTwo();
            if(sideTwoList != null) {
                List<TennisDrawEntryModel.Side> targetList = new ArrayList<>();
                for(TennisDrawEntry.Side sideTwo : sideTwoList) {
                    TennisDrawEntryModel.Side targetSideTwo = new TennisDrawEntryModel.Side();
                    targetSideTwo.setCountry(sideTwo.getCountry());
                    targetSideTwo.setFirstName(sideTwo.getFirstName());
                    targetSideTwo.setLastName(sideTwo.getLastName());
                    targetSideTwo.setSeed(sideTwo.getSeed());

                    targetList.add(targetSideTwo);
                }

                target.setSideTwo(targetList);
            }

            return target;
        }
    }

    /**
     * Holds the entry mapper chosen for one feed and applies it to each content's typed entry
     * list; the table name and raw entries are passed through as they are.
     */
    private static class ContentModelMapper extends ModelMapper<FeedModel.ContentModel, Feed.Content> {
        private EntryModelMapper entryModelMapper;

        private ContentModelMapper(EntryModelMapper entryModelMapper) {
            this.entryModelMapper = entryModelMapper;
        }

        @Override
        public Feed.Content doTransform(FeedModel.ContentModel _contentModel) {
            Feed.Content content = new Feed.Content();

            content.setTableName(_contentModel.getTableName());
            content.setEntryList(entryModelMapper.transform(_contentModel.getEntryList()));
            content.setEntries(_contentModel.getEntries());

            return content;
        }

        public FeedModel.ContentModel reverseTransform(Feed.Content source) {
            FeedModel.ContentModel target = new FeedModel.ContentModel();
            target.setTableName(source.getTableName());
            List<Feed.Entry> entryList = source.getEntryList();
            // A null entry list leaves the target's unset; otherwise each entry is reverse-mapped
            // one by one, nulls from the empty mapper included.
            if(entryList != null) {
                List<FeedModel.EntryModel> targetList = new ArrayList<>();
                for(Feed.Entry entry : entryList) {
                    targetList.add(entryModelMapper.reverseTransform(entry));
                }

                target.setEntryList(targetList);
            }
            target.setEntries(source.getEntries());

            return target;
        }

        public List<FeedModel.ContentModel> reverseTransform(List<Feed.Content> list) {
            // A null list gives null, matching FeedModelMapper.reverseTransform for feed lists.
            if(list == null) {
                return null;
            }

            ArrayList<FeedModel.ContentModel> result = new ArrayList<>();
            for(Feed.Content item : list) {
                result.add(reverseTransform(item));
            }

            return result;
        }
    }
}
