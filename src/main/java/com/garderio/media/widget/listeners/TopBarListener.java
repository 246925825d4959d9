/*
 * Callbacks for the player top bar's back and info icon clicks.
 */
package com.garderio.media.widget.listeners;

import android.view.View;

public interface TopBarListener {
    void onBackClicked(View v);
    void onInfoIconClicked(View v);
}
