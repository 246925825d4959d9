/*
 * Home page version of PageContentFragment. It supplies a HomePagePresenterImpl built over the
 * pages service for the selected edition plus the teams service, marks the home entry in the side
 * menu and hides subcategories. It posts HomeContentLoadingFinished on the default EventBus both
 * when all categories load and when an error is shown, so loading ends with that event on success
 * or failure. It also jumps to a featured subpage on request, and its loading-indicator methods do
 * nothing.
 */
package com.valroto.android.fsp.presentation.fragment;

import android.content.res.Resources;
import android.os.Bundle;

import com.valroto.android.fsp.FspApp;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.data.api.ServiceFactory;
import com.valroto.android.fsp.data.datastore.FspCloudDataStore;
import com.valroto.android.fsp.domain.interactor.FspUsecaseImpl;
import com.valroto.android.fsp.presentation.event.AllCategoriesLoadedEvent;
import com.valroto.android.fsp.presentation.event.EventForwardFeaturedSubpage;
import com.valroto.android.fsp.presentation.event.HomeContentLoadingFinished;
import com.valroto.android.fsp.presentation.event.UpdateActivatedSideMenuItem;
import com.valroto.android.fsp.presentation.model.SideMenuItem;
import com.valroto.android.fsp.presentation.presenter.HomePagePresenterImpl;
import com.valroto.android.fsp.presentation.presenter.PageContentPresenter;
import com.valroto.android.fsp.util.P;
import com.garderio.media.common.concurrent.AndroidMainThreadExecutor;

import de.greenrobot.event.EventBus;

import java.util.concurrent.Executors;

public class HomePageFragment extends PageContentFragment {

    public static PageContentFragment instantiate(Resources resources) {
        PageContentFragment fragment = new HomePageFragment();

        Bundle args = new Bundle();
        // FspPageFragment uses this resource title as the screen name for analytics.
        args.putString(KEY_PAGE_NAME, resources.getString(R.string.fsp_title_home));

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected PageContentPresenter createPageContentPresenter(){
        ServiceFactory serviceFactory = FspApp.getServiceFactory();

        // build page service based on selected edition
        String edition = P.getSelectedEdition().getCode().toLowerCase();

        FspCloudDataStore fspRepository = new FspCloudDataStore.Builder()
                .setPagesService(serviceFactory.getPagesService(edition))
                .setOptaTeamsService(serviceFactory.getOptaTeamsService())
                .build();

        FspUsecaseImpl usecase = new FspUsecaseImpl(
                Executors.newCachedThreadPool(),
                new AndroidMainThreadExecutor(),
                fspRepository
        );

        // A new use case, repository and presenter are built on every call.
        return new HomePagePresenterImpl(usecase, getResources());
    }

    @Override
    protected UpdateActivatedSideMenuItem createUpdateSideMenuEvent() {
        // Marks side menu entry 1, tagged with the home tag string, as the active item.
        SideMenuItem item = new SideMenuItem<>(1, getString(R.string.side_menu_item_tag_home));
        return new UpdateActivatedSideMenuItem(item);
    }

    @Override
    public void onEvent(AllCategoriesLoadedEvent event) {
        // The base handling of the loaded categories runs before the finished signal is posted.
        super.onEvent(event);

        EventBus.getDefault().post(new HomeContentLoadingFinished());
    }

    public void onEvent(EventForwardFeaturedSubpage event) {
        final String subPageId = event.getSubPageId();

        // View.post runs the jump later on the UI thread instead of inside the event callback.
        rootPullRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                jumpToSubPage(subPageId);
            }
        });
    }

    @Override
    public void displayError(Exception e){
        // The error path also posts the finished event, so listeners hear about the end of loading
        // after a failure too.
        super.displayError(e);

        EventBus.getDefault().post(new HomeContentLoadingFinished());
    }

    @Override
    protected boolean shouldShowSubCategory() {
        // The home page never shows subcategories.
        return false;
    }

    @Override
    public void showLoading(boolean isLoading) {

    }

    @Override
    public void showOverlayLoading(boolean isLoading) {

    }

}
