/*
 * Base presenter for section-details child views. On enter it sets the main view's title bar: a
 * menu button for top-level pages, otherwise a back button with the sliding menu disabled. On exit
 * it re-enables the sliding menu for non-top-level pages. loadAlertTopics fetches subscribed
 * topics and, on success, asks the view to prepare its listing for the held section. Callbacks go
 * through listDataCallbacks, which onDestroy detaches.
 */
package com.valroto.android.fsp.presentation.presenter;

import android.content.res.Resources;

import com.valroto.android.fsp.domain.interactor.AlertUsecase;
import com.valroto.android.fsp.domain.interactor.FspDataCallback;
import com.valroto.android.fsp.domain.interactor.FspDetachableDataCallback;
import com.valroto.android.fsp.domain.interactor.FspUsecase;
import com.valroto.android.fsp.domain.model.AlertTopicModel;
import com.valroto.android.fsp.domain.util.FspDataCallbackList;
import com.valroto.android.fsp.presentation.model.Section;
import com.valroto.android.fsp.presentation.view.MainView;
import com.valroto.android.fsp.presentation.view.SectionDetailsView;
import com.valroto.android.fsp.presentation.view.customviews.FspTitleBar;

import java.util.List;

public abstract class SectionDetailsPresenter extends BaseChildViewPresenter<SectionDetailsView, MainView> implements ChildViewPresenter<SectionDetailsView, MainView> {

    protected FspUsecase fspUsecase;
    protected FspDataCallbackList listDataCallbacks = new FspDataCallbackList();

    private AlertUsecase alertUsecase;

    /**
     * Chooses between menu-button and back-button title bar behaviour; fixed at construction.
     */
    private boolean isTopLevelPage;
    private String pageTitle;
    protected Section section;

    protected Resources resources;

    public SectionDetailsPresenter(FspUsecase fspUsecase, AlertUsecase alertUsecase, String pageTitle, boolean isTopLevelPage, Resources resources) {
        this.fspUsecase = fspUsecase;
        this.alertUsecase = alertUsecase;
        this.pageTitle = pageTitle;
        this.isTopLevelPage = isTopLevelPage;
        this.resources = resources;
    }

    /**
     * Subclasses load the details asynchronously; the int parameter is passed through unchanged.
     */
    public abstract void loadSectionDetails(int count);

    @Override
    public void onChildViewEnter() {
        FspTitleBar titleBar = mainView.getTitleBar();
        titleBar.showTitle(pageTitle);

        if (isTopLevelPage) {
            titleBar.showLeftMenuButton();
        } else {
            titleBar.showLeftBackButton();
            // Paired with onChildViewExit, which re-enables the menu under the same condition, so
            // every disable is undone on leaving.
            mainView.enableSlidingMenu(false);
        }
        titleBar.hideRightItem();
    }

    @Override
    public void onChildViewExit() {
        if (!isTopLevelPage) {
            mainView.enableSlidingMenu(true);
        }
    }

    /**
     * The returned topic list is not read; a successful call just triggers prepareListingView.
     * That reads section when the result arrives, so setSection must be called before then. On
     * error the view shows the exception instead.
     */
    public void loadAlertTopics() {
        view.showLoading(true);
        alertUsecase.getSubscribedTopics(listDataCallbacks.add(new FspDetachableDataCallback<>(new FspDataCallback<List<AlertTopicModel>>() {
            @Override
            public void onDataLoaded(List<AlertTopicModel> alertTopicModels, Exception e) {
                if (e == null) {
                    view.prepareListingView(section);
                    view.showLoading(false);
                } else {
                    view.displayError(e);
                }
            }
        })));
    }

    public void setSection(Section section) {
        this.section = section;
    }

    @Override
    public void onDestroy() {
        listDataCallbacks.detach();
    }
}
