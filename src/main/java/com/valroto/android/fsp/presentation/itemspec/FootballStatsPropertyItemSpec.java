/*
 * Shows one statistic as a name/value row built from a map entry. The key is passed through
 * PresentationUtils.formatStatsKey for display, and the value is shown unchanged.
 */
package com.valroto.android.fsp.presentation.itemspec;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.util.PresentationUtils;
import com.garderio.media.listingwidget.view.template.ItemSpec;
import com.garderio.media.widget.util.ListingViewHolder;

import java.util.Map;

public class FootballStatsPropertyItemSpec implements ItemSpec<Map.Entry<String, String>> {

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.football_stats_team_properties_item, parent, false);
    }

    @Override
    public ListingViewHolder<Map.Entry<String, String>> createViewHolder(View itemView) {
        return new PropertyItemViewHolder(itemView);
    }

    public static class PropertyItemViewHolder extends ListingViewHolder<Map.Entry<String, String>> {
        private TextView tvName, tvValue;

        public PropertyItemViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_property_name);
            tvValue = (TextView) view.findViewById(R.id.tv_property_value);
        }

        @Override
        public void bind(Map.Entry<String, String> property, int position, boolean selected) {
            // Only the key is formatted. The value is set as given, so a null value leaves the
            // value field empty.
            final String key = PresentationUtils.formatStatsKey(property.getKey());
            tvName.setText(key);
            tvValue.setText(property.getValue());
        }
    }
}
