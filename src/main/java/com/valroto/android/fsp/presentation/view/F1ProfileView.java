/*
 * Contract for a child view that shows a profile picture, name, biography and property rows.
 */
package com.valroto.android.fsp.presentation.view;

import java.util.List;
import java.util.Map;

public interface F1ProfileView extends ChildView {
    void displayData(String pictureUrl, String name, String biogrpahy, List<Map.Entry<String, String>> properties, String feedName);
}
