/*
 * A RecyclerView that shows one media item's details through a DetailsAdapter, whose items come
 * from a DefinitionGenerator. The view forces its adapter to be a DetailsAdapter, keeps the
 * generator both in a field and on the adapter, and falls back to BasicDefinitionGenerator when
 * details are displayed with none set. The nested Builder sets a layout manager and a generator
 * before handing the view out.
 */
package com.garderio.media.detailswidget.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.detailswidget.view.template.basic.BasicDefinitionGenerator;
import com.garderio.media.widget.util.DefinitionGenerator;
import com.garderio.media.widget.util.FlexibleRecyclerAdapter;

public class DetailsViewImpl extends RecyclerView implements DetailsView {

    private DefinitionGenerator<Media> definitionGenerator;

    public DetailsViewImpl(Context context) {
        this(context, null);
    }

    public DetailsViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initView runs once per instance.
     */
    public DetailsViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Starts with a null generator; setDefinitionGenerator or displayMediaDetails fills it in
        // later.
        setAdapter(new DetailsAdapter(null));
    }

    @Override
    public void displayMediaDetails(Media media) {
        // Checks the field, so a null generator passed by Builder.create is swapped for
        // BasicDefinitionGenerator on the first display.
        if (definitionGenerator == null) {
            this.setDefinitionGenerator(new BasicDefinitionGenerator());
        }
        ((DetailsAdapter) getAdapter()).setData(media);
    }

    @Override
    public void displayError(Exception e) {

    }

    public void setDefinitionGenerator(DefinitionGenerator<Media> generator) {
        this.definitionGenerator = generator;
        Adapter adapter = this.getAdapter();
        if (adapter != null && adapter instanceof DetailsAdapter) {
            ((DetailsAdapter)adapter).setGenerator(generator);
        }

    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A null adapter also fails instanceof, so setAdapter(null) throws too; this keeps the
        // cast in displayMediaDetails valid.
        if (!(adapter instanceof DetailsAdapter)) {
            throw new IllegalArgumentException("Must provide an instance of DetailsAdapter");
        }

        super.setAdapter(adapter);
    }

    public static class Builder {
        Context context;
        LayoutManager layoutManager;
        private DefinitionGenerator<Media> generator;

        public Builder(Context context) {
            this.context = context;

            // Default manager, so create() works even if setLayoutManager is never called.
            layoutManager = new LinearLayoutManager(context);
        }

        public Builder setLayoutManager(LayoutManager layoutManager) {
            this.layoutManager = layoutManager;

            return this;
        }

        public Builder setDefinitionGenerator(DefinitionGenerator<Media> generator) {
            this.generator = generator;

            return this;
        }

        public DetailsViewImpl create() {
            DetailsViewImpl view = new DetailsViewImpl(context);

            view.setLayoutManager(layoutManager);
            // May pass null; the view then installs BasicDefinitionGenerator on its first
            // displayMediaDetails call.
            view.setDefinitionGenerator(generator);

            return view;
        }
    }

    public static class DetailsAdapter extends FlexibleRecyclerAdapter<Media>
    {
        public DetailsAdapter(DefinitionGenerator<Media> generator) {
            super(generator);
        }
    }
}
