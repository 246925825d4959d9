/*
 * Builds a competition table inside a GridLayout from a Feed.Content whose entries are ordered
 * maps, one map per table row. Each bind clears the grid and sizes it from the first entry. It
 * then writes a header row from that entry's keys, followed by one row of cells per entry taken
 * from its values. For the two F1 feed subtypes it pulls a link value out of each row. When the
 * content is clickable, every cell of that row posts OnSimpleTableItemClicked with that value and
 * the subtype.
 */
package com.valroto.android.fsp.presentation.itemspec;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.event.OnSimpleTableItemClicked;
import com.valroto.android.fsp.presentation.model.Feed;
import com.valroto.android.fsp.presentation.util.MiscUtils;
import com.valroto.android.fsp.presentation.util.UiUtils;
import com.garderio.media.listingwidget.view.template.ItemSpec;
import com.garderio.media.widget.util.ListingViewHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SingleSimpleTableItemSpec implements ItemSpec {

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.competition_details_single_simple_table_view, parent, false);
    }

    @Override
    public ListingViewHolder createViewHolder(View itemView) {
        return new SingleSimpleTableViewHolder(itemView);
    }

    private class SingleSimpleTableViewHolder extends ListingViewHolder<Feed.Content> {
        private GridLayout tableGrid;
        private LayoutInflater inflater;
        /**
         * Read once per holder; tablets get extra top padding on the first data row.
         */
        private final boolean isTablet;

        public SingleSimpleTableViewHolder(View itemView) {
            super(itemView);

            this.tableGrid = (GridLayout) itemView.findViewById(R.id.grid_single);
            inflater = LayoutInflater.from(itemView.getContext());
            isTablet = UiUtils.isTablet();
        }

        @Override
        public void bind(final Feed.Content item, int position, boolean playing) {
            List<LinkedHashMap<String,String>> entries = item.getEntries();
            // Null or empty entries clear the grid and return, so no cells from an earlier bind
            // remain.
            if (entries == null || entries.isEmpty()) {
                tableGrid.removeAllViews();
                return;
            }

            tableGrid.removeAllViews();
            // The column count comes from the first entry's size, so every row is expected to have
            // as many keys. With 3 entries of 4 keys each, the grid gets 4 columns and a row count
            // of 5.
            tableGrid.setColumnCount(entries.get(0).size());
            tableGrid.setRowCount(entries.size() + 2);

            // row is the grid row index. The header takes row 0 and is added while the first entry
            // is handled, so that entry lands on row 1 and entry n goes to row n + 1.
            int row = 0;
            for (LinkedHashMap<String, String> breakdownMap : entries) {
                GridLayout.Spec rowSpec = GridLayout.spec(row, GridLayout.FILL);

                // Render first row of table as header row
                if (row == 0) {
                    int col = 0;
                    // LinkedHashMap keeps insertion order, so the header columns follow the order
                    // of the first entry's keys, and the data cells below follow each map's own
                    // order.
                    for (String headerCol : breakdownMap.keySet()) {
                        GridLayout.Spec colSpec =
                                GridLayout.spec(col, GridLayout.FILL);
                        GridLayout.LayoutParams headerParams =
                                new GridLayout.LayoutParams(rowSpec, colSpec);
                        TextView tvHeader = (TextView) inflater
                                .inflate(R.layout.competition_details_single_simple_table_header_cell,
                                        tableGrid, false);
                        // Underscores in the key become spaces before
                        // MiscUtils.capitalizeFirstLetters formats the header text.
                        tvHeader.setText(MiscUtils.capitalizeFirstLetters(headerCol.replace('_', ' ')));
                        tableGrid.addView(tvHeader, headerParams);
                        col++;
                    }
                    row++;
                }

                // Rebuilt because the header step may have moved row on by one.
                rowSpec = GridLayout.spec(row, GridLayout.FILL);

                List<View> cellViews = new ArrayList<>();
                int col = 0;
                String linkType = null;

                for (Map.Entry<String, String> cellValue : breakdownMap.entrySet()) {
                    GridLayout.Spec colSpec =
                            GridLayout.spec(col, GridLayout.FILL);
                    GridLayout.LayoutParams tvParams =
                            new GridLayout.LayoutParams(rowSpec, colSpec);
                    TextView tvCell = (TextView) inflater
                            .inflate(R.layout.competition_details_single_simple_table_cell_view,
                                    tableGrid, false);


                    // on tablets, the first data row gets extra top padding
                    if (isTablet && row == 1) {
                        // Only the top padding is tripled, so a top padding of 8 px becomes 24 px.
                        tvCell.setPadding(tvCell.getPaddingLeft(), tvCell.getPaddingTop() * 3,
                                tvCell.getPaddingRight(),
                                tvCell.getPaddingBottom());
                    }
                    tvCell.setText(cellValue.getValue());
                    tableGrid.addView(tvCell, tvParams);
                    col++;

                    // For F1 Teams Feed the value under key team becomes the link value, and for
                    // F1 Drivers Feed the value under key name. For any other subtype, linkType
                    // stays null.
                    if ("F1 Teams Feed".equals(item.getSubType())) {
                        if ("team".equals(cellValue.getKey())) {
                            linkType = cellValue.getValue();
                        }
                    } else if ("F1 Drivers Feed".equals(item.getSubType())) {
                        if ("name".equals(cellValue.getKey())) {
                            linkType = cellValue.getValue();
                        }
                    }


                    cellViews.add(tvCell);
                }




                // Only data cells get the listener, so header cells do nothing when tapped.
                // finalLinkType copies this row's value, so each row's listener posts its own.
                if (item.isClickable()) {
                    final String finalLinkType = linkType;
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post
                                    (new OnSimpleTableItemClicked(finalLinkType, item.getSubType()));
                        }
                    };

                    for (View v : cellViews) {
                        v.setOnClickListener(listener);
                    }
                }
                // Advances past the data row just written.
                row++;
            }
        }
    }
}
