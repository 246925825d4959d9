/*
 * Presenter for the home page that sets up the shared title bar when the page is entered: logo
 * shown, right item hidden, left menu button shown and the navbar background applied.
 */
package com.valroto.android.fsp.presentation.presenter;

import android.content.res.Resources;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.domain.interactor.FspUsecase;
import com.valroto.android.fsp.presentation.view.customviews.FspTitleBar;

public class HomePagePresenterImpl extends PageContentPresenterImpl {

    public HomePagePresenterImpl(FspUsecase menuUsecase, Resources resources) {
        // The second argument to the base presenter is passed as null for the home page.
        super(menuUsecase, null, resources);
    }

    @Override
    public void onChildViewEnter() {
        // mainView belongs to the base presenter and must already be set when the child view is
        // entered.
        FspTitleBar fspTitleBar = mainView.getTitleBar();
        fspTitleBar.showLogo();
        fspTitleBar.hideRightItem();
        fspTitleBar.showLeftMenuButton();
        fspTitleBar.setBackgroundResource(R.drawable.bg_navbar);
    }
}
