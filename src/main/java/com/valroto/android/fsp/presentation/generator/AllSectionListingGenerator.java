/*
 * Flattens a map of categories to media lists into one ordered list of typed rows for a sectioned
 * listing, and builds the matching view holder for each row type. splitUpData emits, for each
 * category in the map's key iteration order, a header row, then one row per media item, then a
 * divider when another category follows. createViewHolder turns those three type codes back into
 * views: the header and divider come from layouts in this package, and item rows are delegated to
 * the injected item spec.
 */
package com.valroto.android.fsp.presentation.generator;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.itemspec.EmptyViewHolder;
import com.valroto.android.fsp.presentation.model.FspCategory;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.listingwidget.view.template.ItemSpec;
import com.garderio.media.listingwidget.view.template.MediaDefinitionGenerator;
import com.garderio.media.listingwidget.view.template.categorized.grid.CategoryItemListingViewHolder;
import com.garderio.media.widget.util.ListingViewHolder;
import com.garderio.media.widget.util.PartDefinition;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AllSectionListingGenerator implements MediaDefinitionGenerator {
  private static final int TYPE_HEADER = 0;
  private static final int TYPE_SECTION_ITEM = 1;
  private static final int TYPE_DIVIDER = 2;
  /**
   * Builds both the view and the holder for every media row, so the look of section items is
   * decided by whoever constructs this generator.
   */
  private ItemSpec<Media> sectionItemSpec;

  public AllSectionListingGenerator(ItemSpec<Media> sectionItemSpec) {
    this.sectionItemSpec = sectionItemSpec;
  }

  @Override
  public List<PartDefinition> splitUpData(Map<Category, List<Media>> map) {
    List<PartDefinition> definitions = new ArrayList<>();
    // A null map yields an empty list rather than an error.
    if (map != null) {
      Set<Category> categories = map.keySet();
      Iterator<Category> iterator = categories.iterator();
      while (iterator.hasNext()) {
        // Every key must be an FspCategory, because the cast fails for any other Category subtype.
        FspCategory category = (FspCategory) iterator.next();
        PartDefinition partDefinition = new PartDefinition<>(category);
        partDefinition.setViewType(TYPE_HEADER);
        definitions.add(partDefinition);
        List<Media> list = map.get(category);
        // A category with a null media list still gets its header row, just with no items under
        // it.
        if (list != null) {
          for (Media media : list) {
            partDefinition = new PartDefinition<>(media);
            partDefinition.setViewType(TYPE_SECTION_ITEM);
            definitions.add(partDefinition);
          }
        }
        // Dividers go only between categories. For example, A with two items and B with none gives
        // header A, item, item, divider, header B, with no trailing divider.
        if (iterator.hasNext()) {
          PartDefinition dividerPartDef = new PartDefinition<>(null);
          dividerPartDef.setViewType(TYPE_DIVIDER);
          definitions.add(dividerPartDef);
        }
      }

    }
    return definitions;
  }

  @Override
  public ListingViewHolder createViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
    View view;
    switch (viewType) {
      case TYPE_HEADER:
        view = layoutInflater.inflate(R.layout.fsp_listing_section_header_item, parent, false);
        return new CategoryItemListingViewHolder(view, null);
      case TYPE_SECTION_ITEM:
        view = sectionItemSpec.createItemView(layoutInflater, parent);
        return sectionItemSpec.createViewHolder(view);
      case TYPE_DIVIDER:
        view = layoutInflater.inflate(R.layout.fsp_section_list_grid_divider, parent, false);
        return new EmptyViewHolder(view);

    }
    // Any view type other than the three constants produces no holder.
    return null;
  }
}
