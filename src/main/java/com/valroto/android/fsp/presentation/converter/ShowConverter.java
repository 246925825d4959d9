/*
 * Builds a show page as two ordered categories: a "Shows" category holding one media item for the
 * show itself, with its images as thumbnails, and an empty "Episodes" category that carries the
 * show's ads. The LinkedHashMap keeps the show entry ahead of the episodes entry.
 */
package com.valroto.android.fsp.presentation.converter;

import com.valroto.android.fsp.presentation.model.FspCategory;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.model.FspThumbnail;
import com.valroto.android.fsp.presentation.model.SectionImage;
import com.valroto.android.fsp.presentation.model.Show;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.common.presentation.model.Thumbnail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShowConverter extends ModelConverter<Show, Map<Category, List<Media>>>{


    @Override
    protected Map<Category, List<Media>> doTransform(Show show) {

        SectionConverter sectionConverter   = new SectionConverter();
        Map<Category, List<Media>> procesedMap   = new LinkedHashMap<>();

        // transform already filters out null, so this check only matters when doTransform is
        // reached another way.
        if(show != null){
            // Fixed negative ids keep these categories apart from the ids that come from sections.
            FspCategory category = new FspCategory(-4, "Shows", "Shows");

            FspMedia first = new FspMedia<>();
            first.setThumbnails(transformSectionImages(show.getImages()));
            first.setTitle(show.getName());
            first.setWrappedData(show);
            // Arrays.asList gives a fixed-size list, so items cannot be added to or removed from
            // this entry later.
            procesedMap.put(category, Arrays.asList((Media) first));


            FspCategory episodeCat = new FspCategory(-2, "Episodes", "Episodes");
            episodeCat.setScreenName(show.getName()+" - Episodes");
            // A Show is passed where a Section is expected, so its own ad tags supply the episode
            // list's ads.
            sectionConverter.transformSectionAd(episodeCat, show);
            // Mapped to null so that the episodes can be loaded separately.
            procesedMap.put(episodeCat, null);
        }
        return procesedMap;
    }


    /**
     * Each image becomes a thumbnail with the image name as its type; the list of images must not
     * be null.
     */
    public List<Thumbnail> transformSectionImages(List<SectionImage> images){
        List<Thumbnail> sectionImages = new ArrayList<>();
        for (SectionImage sectionImage : images) {
            FspThumbnail image = new FspThumbnail();
            image.setUrl(sectionImage.getUrl());
            image.setType(sectionImage.getName());
            sectionImages.add(image);
        }
        return sectionImages;
    }

}
