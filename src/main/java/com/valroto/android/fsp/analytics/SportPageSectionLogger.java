/*
 * Reports analytics for a paged section listing. Once startLogging attaches to the listing view's
 * main pager, each page selection sends a screen view named after the page and section, plus a
 * swipe event whose direction comes from comparing the new position with the previous one. Until
 * the first media is fetched, it also subscribes to the default EventBus so that media can be
 * attached to swipe events. stopLogging removes the listener and clears the pager, page name and
 * adapter.
 */
package com.valroto.android.fsp.analytics;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.antonyt.infiniteviewpager.InfinitePagerAdapter;
import com.antonyt.infiniteviewpager.InfiniteViewPager;
import com.valroto.android.fsp.FspApp;
import com.valroto.android.fsp.presentation.adapter.PagerListingPagerAdapter;
import com.valroto.android.fsp.presentation.event.FirstMediaFetchedEvent;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.view.listing.PagerListingView;
import com.garderio.media.authkit.fox.models.LoggedInUserInfo;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.Map;

@SuppressWarnings("unused")
public final class SportPageSectionLogger {
	/**
	 * Attached to every screen view and swipe event; set once by the constructor.
	 */
	private LoggedInUserInfo loginInfo;
	private PagerListingPagerAdapter pagerListingAdapter;
	/**
	 * Position of the previously selected page, compared with each new one to pick the swipe
	 * direction; seeded in startLogging.
	 */
	private int lastPos;
	private ViewPager viewPager;
	private String pageName;
	/**
	 * Null until onEvent receives the first fetched media, so swipe events sent before then are
	 * built with a null media.
	 */
	private FspMedia firstMedia;

	public SportPageSectionLogger(LoggedInUserInfo loginInfo) {
		this.loginInfo = loginInfo;
	}

	private ViewPager.OnPageChangeListener gaPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			logScreenViewForSection(position);
			logSectionSwipingEvent(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	private void logScreenViewForSection(int position) {
		if (position < 0 || null == pagerListingAdapter || 0 == pagerListingAdapter.getCount()) {
			return;
		}

		// An infinite pager reports positions past the adapter size, so the position is wrapped;
		// e.g. with 4 sections, position 9 maps to section 1.
		position = position % pagerListingAdapter.getCount();

		String sectionName = pagerListingAdapter.getDataEntryAt(position % pagerListingAdapter.getCount()).getKey().getName();

		FspApp.getFspAnalytics().sendScreenView(pageName + " - " + sectionName,
				new EventParamsBuilder().loginInfo(loginInfo).build());
	}

	public void startLogging(PagerListingView pagerListingView, String pageName) {
		if (pagerListingView == null) {
			return;
		}

		ViewPager mainPager = pagerListingView.getMainPager();
		if (mainPager == null) {
			return;
		}

		viewPager = mainPager;
		this.pageName = pageName;

		// The listener only reports later selections, so the page already showing is logged
		// directly a few lines below.
		viewPager.addOnPageChangeListener(gaPageChangeListener);

		PagerAdapter adapter = viewPager.getAdapter();
		// An infinite pager wraps the real adapter, so it is unwrapped to reach the section
		// entries; in both branches the adapter must be a PagerListingPagerAdapter or the cast
		// throws.
		if (adapter instanceof InfinitePagerAdapter) {
			pagerListingAdapter = (PagerListingPagerAdapter) ((InfinitePagerAdapter) adapter).getAdapter();
		} else {
			pagerListingAdapter = (PagerListingPagerAdapter) adapter;
		}

		logScreenViewForSection(viewPager.getCurrentItem());
		if (viewPager instanceof InfiniteViewPager) {
			lastPos = ((InfiniteViewPager) viewPager).getRealCurrentItem();
		} else {
			lastPos = viewPager.getCurrentItem();
		}

		// Lets onEvent receive the first fetched media; onEvent unregisters after one event.
		EventBus.getDefault().register(this);
	}

	public void stopLogging() {
		// Unregistering comes before the null check, so the subscription ends even when no pager
		// is attached.
		EventBus.getDefault().unregister(this);
		if (viewPager == null) {
			return;
		}
		viewPager.removeOnPageChangeListener(gaPageChangeListener);
		viewPager = null;
		pageName = null;
		pagerListingAdapter = null;
	}

	private void logSectionSwipingEvent(int position) {
		if (viewPager == null || position < 0 || null == pagerListingAdapter || 0 == pagerListingAdapter.getCount()) {
			return;
		}

		Map<String, String> properties = new EventParamsBuilder()
				.loginInfo(loginInfo)
				.media(firstMedia,
						Arrays.asList("Primary Category")).build();

		// Moving to a higher position logs "Left" and to a lower one "Right"; reselecting the same
		// position sends nothing but still updates lastPos.
		if (lastPos < position) {
			FspApp.getFspAnalytics().sendEvent(pageName,
					"Section",
					"Scroll",
					"Left",
					properties);
		} else if (lastPos > position) {
			FspApp.getFspAnalytics().sendEvent(pageName,
					"Section",
					"Scroll",
					"Right",
					properties);
		}
		lastPos = position;
	}

	/**
	 * Invoked through the EventBus registration; keeps the media and unregisters, so only the
	 * first fetched media is used for swipe events.
	 */
	public void onEvent(FirstMediaFetchedEvent event) {
		firstMedia = (FspMedia) event.getMedia();
		EventBus.getDefault().unregister(this);
	}
}
