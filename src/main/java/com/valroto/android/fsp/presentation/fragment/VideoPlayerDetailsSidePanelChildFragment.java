/*
 * Shows a fragment built by a serializable FragmentCreator beneath a tappable title in the details
 * side panel. instantiate stores the creator, title, theme and type in arguments. onCreateView
 * sets the title, adds the created fragment to the fl_wrapped_fragment container through the child
 * fragment manager, and themes the title and its divider. Tapping the title pops the back stack of
 * the manager that holds this fragment: the parent fragment's child manager or the activity's.
 */
package com.valroto.android.fsp.presentation.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.fragment.creator.FragmentCreator;
import com.valroto.android.fsp.presentation.util.VideoPlayerDetailsThemeUtils;

public class VideoPlayerDetailsSidePanelChildFragment extends Fragment {
    public static final String ARG_FRAGMENT_CREATOR = "ARG_FRAGMENT_CREATOR";
    private static final String ARG_THEME = "ARG_THEME";

    public static final String ARG_FRAGMENT_TITLE = "ARG_FRAGMENT_TITLE";
    public static final String ARG_TYPE = "ARG_TYPE";

    public static VideoPlayerDetailsSidePanelChildFragment instantiate( String title, int type, int theme , FragmentCreator fragmentCreator ){
        VideoPlayerDetailsSidePanelChildFragment instance = new VideoPlayerDetailsSidePanelChildFragment();

        Bundle arguments = new Bundle();
        // The creator travels in the arguments, so it is kept with them when the fragment's state
        // is saved and restored.
        arguments.putSerializable( ARG_FRAGMENT_CREATOR, fragmentCreator );
        arguments.putString( ARG_FRAGMENT_TITLE, title );
        arguments.putInt( ARG_THEME, theme );
        arguments.putInt( ARG_TYPE, type );

        instance.setArguments( arguments );

        return instance;
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        Bundle arguments = getArguments();

        View rootView = inflater.inflate( R.layout.fragment_video_player_details_side_panel_child, container, false );

        TextView tvFragmentTitle = (TextView) rootView.findViewById( R.id.tv_fragment_title );
        tvFragmentTitle.setText( arguments.getString( ARG_FRAGMENT_TITLE ) );
        tvFragmentTitle.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // The manager is looked up at click time, so it matches where the fragment is
                // attached then. With no parent and no activity, nothing is popped.
                FragmentManager parentFragmentManager = getParentFragmentManager();
                if( parentFragmentManager != null ) {
                    parentFragmentManager.popBackStack();
                }
            }
        } );

        FragmentCreator fragmentCreator = (FragmentCreator) arguments.getSerializable( ARG_FRAGMENT_CREATOR );

        // commit() only schedules the transaction, so the container inside the root view, which
        // has not been returned yet, is attached by the time the fragment is added.
        addWrappedFragment( fragmentCreator );

        VideoPlayerDetailsThemeUtils themeUtils = new VideoPlayerDetailsThemeUtils();
        int theme = arguments.getInt( ARG_THEME );
        themeUtils.applyFragmentTitleTheme( getContext(), theme, tvFragmentTitle );

        View vTitleDivider = rootView.findViewById( R.id.view_title_divider );
        vTitleDivider.setBackgroundResource( themeUtils.getSidePanelListDivider( theme ) );

        return rootView;
    }

    /**
     * After recreation the child manager restores the wrapped fragment into the container itself,
     * and the id check keeps a second copy from being added. A null creator leaves the container
     * empty.
     */
    private void addWrappedFragment( FragmentCreator fragmentCreator ){
        if( fragmentCreator == null
                || getChildFragmentManager().findFragmentById( R.id.fl_wrapped_fragment ) != null ){
            return;
        }

        Fragment fragment = fragmentCreator.createFragment();

        FragmentTransaction fragTransaction = getChildFragmentManager().beginTransaction();
        fragTransaction.add( R.id.fl_wrapped_fragment, fragment ).commit();
    }

    /**
     * Prefers the parent fragment's child manager, where a nested fragment lives, and uses the
     * activity's manager only when there is no parent. Returns null when attached to neither.
     */
    private FragmentManager getParentFragmentManager(){
        FragmentManager fragmentManager = null;
        if( getParentFragment() != null ){
            fragmentManager = getParentFragment().getChildFragmentManager();
        }
        else if( getActivity() != null ){
            fragmentManager = getActivity().getSupportFragmentManager();
        }

        return  fragmentManager;
    }

}
