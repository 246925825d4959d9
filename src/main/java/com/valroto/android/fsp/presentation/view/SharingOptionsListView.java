/*
 * Shows a vertical list of four share targets with an optional cancel label, acting as a
 * dismissable sheet. initViews runs once after inflation. It wires dismiss to both the whole view
 * and the cancel label, creates the adapter and binds the fixed option list. An item click reads
 * the position from the clicked view's tag and passes that option's sharing type to the presenter.
 * Until setPresenter is called, clicks do nothing. Showing and hiding is pure visibility: show
 * sets VISIBLE, dismiss sets GONE.
 */
package com.valroto.android.fsp.presentation.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.adapter.SharingOptionsAdapter;
import com.valroto.android.fsp.presentation.presenter.SharingViewPresenter;
import com.valroto.android.fsp.presentation.view.util.SimpleDividerItemDec;

import java.util.Arrays;
import java.util.List;

public class SharingOptionsListView extends FrameLayout implements SharingView{

    private TextView tvCancel;
    private RecyclerView rvSharingOpts;
    private SharingOptionsAdapter optionsAdapter;
    private SharingViewPresenter presenter;
    /**
     * Fixed-size list from Arrays.asList. onItemClicked always indexes this list, even when bind
     * is later called with other items.
     */
    private List<SharingOptionsAdapter.OptionItem> itemList;

    public SharingOptionsListView(Context context) {
        super(context);
    }

    public SharingOptionsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SharingOptionsListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SharingOptionsListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    protected void initViews(){
        // A click on the view itself, outside any option, dismisses it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        // The cancel label is optional, so a layout without it still works.
        if (tvCancel != null) {
            tvCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        rvSharingOpts = (RecyclerView) findViewById(R.id.rv_sharing_options);
        rvSharingOpts.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with null options and shares onItemClicked. The real options arrive
        // through bind below.
        optionsAdapter = new SharingOptionsAdapter(null, onItemClicked);
        rvSharingOpts.setAdapter(optionsAdapter);

        rvSharingOpts.addItemDecoration(new SimpleDividerItemDec(
                getResources().getDrawable(R.drawable.fsp_vertical_thin_gray_divider), 1, 0
        ));

        // Each entry holds an icon, a label and a sharing type. That type is what presenter.share
        // later receives.
        itemList = Arrays.asList(
                new SharingOptionsAdapter.OptionItem(R.drawable.ic_facebook, getResources().getString(R.string.sharing_facebook),
                        0),
                new SharingOptionsAdapter.OptionItem(R.drawable.ic_twitter, getResources().getString(R.string.sharing_twitter),
                        1),
                new SharingOptionsAdapter.OptionItem(R.drawable.ic_mail, getResources().getString(R.string.sharing_mail),
                        2),
                new SharingOptionsAdapter.OptionItem(R.drawable.ic_copy, getResources().getString(R.string.sharing_copy_link),
                        3)
        );

        bind(itemList);
    }

    /**
     * Replaces the adapter's options and refreshes the whole list.
     */
    public void bind(List<SharingOptionsAdapter.OptionItem> items){
        optionsAdapter.setOptions(items);
        optionsAdapter.notifyDataSetChanged();
    }

    private View.OnClickListener onItemClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag must be an Integer position, since a null tag throws on unboxing. Tag 1, for
            // example, shares with the type of the second entry in itemList.
            int position = (int) v.getTag();
            if(presenter != null){
                presenter.share(itemList.get(position).getSharingType());
            }
        }
    };

    public void show(){
        setVisibility(View.VISIBLE);
    }

    public void setPresenter(final SharingViewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void dismiss() {
        // Already hidden, nothing to do.
        if (!isShowing()) {
            return;
        }
        setVisibility(View.GONE);
    }

    @Override
    public boolean isShowing() {
        // Counts INVISIBLE as showing too; only GONE means hidden.
        return getVisibility() != View.GONE;
    }
}
