/*
 * Holds one mapper per entity class in a static map that is filled once, when this class loads.
 * Lookups match the exact entity class, so an EpisodeEntity, which is a MediaEntity subtype, finds
 * its own mapper and not MediaEntity's. The map uses the raw EntityMapper type, so callers make
 * unchecked transform calls. The map is public and mutable, but nested mappers are built as fresh
 * instances for each entry, so replacing an entry never changes the mappers nested inside other
 * entries.
 */
package com.garderio.media.domain.mapper;

import com.garderio.media.data.models.EpisodeEntity;
import com.garderio.media.data.models.MediaContentEntity;
import com.garderio.media.data.models.MediaEntity;
import com.garderio.media.data.models.MediaLinkInfoEntity;
import com.garderio.media.data.models.MediaPlayingEntity;
import com.garderio.media.data.models.PlaylistEntity;
import com.garderio.media.data.models.SeriesEntity;
import com.garderio.media.data.models.SubtitleLinkEntity;
import com.garderio.media.data.models.ThumbnailEntity;
import com.garderio.media.data.models.VideoLinkEntity;
import com.garderio.media.domain.mapper.impl.EpisodeEntityMapper;
import com.garderio.media.domain.mapper.impl.MediaContentEntityMapper;
import com.garderio.media.domain.mapper.impl.MediaEntityMapper;
import com.garderio.media.domain.mapper.impl.MediaLinkInfoEntityMapper;
import com.garderio.media.domain.mapper.impl.MediaPlayingEntityMapper;
import com.garderio.media.domain.mapper.impl.PlaylistEntityMapper;
import com.garderio.media.domain.mapper.impl.SeriesEntityMapper;
import com.garderio.media.domain.mapper.impl.SubtitleLinkEntityMapper;
import com.garderio.media.domain.mapper.impl.ThumbnailEntityMapper;
import com.garderio.media.domain.mapper.impl.VideoLinkEntityMapper;

import java.util.HashMap;
import java.util.Map;

/**
 * MapperRegistry Class
 *
 */
public class MapperRegistry {

    // Entity class => mapper for that entity
    public static Map<Class<?>, EntityMapper> entityMapper = new HashMap<>();

    static {
        entityMapper.put(MediaEntity.class, new MediaEntityMapper());
        entityMapper.put(SeriesEntity.class, new SeriesEntityMapper());
        entityMapper.put(ThumbnailEntity.class, new ThumbnailEntityMapper());
        entityMapper.put(EpisodeEntity.class, new EpisodeEntityMapper());
        // The playlist mapper gets its own MediaEntityMapper for its media items, separate from
        // the instance registered for MediaEntity.
        entityMapper.put(PlaylistEntity.class, new PlaylistEntityMapper(new MediaEntityMapper()));
        entityMapper.put(SubtitleLinkEntity.class, new SubtitleLinkEntityMapper());
        entityMapper.put(VideoLinkEntity.class, new VideoLinkEntityMapper());
        entityMapper.put(MediaLinkInfoEntity.class, new MediaLinkInfoEntityMapper(new SubtitleLinkEntityMapper(), new VideoLinkEntityMapper()));
        // This builds a second, independent link-info chain for the playing mapper; it matches the
        // entry above but shares no instances with it.
        entityMapper.put(MediaPlayingEntity.class, new MediaPlayingEntityMapper(new MediaLinkInfoEntityMapper(new SubtitleLinkEntityMapper(), new VideoLinkEntityMapper())));
        entityMapper.put(MediaContentEntity.class, new MediaContentEntityMapper());
    }
}
