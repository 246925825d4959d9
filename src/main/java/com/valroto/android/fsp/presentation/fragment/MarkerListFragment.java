/*
 * Shows a two-level expandable list for a video: each Program is a group header and its
 * Program.Marker entries are the rows beneath it. The first program list comes from the fragment
 * arguments when the view is created. Later lists arrive as ProgramUpdateEvent on EventBus and are
 * handed to the same adapter on the UI thread. Tapping a marker row posts ProgramMarkerClicked
 * with a seek time and sends an analytics event. The fragment also reports the overlay as shown in
 * onStart and as hidden in onStop.
 */
package com.valroto.android.fsp.presentation.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valroto.android.fsp.FspApp;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.analytics.EventParamsBuilder;
import com.valroto.android.fsp.presentation.event.ProgramMarkerClicked;
import com.valroto.android.fsp.presentation.event.ProgramUpdateEvent;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.model.Program;
import com.valroto.android.fsp.presentation.model.ProgramMarker;
import com.valroto.android.fsp.presentation.util.PresentationUtils;
import com.valroto.android.fsp.presentation.util.VideoPlayerDetailsThemeUtils;
import com.valroto.android.fsp.presentation.view.MarkerListView;
import com.valroto.android.fsp.util.L;
import com.valroto.android.fsp.util.P;
import com.garderio.media.authkit.fox.models.LoggedInUserInfo;
import com.garderio.media.common.imageloader.MediaImageLoader;
import com.garderio.media.common.imageloader.MediaImageLoaderFactory;
import com.garderio.media.widget.util.ListingViewHolder;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MarkerListFragment extends Fragment implements MarkerListView {

  /**
   * Argument keys read back in onCreateView, initData and initView; the marker and media are
   * stored as Serializable values.
   */
  private static final String KEY_PROGRAM_MARKER = "KEY_PROGRAM_MARKER";
  private static final String KEY_MEDIA = "KEY_MEDIA";
  private static final String ARG_THEME = "ARG_THEME";
  private ViewGroup rootView;

  private ExpandableListView lvMarkerList;
  private MarkerAdapter markerAdapter;
  private VideoPlayerDetailsThemeUtils themeUtils;
  private FspMedia fspMedia;
  private LoggedInUserInfo loginInfo;

  public MarkerListFragment() {
  }

  /**
   * Puts all inputs into the arguments bundle, so a fragment that the framework re-creates through
   * the empty constructor still finds them.
   */
  public static MarkerListFragment instantiate(final ProgramMarker programMarker, final FspMedia fspMedia, int theme) {
    MarkerListFragment fragment = new MarkerListFragment();
    Bundle args = new Bundle();
    args.putSerializable(KEY_PROGRAM_MARKER, programMarker);
    args.putSerializable(KEY_MEDIA, fspMedia);
    args.putInt(ARG_THEME, theme);
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // initData must run before initView, because the adapter is built from fspMedia and
    // themeUtils; in the reverse order the adapter would be given nulls.
    initData(savedInstanceState);
    rootView = initView(inflater, container);
    // A null marker leaves the list empty until a ProgramUpdateEvent supplies programs.
    ProgramMarker programMarker = (ProgramMarker) getArguments().getSerializable(KEY_PROGRAM_MARKER);
    if (programMarker != null)
      showProgramMarkers(programMarker.getPrograms());
    // The fragment is registered here and unregistered in onDestroyView, so onEvent only runs
    // while lvMarkerList exists.
    EventBus.getDefault().register(this);
    return rootView;
  }

  @Override
  public void onStart() {
    super.onStart();
    // fspMedia is set in onCreateView, which runs before onStart; onStop sends the matching "Hide"
    // event.
    FspApp.getFspAnalytics().sendEvent(fspMedia.getMediaScreenName(), "Video Enhanced", "Toggle PbP Overlay", "Show", new EventParamsBuilder().loginInfo(loginInfo).media(fspMedia).build());
  }

  @Override
  public void onStop() {
    super.onStop();
    FspApp.getFspAnalytics().sendEvent(fspMedia.getMediaScreenName(), "Video Enhanced", "Toggle PbP Overlay", "Hide", new EventParamsBuilder().loginInfo(loginInfo).media(fspMedia).build());
  }

  @Override
  public void onDestroyView() {
    EventBus.getDefault().unregister(this);
    super.onDestroyView();
  }

  /**
   * Posting to lvMarkerList moves the update onto the UI thread, so the adapter changes there
   * whichever thread posted the event; a null event is ignored.
   */
  public void onEvent(final ProgramUpdateEvent programUpdateEvent) {
    if (programUpdateEvent != null) {
      lvMarkerList.post(new Runnable() {
        @Override
        public void run() {
          L.get("D.Vu").d("Display program from event " + programUpdateEvent.getCurrentProgramList());
          showProgramMarkers(programUpdateEvent.getCurrentProgramList());
        }
      });
    }
  }

  private ViewGroup initView(LayoutInflater inflater, ViewGroup container) {
    lvMarkerList = (ExpandableListView) inflater.inflate(R.layout.fragment_marker_list, container, false);
    // The adapter is kept on the fragment and reused when the view is rebuilt, so programs already
    // shown stay shown, and its group count is no longer zero.
    if (markerAdapter == null) {
      int theme = getArguments().getInt(ARG_THEME);
      markerAdapter = new MarkerAdapter(fspMedia, themeUtils, theme);
    }

    lvMarkerList.setAdapter(markerAdapter);
    return lvMarkerList;
  }

  private void initData(Bundle savedInstanceState) {
    fspMedia = (FspMedia) getArguments().getSerializable(KEY_MEDIA);
    themeUtils = new VideoPlayerDetailsThemeUtils();
    loginInfo = P.getLoggedInUserInfo();
  }

  @Override
  public void showProgramMarkers(List<Program> programs) {
    // A null or empty list is ignored and the current content stays on screen.
    if (programs != null && !programs.isEmpty()) {
      // Groups are expanded only the first time programs are shown
      boolean needExpandAll = false;
      if (markerAdapter != null) {
        // For example, the first call with 3 programs sees a count of 0 and expands groups 0 to 2,
        // while a later update sees 3 and leaves expansion to the user. If markerAdapter is null,
        // the flag stays false and the loop is skipped.
        needExpandAll = markerAdapter.getGroupCount() == 0;
        markerAdapter.setProgramList(programs);
      }
      if (needExpandAll)
        for (int i = 0; i < markerAdapter.getGroupCount(); i++)
          lvMarkerList.expandGroup(i);
    }
  }

  /**
   * Groups are Program entries and children are their markers; setProgramList swaps in the
   * caller's list and refreshes the views.
   */
  private class MarkerAdapter extends BaseExpandableListAdapter {

    private VideoPlayerDetailsThemeUtils themeUtils;
    private List<Program> programList;
    private FspMedia fspMedia;
    private int theme;

    private MarkerAdapter(FspMedia fspMedia, VideoPlayerDetailsThemeUtils themeUtils, int theme) {
      this.fspMedia = fspMedia;
      this.themeUtils = themeUtils;
      this.theme = theme;
    }

    public void setProgramList(List<Program> programList) {
      this.programList = programList;
      notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
      // Returns 0 before any list is set, which showProgramMarkers uses to detect the first load.
      return programList != null ? programList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
      // A program whose marker list is null reports no children.
      List<Program.Marker> markers = programList.get(groupPosition).getMarkers();
      return markers != null ? markers.size() : 0;
    }

    @Override
    public Program getGroup(int groupPosition) {
      return programList.get(groupPosition);
    }

    @Override
    public Program.Marker getChild(int groupPosition, int childPosition) {
      return getGroup(groupPosition).getMarkers().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
      return getChild(groupPosition, childPosition).getId();
    }

    @Override
    public long getGroupId(int groupPosition) {
      return getGroup(groupPosition).getId();
    }

    /**
     * Ids come from Program.getId and Marker.getId, so the list can keep expansion state across
     * refreshes.
     */
    @Override
    public boolean hasStableIds() {
      return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
      LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
      ProgramHeaderViewHolder programHeaderViewHolder;
      // A newly inflated header gets a holder stored as its tag and is themed once; a recycled
      // view reuses its holder and keeps that colour.
      if (view == null) {
        view = inflater.inflate(R.layout.interactive_player_marker_header, viewGroup, false);
        programHeaderViewHolder = new ProgramHeaderViewHolder(view);
        view.setTag(programHeaderViewHolder);
        // The inflated root itself is cast to TextView, and the holder casts it to
        // CheckedTextView, so the header layout's root must be that view.
        themeUtils.applyMarkerHeaderTextColor((TextView) view, theme);
      } else {
        programHeaderViewHolder = (ProgramHeaderViewHolder) view.getTag();
      }
      // isExpanded drives the header's checked mark.
      programHeaderViewHolder.bind(getGroup(groupPosition), groupPosition, isExpanded);
      return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
      LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
      MarkerItemViewHolder markerItemViewHolder;
      if (view == null) {
        view = inflater.inflate(R.layout.interactive_player_marker_item, viewGroup, false);
        markerItemViewHolder = new MarkerItemViewHolder(view, fspMedia);
        view.setTag(markerItemViewHolder);
        themeUtils.applyMarkerTimeTextColor(markerItemViewHolder.tvMarkerTime, theme);
        themeUtils.applyMarkerItemTextColor(markerItemViewHolder.tvMarkerCaption, theme);
      } else {
        markerItemViewHolder = (MarkerItemViewHolder) view.getTag();
      }
      // Rows are never marked as selected; MarkerItemViewHolder ignores the flag.
      markerItemViewHolder.bind(getChild(groupPosition, childPosition), childPosition, false);
      return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
      return true;
    }


  }

  /**
   * Binds a group header: the program name is the text, and the checked state follows the
   * isExpanded value passed in.
   */
  private static class ProgramHeaderViewHolder extends ListingViewHolder<Program> {

    private CheckedTextView tvCaption;

    public ProgramHeaderViewHolder(View itemView) {
      super(itemView);
      this.tvCaption = (CheckedTextView) itemView;
    }

    @Override
    public void bind(Program model, int position, boolean isSelectedItem) {
      tvCaption.setText(model.getName());
      tvCaption.setChecked(isSelectedItem);
    }

  }

  /**
   * Non-static so the click handler can read the fragment's loginInfo for analytics.
   */
  private class MarkerItemViewHolder extends ListingViewHolder<Program.Marker> {
    private TextView tvMarkerTime;
    private TextView tvMarkerCaption;
    private ImageView ivMarkerIcon;
    private MediaImageLoader imgLoader;
    private FspMedia fspMedia;

    public MarkerItemViewHolder(View itemView, FspMedia fspMedia) {
      super(itemView);
      this.fspMedia = fspMedia;
      this.tvMarkerTime = (TextView) itemView.findViewById(R.id.tv_marker_time);
      this.ivMarkerIcon = (ImageView) itemView.findViewById(R.id.iv_marker_icon);
      this.tvMarkerCaption = (TextView) itemView.findViewById(R.id.tv_marker_caption);
      this.imgLoader = MediaImageLoaderFactory.getImageLoader(itemView.getContext());
    }

    @Override
    public void bind(final Program.Marker data, int position, boolean isSelectedItem) {
      tvMarkerTime.setText(getFormartedMatchTime(data));
      tvMarkerCaption.setText(data.getCaption());
      final Program.MarkerType markerType = data.getMarkerType();
      // With no marker type, no image is loaded and the ImageView keeps whatever a recycled row
      // showed before.
      if (markerType != null)
        imgLoader.displayImage(markerType.getIcon(), ivMarkerIcon);
      // The listener is replaced on every bind, so a recycled row always acts on its current
      // marker.
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // The seek time is the video time minus the type's playback offset, e.g. 125 − 5 posts
          // 120; with no type, 125 is posted unchanged.
          EventBus.getDefault().post(new ProgramMarkerClicked(data.getVideoTime() - (markerType != null ? markerType.getPlaybackOffset() : 0)));
          FspApp.getFspAnalytics().sendEvent(fspMedia.getMediaScreenName(), "Video Enhanced", "Select Marker", "PbP Overlay", new EventParamsBuilder().loginInfo(loginInfo).media(fspMedia).build());
        }
      });
    }

    /**
     * Prefers the marker's match time; when that is null or empty, the video time is taken as
     * seconds and converted to milliseconds, e.g. 90 becomes 90000, before formatting.
     */
    private String getFormartedMatchTime(Program.Marker marker) {
      String time = marker.getMatchTime();
      if (TextUtils.isEmpty(time)) {
        time = PresentationUtils.createDurationString(marker.getVideoTime() * 1000);
      }
      return time;
    }

  }

}
