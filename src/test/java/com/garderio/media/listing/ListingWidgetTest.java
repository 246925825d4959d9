/*
 * Exercises the listing widget under Robolectric. The first test builds a listing view for each of
 * seven template generators and wires it to a presenter fed by the factory's media listing use
 * case. It then waits for the first title to appear, clicks every view that has a click listener,
 * and checks which titles and category names the shared listeners recorded. The second test feeds
 * a category map straight into the mixed generator's splitUpData and checks how many part
 * definitions come back and what the last one holds. Both click listeners write into one list,
 * which is cleared before each template's clicks so that an earlier template cannot satisfy a
 * later one's assertions.
 */
package com.garderio.media.listing;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.garderio.media.SdkTest;
import com.garderio.media.common.imageloader.MediaImageLoader;
import com.garderio.media.common.imageloader.MediaImageLoaderFactory;
import com.garderio.media.common.presentation.mapper.impl.MediaModelMapper;
import com.garderio.media.common.presentation.mapper.impl.SeriesModelMapper;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.domain.fox.interactors.FoxUsecaseFactory;
import com.garderio.media.listingwidget.view.ListingViewImpl;
import com.garderio.media.listingwidget.view.listeners.CategoryClickListener;
import com.garderio.media.listingwidget.view.listeners.MediaClickListener;
import com.garderio.media.listingwidget.view.presenter.ListingViewPresenter;
import com.garderio.media.listingwidget.view.presenter.ListingViewPresenterImpl;
import com.garderio.media.listingwidget.view.presenter.SeriesListingPresenter;
import com.garderio.media.listingwidget.view.template.DefaultSingleMediaItemSpec;
import com.garderio.media.listingwidget.view.template.categorized.grid.CategorizedGridDefinitionGenerator;
import com.garderio.media.listingwidget.view.template.categorized.horzlist.CategorizedHorzListDefinitionGenerator;
import com.garderio.media.listingwidget.view.template.categorized.mixed.MixedDefinitionGenerator;
import com.garderio.media.listingwidget.view.template.fox_prototype.movie.FoxMovieDefinitionGenerator;
import com.garderio.media.listingwidget.view.template.fox_prototype.movie.FoxSingleMediaItemSpec;
import com.garderio.media.listingwidget.view.template.fox_prototype.series.simple.FoxSimpleSeriesDefinitionGenerator;
import com.garderio.media.listingwidget.view.template.fox_prototype.series.simple.FoxSimpleSeriesItemSpec;
import com.garderio.media.listingwidget.view.template.fox_prototype.series.staggered.FoxSeriesDefinititionGenerator;
import com.garderio.media.listingwidget.view.template.noncategorized.SimpleMediaDefinitionGenerator;
import com.garderio.media.widget.listing.R;
import com.garderio.media.widget.util.DefinitionGenerator;
import com.garderio.media.widget.util.PartDefinition;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ListingWidgetTest extends SdkTest {

    /**
     * Shared click log. Media clicks add the bare title and category clicks add "category " plus
     * the name, so assertions can tell the two kinds apart.
     */
    private final List<String> clicks = new ArrayList<>();
    private final MediaClickListener mediaClick = (media, itemView) -> clicks.add(media.getTitle());
    private final CategoryClickListener categoryClick = category -> clicks.add("category " + category.getName());

    @Test
    public void eachTemplateShowsItsMediaAndReportsClicks() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MediaImageLoader images = MediaImageLoaderFactory.getImageLoader(activity);
        DefaultSingleMediaItemSpec single = new DefaultSingleMediaItemSpec(R.layout.listing_item_single_media, mediaClick, images);
        FoxSimpleSeriesItemSpec series = new FoxSimpleSeriesItemSpec(mediaClick, images);
        // Each row holds a name used in failure messages, the generator, whether the template
        // shows series, and whether a category header click must be reported. The series flag
        // picks both the presenter and the first title to wait for.
        Object[][] templates = {
                {"categorized grid", new CategorizedGridDefinitionGenerator(2, categoryClick, single), false, true},
                {"horizontal list", new CategorizedHorzListDefinitionGenerator(categoryClick, single), false, true},
                {"mixed", new MixedDefinitionGenerator(single, single), false, false},
                {"simple media", new SimpleMediaDefinitionGenerator<>(single), false, false},
                {"movie", new FoxMovieDefinitionGenerator(2, R.layout.listing_row_horizontal_multiple_items,
                        new FoxSingleMediaItemSpec(mediaClick, images), single), false, false},
                {"series simple", new FoxSimpleSeriesDefinitionGenerator(series), true, false},
                {"series staggered", new FoxSeriesDefinititionGenerator(series, series), true, false},
        };
        for (Object[] template : templates) {
            String name = (String) template[0];
            boolean ofSeries = (Boolean) template[2];
            // factory() is called once per template, so each presenter gets its use case from its
            // own factory.
            FoxUsecaseFactory factory = factory();
            ListingViewPresenter presenter = ofSeries
                    ? new SeriesListingPresenter(factory.getMediaListingUseCase(), new SeriesModelMapper())
                    : new ListingViewPresenterImpl(factory.getMediaListingUseCase(), new MediaModelMapper());
            ListingViewImpl.Builder builder = new ListingViewImpl.Builder(activity)
                    .setDefinitionGenerator((DefinitionGenerator) template[1]);
            // Only the categorized grid gets a two-column GridLayoutManager; the other templates
            // keep the builder's own layout manager.
            if (template[1] instanceof CategorizedGridDefinitionGenerator) {
                builder.setLayoutManager(new GridLayoutManager(activity, 2));
            }
            ListingViewImpl view = builder.create();
            // The view gets its presenter and is put on screen before setPresenter is called on
            // the builder, which happens only after create, so the wait below looks at a view that
            // is already attached.
            presenter.setView(view);
            activity.setContentView(view);
            builder.setPresenter(presenter);
            String first = ofSeries ? "Road to the Final" : "City v Rovers: all the goals";
            // The series templates wait for the first series title and the rest for the first
            // media title; the template name labels the wait.
            waitFor(name, () -> visibleText(view).contains(first));
            if (template[1] instanceof FoxSimpleSeriesDefinitionGenerator) {
                // a row for each of the two series
                assertEquals(2, view.getAdapter().getItemCount());
            }

            clicks.clear();
            // clickables walks the whole tree, so headers, items and nested rows are all clicked
            // in tree order.
            for (View clickable : clickables(view, new ArrayList<>())) {
                clickable.performClick();
            }
            assertTrue(name + ": " + clicks, clicks.contains(first));
            // The category expectation must match exactly: the grid and the horizontal list must
            // report the header click for category Cat, and every other template must not report
            // it.
            assertEquals(name + ": " + clicks, (Boolean) template[3], clicks.contains("category Cat"));
        }
    }

    @Test
    public void mixedTemplateLaysOutCategoriesOfFewerOrMoreThanFiveMedia() {
        // A LinkedHashMap keeps insertion order, so the parts follow the categories in the order
        // they are put.
        Map<Category, List<Media>> categories = new LinkedHashMap<>();
        categories.put(new Category("a", "A"), Arrays.asList(new Media(), new Media(), new Media()));
        categories.put(new Category("b", "B"), new ArrayList<Media>());
        // The generator is built with null specs, and only splitUpData is called on it.
        List<PartDefinition> parts = new MixedDefinitionGenerator(null, null).splitUpData(categories);
        assertEquals(2, parts.size());
        assertEquals(MixedDefinitionGenerator.COUPLE_MEDIA, parts.get(1).getViewType());

        // seven media: single, couple, couple, then the pattern again for the last two
        List<Media> seven = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            seven.add(new Media());
        }
        categories.clear();
        categories.put(new Category("c", "C"), seven);
        parts = new MixedDefinitionGenerator(null, null).splitUpData(categories);
        // Seven media yield five parts: three for the first five media, then one part each for the
        // sixth and seventh. The last part's data is the seventh Media object itself, not a list.
        assertEquals(5, parts.size());
        assertEquals(seven.get(6), parts.get(4).getData());
    }

    /**
     * Collects, depth first, this view and every descendant that has a click listener into found,
     * and returns that same list.
     */
    private static List<View> clickables(View view, List<View> found) {
        if (view.hasOnClickListeners()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickables(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}
