/*
 * Contract for the section-list child view presenter: view injection, teardown, and loading the
 * sections under a given id.
 */
package com.valroto.android.fsp.presentation.presenter;

import com.valroto.android.fsp.presentation.view.MainView;
import com.valroto.android.fsp.presentation.view.SectionListView;

public interface SectionListPresenter extends ChildViewPresenter<SectionListView, MainView> {
    void setView(SectionListView view);

    void onDestroy();

    void loadSectionList(String sectionId);
}
