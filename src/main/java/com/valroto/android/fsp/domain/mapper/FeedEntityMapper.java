/*
 * Converts feeds between data entities and domain models in both directions, including each feed's
 * content blocks and their typed entries. The feed name picks the entry mapper: "DrawFeed" gets
 * the tennis draw mapper, and any other name gets a mapper that yields null in both directions.
 * That entry mapper is handed to a ContentEntityMapper, so the choice made from the name governs
 * every content block of the feed. The reverse direction makes the same choice from the model's
 * name.
 */
package com.valroto.android.fsp.domain.mapper;

import com.valroto.android.fsp.data.model.FeedEntity;
import com.valroto.android.fsp.data.model.TennisDrawEntryEntity;
import com.valroto.android.fsp.domain.model.FeedModel;
import com.valroto.android.fsp.domain.model.TennisDrawEntryModel;
import com.garderio.media.domain.mapper.EntityMapper;

import java.util.ArrayList;
import java.util.List;

public class FeedEntityMapper extends EntityMapper<FeedEntity, FeedModel> {
    @Override
    public FeedModel transform(FeedEntity feedEntity) {
        FeedModel result = new FeedModel();
        result.setId(feedEntity.getId());
        result.setUrl(feedEntity.getUrl());
        result.setName(feedEntity.getName());
        result.setType(feedEntity.getType());
        // The entry mapper is chosen from the name, not the type field. Only a feed named exactly
        // "DrawFeed" (case-sensitive) gets typed tennis entries.
        EntryEntityMapper entryEntityMapper = createEntryListMapper(feedEntity.getName());
        ContentEntityMapper contentEntityMapper = new ContentEntityMapper(entryEntityMapper);
        result.setContents(contentEntityMapper.transform(feedEntity.getContents()));
        return result;
    }

    /**
     * Writing "DrawFeed".equals(name) keeps a null name from throwing; a null name, like any other
     * name, gets the empty mapper.
     */
    private EntryEntityMapper createEntryListMapper(String name) {
        if ("DrawFeed".equals(name)) {
            return new TennisDrawEntryEntityMapper();
        } else {
            return new EmptyEntryEntityMapper();
        }
    }

    /**
     * Reverses a list of feed models in order. A null list yields null, not an empty list, unlike
     * FspEntityMapper's list reversal, so callers must handle null.
     */
    public List<FeedEntity> reverseTransform(List<FeedModel> feedModelList) {
        if (feedModelList == null) {
            return null;
        }
        ArrayList<FeedEntity> feedEntityList = new ArrayList<>();
        for (FeedModel feedModel : feedModelList) {
            FeedEntity feedEntity = reverseTransform(feedModel);
            feedEntityList.add(feedEntity);
        }
        return feedEntityList;
    }

    /**
     * Creates the entity through FeedEntity.createFeedEntity with the model's type. It then copies
     * id, URL, name and type and reverses the contents with the entry mapper picked from the
     * model's name.
     */
    public FeedEntity reverseTransform(FeedModel feedModel) {
        FeedEntity feedEntity = FeedEntity.createFeedEntity(feedModel.getType());
        feedEntity.setId(feedModel.getId());
        feedEntity.setUrl(feedModel.getUrl());
        feedEntity.setName(feedModel.getName());
        feedEntity.setType(feedModel.getType());

        EntryEntityMapper entryEntityMapper = createEntryListMapper(feedModel.getName());
        ContentEntityMapper contentEntityMapper = new ContentEntityMapper(entryEntityMapper);
        feedEntity.setContents(contentEntityMapper.reverseTransform(feedModel.getContents()));
        return feedEntity;
    }

    /**
     * Common base for the per-feed entry mappers. It adds no members, but it gives
     * ContentEntityMapper one type that maps in both directions through FspEntityMapper.
     */
    private abstract static class EntryEntityMapper extends FspEntityMapper<FeedEntity.EntryEntity, FeedModel.EntryModel> {
    }

    /**
     * Used for every feed not named "DrawFeed". Both directions return null, so typed entries of
     * such feeds are not carried across; only the table name and raw entries, handled in
     * ContentEntityMapper, are kept.
     */
    private class EmptyEntryEntityMapper extends EntryEntityMapper {
        @Override
        public FeedModel.EntryModel transform(FeedEntity.EntryEntity entry) {
            return null;
        }

        @Override
        public FeedEntity.EntryEntity reverseTransform(FeedModel.EntryModel entryModel) {
            return null;
        }
    }

    /**
     * Maps tennis draw entries field by field, plus two lists of sides, each side copying country,
     * first name, last name and seed. The input is cast, so it must be a TennisDrawEntryEntity, or
     * a TennisDrawEntryModel when reversing; anything else throws ClassCastException.
     */
    private static class TennisDrawEntryEntityMapper extends EntryEntityMapper {
        @Override
        public FeedModel.EntryModel transform(FeedEntity.EntryEntity entry) {
            TennisDrawEntryEntity tennisDrawEntryEntity = (TennisDrawEntryEntity) entry;
            TennisDrawEntryModel tennisDrawEntryModel = new TennisDrawEntryModel();
            tennisDrawEntryModel.setCompetitionType(tennisDrawEntryEntity.getCompetitionType());
            tennisDrawEntryModel.setDate(tennisDrawEntryEntity.getDate());
            tennisDrawEntryModel.setDrawId(tennisDrawEntryEntity.getDrawId());
            tennisDrawEntryModel.setRoundType(tennisDrawEntryEntity.getRoundType());
            tennisDrawEntryModel.setSets(tennisDrawEntryEntity.getSets());
            tennisDrawEntryModel.setStatus(tennisDrawEntryEntity.getStatus());

            // A null side list leaves the model's side unset, while an empty list becomes a new
            // empty list. Order is kept: two players map to two model sides in the same positions.
            List<TennisDrawEntryEntity.Side> sideOneList = tennisDrawEntryEntity.getSideOne();
            if (sideOneList != null) {
                List<TennisDrawEntryModel.Side> modelSideOneList = new ArrayList<>();
                for (TennisDrawEntryEntity.Side side : sideOneList) {
                    TennisDrawEntryModel.Side modelSide = new TennisDrawEntryModel.Side();
                    modelSide.setCountry(side.getCountry());
                    modelSide.setFirstName(side.getFirstName());
                    modelSide.setLastName(side.getLastName());
                    modelSide.setSeed(side.getSeed());
                    modelSideOneList.add(modelSide);
                }
                tennisDrawEntryModel.setSideOne(modelSideOneList);
            }

            // Side two follows the same rules as side one in a separate loop. A change to the side
            // fields must be made in both loops and in both directions.
            List<TennisDrawEntryEntity.Side> sideTwoList = tennisDrawEntryEntity.getSideTwo();
            if (sideTwoList != null) {
                List<TennisDrawEntryModel.Side> modelSideTwoList = new ArrayList<>();
                for (TennisDrawEntryEntity.Side side : sideTwoList) {
                    TennisDrawEntryModel.Side modelSide = new TennisDrawEntryModel.Side();
                    modelSide.setCountry(side.getCountry());
                    modelSide.setFirstName(side.getFirstName());
                    modelSide.setLastName(side.getLastName());
                    modelSide.setSeed(side.getSeed());
                    modelSideTwoList.add(modelSide);
                }
                tennisDrawEntryModel.setSideTwo(modelSideTwoList);
            }
            return tennisDrawEntryModel;
        }

        @Override
        public FeedEntity.EntryEntity reverseTransform(FeedModel.EntryModel entryModel) {
            // Mirrors transform: the model must be a TennisDrawEntryModel, and a null side list
            // leaves that side unset on the new entity.
            TennisDrawEntryModel tennisDrawEntryModel = (TennisDrawEntryModel) entryModel;
            TennisDrawEntryEntity tennisDrawEntryEntity = new TennisDrawEntryEntity();
            tennisDrawEntryEntity.setCompetitionType(tennisDrawEntryModel.getCompetitionType());
            tennisDrawEntryEntity.setDate(tennisDrawEntryModel.getDate());
            tennisDrawEntryEntity.setDrawId(tennisDrawEntryModel.getDrawId());
            tennisDrawEntryEntity.setRoundType(tennisDrawEntryModel.getRoundType());
            tennisDrawEntryEntity.setSets(tennisDrawEntryModel.getSets());
            tennisDrawEntryEntity.setStatus(tennisDrawEntryModel.getStatus());

            List<TennisDrawEntryModel.Side> modelSideOneList = tennisDrawEntryModel.getSideOne();
            if (modelSideOneList != null) {
                List<TennisDrawEntryEntity.Side> sideOneList = new ArrayList<>();
                for (TennisDrawEntryModel.Side side : modelSideOneList) {
                    TennisDrawEntryEntity.Side entitySide = new TennisDrawEntryEntity.Side();
                    entitySide.setCountry(side.getCountry());
                    entitySide.setFirstName(side.getFirstName());
                    entitySide.setLastName(side.getLastName());
                    entitySide.setSeed(side.getSeed());
                    sideOneList.add(entitySide);
                }
                tennisDrawEntryEntity.setSideOne(sideOneList);
            }

            List<TennisDrawEntryModel.Side> modelSideTwoList = tennisDrawEntryModel.getSideTwo();
            if (modelSideTwoList != null) {
                List<TennisDrawEntryEntity.Side> sideTwoList = new ArrayList<>();
                for (TennisDrawEntryModel.Side side : modelSideTwoList) {
                    TennisDrawEntryEntity.Side entitySide = new TennisDrawEntryEntity.Side();
                    entitySide.setCountry(side.getCountry());
                    entitySide.setFirstName(side.getFirstName());
                    entitySide.setLastName(side.getLastName());
                    entitySide.setSeed(side.getSeed());
                    sideTwoList.add(entitySide);
                }
                tennisDrawEntryEntity.setSideTwo(sideTwoList);
            }
            return tennisDrawEntryEntity;
        }
    }

    /**
     * Maps one content block with the entry mapper passed in, which was chosen from the owning
     * feed's name. The same content can therefore map differently depending on its feed.
     */
    private static class ContentEntityMapper extends EntityMapper<FeedEntity.ContentEntity, FeedModel.ContentModel> {

        private EntryEntityMapper entryListMapper;

        private ContentEntityMapper(EntryEntityMapper entryListMapper) {
            this.entryListMapper = entryListMapper;
        }

        @Override
        public FeedModel.ContentModel transform(FeedEntity.ContentEntity contentEntity) {
            FeedModel.ContentModel contentModel = new FeedModel.ContentModel();
            contentModel.setTableName(contentEntity.getTableName());
            // Typed entries go through the chosen entry mapper, while the raw entries are passed
            // across as they are. Feeds without the draw mapper therefore still keep their raw
            // data.
            contentModel.setEntryList(entryListMapper.transform(contentEntity.getEntryList()));
            contentModel.setEntries(contentEntity.getEntries());
            return contentModel;
        }

        /**
         * The table name, the typed entry list (when set) and the raw entries go back to the
         * entity.
         */
        public FeedEntity.ContentEntity reverseTransform(FeedModel.ContentModel contentModel) {
            FeedEntity.ContentEntity contentEntity = new FeedEntity.ContentEntity();
            contentEntity.setTableName(contentModel.getTableName());
            // A null typed entry list stays unset on the entity and is never handed to the entry
            // mapper.
            if (contentModel.getEntryList() != null) {
                contentEntity.setEntryList(entryListMapper.reverseTransform(contentModel.getEntryList()));
            }
            contentEntity.setEntries(contentModel.getEntries());
            return contentEntity;
        }

        /**
         * Follows the same rule as the feed list reversal: null in gives null out, and a non-null
         * list is reversed item by item in order.
         */
        public List<FeedEntity.ContentEntity> reverseTransform(List<FeedModel.ContentModel> contentModelList) {
            if (contentModelList == null) {
                return null;
            }
            List<FeedEntity.ContentEntity> contentEntityList = new ArrayList<>();
            for (FeedModel.ContentModel contentModel : contentModelList) {
                FeedEntity.ContentEntity contentEntity = reverseTransform(contentModel);
                contentEntityList.add(contentEntity);
            }
            return contentEntityList;
        }
    }
}
