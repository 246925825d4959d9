/*
 * Sport page presenter whose only added behaviour is setting up the shared title bar when its
 * child view is entered.
 */
package com.valroto.android.fsp.presentation.presenter;

import android.content.res.Resources;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.data.model.PageEntity;
import com.valroto.android.fsp.domain.interactor.FspUsecase;
import com.valroto.android.fsp.presentation.view.customviews.FspTitleBar;

public class SportPagePresenterImpl extends PageContentPresenterImpl {

    public SportPagePresenterImpl(FspUsecase fspUsecase, PageEntity page, Resources resources) {
        super(fspUsecase, page, resources);
    }

    @Override
    public void onChildViewEnter() {
        // Shows the page name as the title and the left menu button, hides the right item, and
        // applies the navbar background.
        FspTitleBar titleBar = mainView.getTitleBar();
        titleBar.showTitle(pageInfo.getName());
        titleBar.hideRightItem();
        titleBar.showLeftMenuButton();
        titleBar.setBackgroundResource(R.drawable.bg_navbar);
    }

}
