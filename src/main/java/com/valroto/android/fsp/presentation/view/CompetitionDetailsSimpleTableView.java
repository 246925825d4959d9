/*
 * Inflates a layout holding a sliding tab strip and a ViewPager into this RelativeLayout and keeps
 * references to both. Every constructor runs init, so the children exist whether the view is
 * created from code or from XML. bindData has an empty body, so no tabs or pages are attached
 * here.
 */
package com.valroto.android.fsp.presentation.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.valroto.android.fsp.R;
import com.google.samples.apps.iosched.ui.widget.SlidingTabLayout;

public class CompetitionDetailsSimpleTableView extends RelativeLayout {
    private SlidingTabLayout tabsSliding;
    private ViewPager pagerSimpleTable;
    public CompetitionDetailsSimpleTableView(Context context) {
        super(context);
        init();
    }

    public CompetitionDetailsSimpleTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CompetitionDetailsSimpleTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CompetitionDetailsSimpleTableView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }
    /**
     * The layout is inflated with this view as its root, so its views become children of this
     * RelativeLayout before findViewById looks them up.
     */
    private void init(){
        View.inflate(getContext(), R.layout.competition_details_simple_table_layout, this);
        tabsSliding = (SlidingTabLayout)findViewById(R.id.tabs_sliding_simple_table);
        pagerSimpleTable = (ViewPager)findViewById(R.id.pager_simple_table);
    }

    public void bindData(){

    }
}
