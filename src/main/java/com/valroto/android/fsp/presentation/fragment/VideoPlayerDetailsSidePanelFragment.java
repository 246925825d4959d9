/*
 * Shows a side panel that starts with a list of panel titles and, when one is tapped, slides in
 * the matching child panel. It reads its arguments in initData, and initPanelFragmentList then
 * builds two parallel lists: child fragments and their titles. The titles go to the list fragment,
 * and the tapped position is used to index the child list. Between onStart and onStop it receives
 * OnSelectVideoToPlay events through EventBus. A sticky copy of that event is also read when the
 * view is created, and the media it carries sets the screen name used for analytics.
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

import com.valroto.android.fsp.FspApp;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.analytics.EventParamsBuilder;
import com.valroto.android.fsp.analytics.FspAnalytics;
import com.valroto.android.fsp.manager.AppLanguageManager;
import com.valroto.android.fsp.presentation.event.OnSelectVideoToPlay;
import com.valroto.android.fsp.presentation.fragment.creator.MarkerListFragmentCreator;
import com.valroto.android.fsp.presentation.fragment.creator.MatchSingleStatsFragmentCreator;
import com.valroto.android.fsp.presentation.fragment.creator.RelatedVideosFragmentCreator;
import com.valroto.android.fsp.presentation.fragment.creator.VideoDetailsFragmentCreator;
import com.valroto.android.fsp.presentation.model.FootballFixture;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.model.ProgramMarker;
import com.valroto.android.fsp.presentation.presenter.VideoPlayerDetailsViewPresenterImpl;
import com.valroto.android.fsp.presentation.util.VideoPlayerDetailsThemeUtils;
import com.valroto.android.fsp.util.P;
import com.garderio.media.authkit.fox.models.LoggedInUserInfo;
import com.garderio.media.common.presentation.model.Media;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerDetailsSidePanelFragment extends Fragment implements
    VideoPlayerDetailsPanelListFragment.EventListener {
  /**
   * Panel type codes are passed to each child fragment and read back from its arguments under
   * "ARG_TYPE" to pick marker-list behaviour and analytics labels.
   */
  private static final int TYPE_DETAILS = 1;
  private static final int TYPE_RELATED = 2;
  private static final int TYPE_TEAM_STATS = 3;
  private static final int TYPE_PLAYER_STATS = 4;
  private static final int TYPE_PLAY_BY_PLAY = 5;

  /**
   * Bundle keys written by instantiate and read back in initData and initPanelFragmentList.
   */
  private static final String ARG_MEDIA = "ARG_MEDIA";
  private static final String ARG_FIXTURE = "ARG_FIXTURE";
  private static final String ARG_RELATED_MEDIAS = "ARG_RELATED_MEDIAS";
  private static final String ARG_PROGRAM_MARKER = "ARG_PROGRAM_MARKER";

  /**
   * In initPanelFragmentList, theme 2 maps to the stats skin "light", theme 1 to "dark", and any
   * other value to a null skin.
   */
  private static final String ARG_THEME = "ARG_THEME";

  /**
   * Every value is stored in the arguments Bundle so the fragment can be rebuilt from it. That is
   * why relatedMedias is an ArrayList: it must be Serializable.
   */
  public static VideoPlayerDetailsSidePanelFragment instantiate(int theme, FspMedia media, FootballFixture fixture, ProgramMarker programMarker, ArrayList<Media> relatedMedias) {
    VideoPlayerDetailsSidePanelFragment fragment = new VideoPlayerDetailsSidePanelFragment();
    Bundle args = new Bundle();
    args.putSerializable(ARG_MEDIA, media);
    args.putSerializable(ARG_FIXTURE, fixture);
    args.putSerializable(ARG_PROGRAM_MARKER, programMarker);
    args.putSerializable(ARG_RELATED_MEDIAS, relatedMedias);
    args.putInt(ARG_THEME, theme);
    fragment.setArguments(args);
    return fragment;
  }

  private FspMedia mainMedia;
  /**
   * Stays null until an OnSelectVideoToPlay event for the same mainMedia arrives. It is used only
   * to choose the analytics screen name.
   */
  @Nullable
  private FspMedia currentPlayingMedia;
  private FootballFixture fixture;
  /**
   * Derived from fixture in initData. When it is null, both stats URLs are null too.
   */
  private String baseStatsUrl;
  private ArrayList<Media> relatedMedias;
  private LoggedInUserInfo loginInfo;
  private EventListener parentEventListener;
  private VideoPlayerDetailsThemeUtils themeUtils;
  /**
   * Parallel lists: index i in listPanelFragments belongs to title i in listPanelFragmentTitles,
   * and to list position i.
   */
  private List<Fragment> listPanelFragments;
  private ArrayList<String> listPanelFragmentTitles;
  private VideoPlayerDetailsPanelListFragment fragPanelList;
  private AppLanguageManager appLanguageManager;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Must be set before onCreateView, because initPanelFragmentList calls
    // appLanguageManager.getText.
    appLanguageManager = FspApp.getInstance().getAppLanguageManager();
  }

  @Override
  public void onStart() {
    super.onStart();

    // Registered only while started, so onEventMainThread, which EventBus finds by method name,
    // receives events only between onStart and onStop.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    EventBus.getDefault().unregister(this);

    super.onStop();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Runs on every view creation, so the child fragments and title lists are rebuilt each time.
    initData();

    View view = initView(inflater, container, savedInstanceState);
    // After recreation, the child FragmentManager restores whichever panel was showing. Adding the
    // list again only when the container is empty avoids stacking a second copy.
    if (getChildFragmentManager().findFragmentById(R.id.fl_fragment_container) == null) {
      showItemFragment(fragPanelList);
    }

    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // onViewCreated runs before onStart registers with EventBus, so a selection posted earlier is
    // picked up here from the sticky event.
    OnSelectVideoToPlay sticky = EventBus.getDefault().getStickyEvent(OnSelectVideoToPlay.class);
    if (sticky != null) {
      onEventMainThread(sticky);
    }
  }

  private View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_interactive_overlay_panel, container, false);
    return view;
  }

  private void initData() {
    Bundle args = getArguments();
    // mainMedia is later used in onEventMainThread and logOverlayPanelEvents without a null check,
    // so ARG_MEDIA must be non-null.
    mainMedia = (FspMedia) args.getSerializable(ARG_MEDIA);
    fixture = (FootballFixture) args.getSerializable(ARG_FIXTURE);
    baseStatsUrl = VideoPlayerDetailsViewPresenterImpl.createStatsBaseUrl(fixture);
    relatedMedias = (ArrayList<Media>) args.getSerializable(ARG_RELATED_MEDIAS);
    loginInfo = P.getLoggedInUserInfo();

    // The parent listener is optional; without it, opening the play-by-play panel simply notifies
    // no one.
    Fragment parent = getParentFragment();
    if (parent instanceof EventListener) {
      parentEventListener = (EventListener) parent;
    }

    themeUtils = new VideoPlayerDetailsThemeUtils();
    // Runs last, because building the panels needs mainMedia, fixture, relatedMedias and
    // themeUtils to be set already.
    initPanelFragmentList((ProgramMarker) args.getSerializable(ARG_PROGRAM_MARKER));
  }

  /**
   * Adds to both lists together so their indexes stay aligned.
   */
  private void addPanelFragment(Fragment fragment, String title) {
    listPanelFragments.add(fragment);
    listPanelFragmentTitles.add(title);
  }

  /**
   * Example: a base of "B?id=7" with "team" and "dark" gives "B?id=7&view=team&skin=dark". A null
   * skinType is joined as the text "null" by string concatenation.
   */
  private String createStatsUrl(String viewType, String skinType) {
    if (baseStatsUrl == null) {
      return null;
    } else {
      return baseStatsUrl + "&view=" + viewType + "&skin=" + skinType;
    }
  }

  /**
   * The panel order is: play-by-play if there is a marker, then team and player stats if there is
   * a fixture, then related videos, then details. With no marker and no fixture, related is at
   * position 0 and details at 1.
   */
  public void initPanelFragmentList(ProgramMarker programMarker) {
    listPanelFragments = new ArrayList<>();
    listPanelFragmentTitles = new ArrayList<>();

    Bundle args = getArguments();
    int theme = args.getInt(ARG_THEME);

    String playByPlayTitle = getString(R.string.interactive_player_marker_list_title);
    if (programMarker != null) {
      addPanelFragment(VideoPlayerDetailsSidePanelChildFragment.instantiate(playByPlayTitle, TYPE_PLAY_BY_PLAY, theme, new MarkerListFragmentCreator(programMarker, mainMedia, theme)), playByPlayTitle);
    }

    if (fixture != null) {
      String skinType = null;
      if (theme == 2) {
        skinType = "light";
      } else if (theme == 1) {
        skinType = "dark";
      }

      String teamStatsTitle = getString(R.string.interactive_player_team_stats);
      String teamStatsUrl = createStatsUrl("team", skinType);
      addPanelFragment(VideoPlayerDetailsSidePanelChildFragment.instantiate(teamStatsTitle, TYPE_TEAM_STATS, theme,
              new MatchSingleStatsFragmentCreator(teamStatsUrl, true)), teamStatsTitle);

      String playerStatsTitle = getString(R.string.interactive_player_player_stats);
      String playerStatsUrl = createStatsUrl("player", skinType);
      addPanelFragment(VideoPlayerDetailsSidePanelChildFragment.instantiate(playerStatsTitle, TYPE_PLAYER_STATS, theme,
              new MatchSingleStatsFragmentCreator(playerStatsUrl, true)), playerStatsTitle);
    }

    // The related and details titles go through appLanguageManager.getText with a key from
    // resources. The other titles come straight from getString.
    String relatedVideoTitle = appLanguageManager.getText(getString(R.string.lockey_detail_related_videos));
    addPanelFragment(VideoPlayerDetailsSidePanelChildFragment.instantiate(relatedVideoTitle, TYPE_RELATED, theme,
            new RelatedVideosFragmentCreator(theme, mainMedia, relatedMedias)), relatedVideoTitle);

    String detailsTitle = appLanguageManager.getText(getString(R.string.lockey_detail_details));
    int mediaTitleSize = themeUtils.getVideoDetailsMediaTitleSize(getResources(), true);
    addPanelFragment(VideoPlayerDetailsSidePanelChildFragment.instantiate(detailsTitle, TYPE_DETAILS, theme,
            new VideoDetailsFragmentCreator(mainMedia, theme, getResources().getDimensionPixelSize(R.dimen.fsp_vertical_list_item_padd), mediaTitleSize)), detailsTitle);


    // The list fragment gets the titles in the same order as listPanelFragments, so the position
    // it reports back indexes the matching child panel.
    fragPanelList = VideoPlayerDetailsPanelListFragment.instantiate(theme, listPanelFragmentTitles);
  }


  /**
   * Replace plus addToBackStack lets Back return to the previous panel. The four animations are
   * enter, exit, pop-enter and pop-exit.
   */
  private void showItemFragment(Fragment fragment) {
    FragmentManager childFragmentManager = getChildFragmentManager();
    FragmentTransaction transaction = childFragmentManager.beginTransaction();
    transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    transaction.replace(R.id.fl_fragment_container, fragment);
    transaction.addToBackStack(null);
    transaction.commit();
  }

  @Override
  public void onPanelItemClick(int position) {
    // position must lie in 0..size-1 of listPanelFragments, or get throws.
    Fragment fragment = listPanelFragments.get(position);
    showItemFragment(fragment);

    // Relies on each child fragment's arguments holding its type under "ARG_TYPE".
    if (TYPE_PLAY_BY_PLAY == fragment.getArguments().getInt("ARG_TYPE")) {
      //Show marker list
      if (parentEventListener != null) {
        parentEventListener.onShowMarkerList();
      }
    }

    logOverlayPanelEvents(fragment);
  }

  /**
   * A type outside the five constants leaves category and action null; the event is still sent
   * with those nulls.
   */
  private void logOverlayPanelEvents(Fragment fragment) {
    int type = fragment.getArguments().getInt("ARG_TYPE");
    String category = null;
    String action = null;
    if (TYPE_DETAILS == type) {
      category = "Video";
      action = "Details";
    } else if (TYPE_RELATED == type) {
      category = "Video";
      action = "Related Videos";
    } else if (TYPE_TEAM_STATS == type) {
      category = "Video Enhanced";
      action = "Team Stats";
    } else if (TYPE_PLAYER_STATS == type) {
      category = "Video Enhanced";
      action = "Player Stats";
    } else if (TYPE_PLAY_BY_PLAY == type) {
      category = "Video Enhanced";
      action = "Play By Play";
    }

    FspAnalytics analytics = FspApp.getFspAnalytics();
    // Prefers the media currently playing, and falls back to mainMedia when no selection event has
    // matched yet.
    String screenName = currentPlayingMedia == null ? mainMedia.getMediaScreenName() : currentPlayingMedia.getMediaScreenName();
    analytics.sendEvent(screenName, category, "Select Overlay", action,
            new EventParamsBuilder()
                    .loginInfo(loginInfo)
                    .media(mainMedia)
                    .build());
  }

  /**
   * Called by EventBus on the main thread and directly from onViewCreated. Events for a different
   * main media are ignored.
   */
  public void onEventMainThread(OnSelectVideoToPlay event) {
    if (!mainMedia.equals(event.getMainMedia())) return;
    currentPlayingMedia = event.getCurrentPlayingMedia();
  }

  /**
   * Implemented by the parent fragment to hear when the play-by-play marker list is opened.
   */
  public interface EventListener {
    void onShowMarkerList();
  }
}
