/*
 * Lists strings given at creation in a themed ListView and reports the tapped row's position to
 * the parent fragment. instantiate stores the theme and the list in arguments. onViewCreated reads
 * them, sets the themed divider, fills a PanelItemListAdapter and looks up the parent as an
 * EventListener. Clicks are forwarded only while that reference is set, from onViewCreated until
 * onDestroyView.
 */
package com.valroto.android.fsp.presentation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.util.VideoPlayerDetailsThemeUtils;

import java.util.ArrayList;

public class VideoPlayerDetailsPanelListFragment extends ListFragment {
    private static final String ARG_THEME = "ARG_THEME";
    private static final String ARG_ITEM_LIST = "ARG_ITEM_LIST";

    private PanelItemListAdapter adapter;
    /**
     * Null when the parent fragment does not implement EventListener, and after the view is
     * destroyed.
     */
    private EventListener parentFragEventListener;

    /**
     * Implemented by the enclosing fragment. The position is the index into the list passed to
     * instantiate.
     */
    public interface EventListener{
        void onPanelItemClick( int position );
    }

    public static VideoPlayerDetailsPanelListFragment instantiate( int theme, ArrayList<String> itemList ){
        VideoPlayerDetailsPanelListFragment instance = new VideoPlayerDetailsPanelListFragment();

        Bundle arguments = new Bundle();
        arguments.putStringArrayList( ARG_ITEM_LIST, itemList );
        arguments.putInt( ARG_THEME, theme );

        instance.setArguments( arguments );

        return instance;
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );

        Bundle arguments = getArguments();
        int theme = arguments.getInt( ARG_THEME );

        VideoPlayerDetailsThemeUtils themeUtils = new VideoPlayerDetailsThemeUtils();

        // getListView needs the created view, so the divider and adapter are set up here.
        ListView lst = getListView();
        lst.setDivider( getResources().getDrawable( themeUtils.getSidePanelListDivider( theme ) ) );

        adapter = new PanelItemListAdapter( getContext(), theme, themeUtils );
        ArrayList<String> itemList = arguments.getStringArrayList( ARG_ITEM_LIST );
        adapter.addAll( itemList );
        setListAdapter( adapter );

        // Get the parent fragment's EventListener. If the parent is not EventListener,
        // do nothing
        Fragment parent = getParentFragment();
        if( parent instanceof EventListener ){
            parentFragEventListener = (EventListener) parent;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference once the view is gone keeps clicks from reaching the parent.
        // onViewCreated sets it again when the view is rebuilt.
        parentFragEventListener = null;
    }

    @Override
    public void onListItemClick( ListView l, View v, int position, long id ) {
        super.onListItemClick( l, v, position, id );

        if( parentFragEventListener != null ){
            parentFragEventListener.onPanelItemClick( position );
        }
    }

    private static class PanelItemListAdapter extends ArrayAdapter<String> {
        private int theme;

        private final VideoPlayerDetailsThemeUtils themeUtils;

        public PanelItemListAdapter( Context context, int theme, VideoPlayerDetailsThemeUtils themeUtils ) {
            // Each row comes from the panel item layout, and the string at that position goes into
            // its tv_title view.
            super( context, R.layout.video_player_details_panel_listing_item, R.id.tv_title );
            this.theme = theme;
            this.themeUtils = themeUtils;
        }

        @Override
        public View getView( int position, View convertView, ViewGroup parent ) {
            View itemView = super.getView( position, convertView, parent );

            // The cast requires the row layout's root to be the text view itself. The theme is
            // applied on every call because recycled rows come back through convertView.
            TextView tvTitle = (TextView) itemView;
            themeUtils.applyVideoDetailsSidePanelListItemTheme( getContext(), theme, tvTitle );

            return itemView;
        }
    }
}
