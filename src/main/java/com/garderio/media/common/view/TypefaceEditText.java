/*
 * Gives an EditText a typeface loaded from the assets fonts folder, named by the fontPath
 * attribute or passed to setFont. A static LRU cache of twelve entries, shared by all instances of
 * this class, holds the loaded typefaces so each name is read from assets only once while it stays
 * cached.
 */
package com.garderio.media.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.LruCache;
import android.widget.EditText;

import com.garderio.media.common.R;

public class TypefaceEditText extends EditText {

    /**
     * The key is the raw font name, and "a.ttf" resolves to the asset fonts/a.ttf; the oldest
     * unused entry is evicted past twelve.
     */
    private static LruCache<String, Typeface> sTypefaceCache;

    static {
        sTypefaceCache = new LruCache<>(12);
    }


    public TypefaceEditText(Context context) {
        // No attributes are read here, so the font is set only by a later setFont call.
        super(context);
    }


    public TypefaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttrs(context, attrs);
    }


    public TypefaceEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttrs(context, attrs);
    }


    private void initFromAttrs(Context context, AttributeSet attrs) {
        TypedArray attributesArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TypefaceTextView, 0, 0);
        String fontName = attributesArray.getString(R.styleable.TypefaceTextView_fontPath);
        setFont(fontName);
        attributesArray.recycle();
    }


    public void setFont(String fontName) {
        // The layout editor and null or empty names are skipped, keeping whatever typeface is
        // already set.
        if (!isInEditMode() && !TextUtils.isEmpty(fontName)) {
            Typeface typeface = sTypefaceCache.get(fontName);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(getContext().getApplicationContext().getAssets(), String.format("fonts/%s", fontName));
                setTypeface(typeface);
                sTypefaceCache.put(fontName, typeface);
            } else {
                setTypeface(typeface);
            }
        }
    }

}
