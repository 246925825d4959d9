/*
 * A text view whose text is resolved through AppLanguageManager from a key. The key can come from
 * XML or be set later as a string or a resource. Construction fetches the manager from the
 * application context, then applies the XML key if there is one.
 */
package com.valroto.android.fsp.presentation.view.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.valroto.android.fsp.FspApp;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.manager.AppLanguageManager;
import com.garderio.media.common.view.TypefaceTextView;

public class LocalizedTextView extends TypefaceTextView {

    private AppLanguageManager appLanguageManager;

    /**
     * Every constructor sets appLanguageManager, which setLocalizedKey needs for a
     * non-empty key.
     */
    public LocalizedTextView(Context context) {
        super(context);
        initLocalizedText(null);
    }

    public LocalizedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLocalizedText(attrs);
    }

    public LocalizedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLocalizedText(attrs);
    }

    private void initLocalizedText(AttributeSet attrs) {
        // The cast requires the application context to be an FspApp.
        appLanguageManager = ((FspApp) getContext().getApplicationContext()).getAppLanguageManager();

        if (attrs == null) {
            return;
        }

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LocalizedTextView);
        // Index 0 is the styleable's first attribute. A missing attribute gives null, which
        // setLocalizedKey ignores.
        String key = a.getString(0);
        a.recycle();

        setLocalizedKey(key);
    }

    public void setLocalizedKey(int localizedStringKeyResId) {
        // The resource holds the key, and the shown text comes from the lookup.
        setLocalizedKey(getResources().getString(localizedStringKeyResId));
    }

    public void setLocalizedKey(String localizedStringKey) {
        // A null or empty key leaves the current text unchanged rather than clearing it.
        if (TextUtils.isEmpty(localizedStringKey)) {
            return;
        }

        setText(appLanguageManager.getText(localizedStringKey));
    }
}
