/*
 * Single-method callback, so a lambda can serve as the category header tap handler.
 */
package com.garderio.media.listingwidget.view.listeners;

import com.garderio.media.common.presentation.model.Category;

/**
 * Receives a tap on a category header.
 */
public interface CategoryClickListener {
    void onClick(Category category);
}
