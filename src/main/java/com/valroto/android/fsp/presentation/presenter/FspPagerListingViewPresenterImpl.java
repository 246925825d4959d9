/*
 * Chooses, for each category on a paged listing, a generator that decides how its media rows are
 * laid out. updateListingGenerators looks up the FspCategory type string and maps known types to
 * fixed layouts: two portrait items per row for shows, single landscape items for competitions,
 * and media rows with ads and articles mixed in for everything else. The flags and logger given to
 * the constructor are passed into each media item spec it creates. A new map is built on every
 * call, so the caller owns the result.
 */
package com.valroto.android.fsp.presentation.presenter;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.ads.DFPAdUtils;
import com.valroto.android.fsp.analytics.MediaInteractionLogger;
import com.valroto.android.fsp.domain.interactor.FspBaseMediaListingUsecaseImpl;
import com.valroto.android.fsp.presentation.generator.SimpleMediaWithAdsDefinitionGenerator;
import com.valroto.android.fsp.presentation.generator.SimpleMultipleMediaDefinitionGenerator;
import com.valroto.android.fsp.presentation.itemspec.ArticleListingItemSpec;
import com.valroto.android.fsp.presentation.itemspec.FspMediaItemSpec;
import com.valroto.android.fsp.presentation.itemspec.FspPhoneListingAdItemSpec;
import com.valroto.android.fsp.presentation.itemspec.PinnedBannerItemSpec;
import com.valroto.android.fsp.presentation.itemspec.SectionListingItemSpec;
import com.valroto.android.fsp.presentation.model.CountryInfo;
import com.valroto.android.fsp.presentation.model.FspCategory;
import com.valroto.android.fsp.presentation.util.UiUtils;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.listingwidget.view.template.ItemSpec;
import com.garderio.media.listingwidget.view.template.MediaDefinitionGenerator;
import com.garderio.media.listingwidget.view.template.noncategorized.SimpleMediaDefinitionGenerator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FspPagerListingViewPresenterImpl extends FspListingViewPresenterBaseImpl implements FspPagerListingViewPresenter {
    /**
     * Adds bit 1 to the display flags of the media item specs when true.
     */
    private boolean shouldShowSubCat;
    private MediaInteractionLogger sectionMediaLogger;
    private String accessToken;
    private CountryInfo country;
    private boolean isTablet;


    public FspPagerListingViewPresenterImpl(FspBaseMediaListingUsecaseImpl mediaUsecase, boolean shouldShowSubCat, MediaInteractionLogger sectionMediaLogger, String accessToken, CountryInfo country , boolean istablet) {
        super(mediaUsecase);
        this.shouldShowSubCat = shouldShowSubCat;
        this.sectionMediaLogger = sectionMediaLogger;
        this.accessToken = accessToken;
        this.country = country;
        this.isTablet = istablet;
    }

    @Override
    public Map<Category, MediaDefinitionGenerator> updateListingGenerators(Map<Category, List<Media>> mediaLists) {
        // An empty input map gives an empty result, since the loop body never runs.
        Map<Category, MediaDefinitionGenerator> definitionGeneratorHashMap = new HashMap<>();

        // The ad and article specs are created once and shared by every ads-based generator built
        // in this call. The ad sizes take the tablet flag from UiUtils, not from the isTablet
        // field.
        FspPhoneListingAdItemSpec adItemSpec = new FspPhoneListingAdItemSpec(DFPAdUtils.getListingMediaAdSizes(UiUtils.isTablet()));
        ArticleListingItemSpec articleListingItemSpec = new ArticleListingItemSpec(R.layout.fsp_vertical_listing_article_featured_item, sectionMediaLogger);

        for (Category category : mediaLists.keySet()) {
            // Every key must be an FspCategory, or the cast throws ClassCastException. The type is
            // compared with the case-sensitive equals, so unknown or null types fall to the final
            // branch.
            String categoryType = ((FspCategory) category).getType();

            // A new pinned banner spec is made for each category, although only the ads-based
            // branches use it.
            PinnedBannerItemSpec pinnedAdItemSpec = new PinnedBannerItemSpec(R.layout.fsp_vertical_listing_media_extended_item);
            if ("Shows".equals(categoryType)) {
                SectionListingItemSpec sectionListingItemSpec = new SectionListingItemSpec("portrait", R.layout.fsp_section_couple_listing_item);
                SimpleMultipleMediaDefinitionGenerator definitionGenerator = new SimpleMultipleMediaDefinitionGenerator(R.layout.fsp_section_couple_listing_row,
                        sectionListingItemSpec, 2);
                definitionGeneratorHashMap.put(category, definitionGenerator);

            } else if ("Competitions".equals(categoryType)) {
                SectionListingItemSpec sectionListingItemSpec = new SectionListingItemSpec("landscape", R.layout.fsp_section_single_listing_item);
                SimpleMediaDefinitionGenerator definitionGenerator = new SimpleMediaDefinitionGenerator(sectionListingItemSpec);
                definitionGeneratorHashMap.put(category, definitionGenerator);

            } else if ("Clips Feed".equals(categoryType)) {
                // Clip items use only the sub-category bit, which gives flags 1 or 0.
                ItemSpec mediaItemSpec = FspMediaItemSpec.createClipItemSpec(R.layout.fsp_vertical_listing_media_extended_item,
                        shouldShowSubCat ? 1 : 0,
                        sectionMediaLogger,accessToken,country,isTablet);

                SimpleMediaWithAdsDefinitionGenerator definitionGenerator = new SimpleMediaWithAdsDefinitionGenerator(mediaItemSpec, adItemSpec, articleListingItemSpec, pinnedAdItemSpec);
                definitionGeneratorHashMap.put(category, definitionGenerator);

            }else if ("Home_Type".equals(categoryType)) {
                ItemSpec mediaItemSpec = FspMediaItemSpec.createMediaItemSpec(R.layout.fsp_vertical_listing_media_extended_item,
                        2 | (shouldShowSubCat ? 1 : 0),
                        sectionMediaLogger,accessToken,country,isTablet);

                SimpleMediaWithAdsDefinitionGenerator definitionGenerator = new SimpleMediaWithAdsDefinitionGenerator(mediaItemSpec, adItemSpec, articleListingItemSpec, pinnedAdItemSpec);
                definitionGeneratorHashMap.put(category, definitionGenerator);

            } else {
                // Default for every other type: a standard media item spec with ads, articles and
                // a pinned banner, flags 1 or 0.
                ItemSpec mediaItemSpec = FspMediaItemSpec.createMediaItemSpec(R.layout.fsp_vertical_listing_media_extended_item,
                        shouldShowSubCat ? 1 : 0,
                        sectionMediaLogger,accessToken,country,isTablet);

                SimpleMediaWithAdsDefinitionGenerator definitionGenerator = new SimpleMediaWithAdsDefinitionGenerator(mediaItemSpec, adItemSpec, articleListingItemSpec, pinnedAdItemSpec);
                definitionGeneratorHashMap.put(category, definitionGenerator);
            }
        }

        return definitionGeneratorHashMap;
    }

}
