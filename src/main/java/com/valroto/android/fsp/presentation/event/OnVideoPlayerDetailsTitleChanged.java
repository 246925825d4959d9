/*
 * Carries one indicator string, set at construction with no null check.
 */
package com.valroto.android.fsp.presentation.event;

public class OnVideoPlayerDetailsTitleChanged {
    private String indicator;

    public OnVideoPlayerDetailsTitleChanged(String indicator) {
        this.indicator = indicator;
    }

    public String getIndicator() {
        return indicator;
    }
}
