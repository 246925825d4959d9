/*
 * A title bar that places controls in the left, center or right slot of TitleBar, each tagged with
 * an int command id. The layout for each control comes from a two-element array indexed by type,
 * which is read from XML: 0 for activity screens and 1 for dialogs. Titles can be shown literally
 * or looked up through AppLanguageManager. The last title shown is kept for getTitle, and showLogo
 * clears it.
 */
package com.valroto.android.fsp.presentation.view.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.valroto.android.fsp.FspApp;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.manager.AppLanguageManager;

public class FspTitleBar extends TitleBar {

    /**
     * Id for items that trigger no command, such as the title and the logo.
     */
    public static final int CMD_UNSPECIFIED = -1;
    public static final int CMD_MENU = 0;
    public static final int CMD_CHANNELS = 1;
    public static final int CMD_BACK = 2;
    public static final int CMD_OPTIONS = 3;
    public static final int CMD_SHARE = 4;
    public static final int CMD_COMMENT = 6;
    public static final int CMD_SAVE = 7;
    public static final int CMD_CANCEL = 8;
    public static final int CMD_DIALOG_BACK = 9;
    public static final int CMD_ALERTS_SETUP = 10;

    /**
     * These are indexes into the two-element layout arrays below.
     */
    private static final int TYPE_ACTIVITY = 0;
    private static final int TYPE_DIALOG = 1;

    /**
     * Both entries use the same layout, so the menu button looks the same in activities and
     * dialogs.
     */
    public static final int[] menuBtnLayouts = {R.layout.title_bar_sidemenu_icon, R.layout.title_bar_sidemenu_icon};
    public static final int[] backBtnLayouts = {R.layout.title_bar_back_button, R.layout.dialog_title_bar_left_back_btn};
    public static final int[] textBtnLayouts = {R.layout.item_title_bar_right_item, R.layout.dialog_title_bar_right_text_btn};
    public static final int[] titleLayouts = {R.layout.title_bar_center_title, R.layout.dialog_title_bar_center_title};

    private AppLanguageManager appLanguageManager;

    /**
     * Stays at activity when the one-argument constructor is used, since it reads no attributes.
     */
    private int type = TYPE_ACTIVITY;
    private String title;

    public FspTitleBar(Context context) {
        super(context);

        appLanguageManager = FspApp.getInstance().getAppLanguageManager();
    }

    public FspTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        appLanguageManager = FspApp.getInstance().getAppLanguageManager();
        readAttrs(attrs);
    }

    public FspTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        appLanguageManager = FspApp.getInstance().getAppLanguageManager();
        readAttrs(attrs);
    }

    private void readAttrs(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FspTitleBar);
        // The value must be 0 or 1, because it indexes the two-element layout arrays.
        type = a.getInt(0, TYPE_ACTIVITY);
        a.recycle();
    }

    public void showLeftBackButton() {
        showLeftBackButton(CMD_BACK);
    }

    public void showLeftBackButton(int commandId) {
        replaceItemView(backBtnLayouts[type], Gravity.LEFT, commandId);
    }

    public void showLeftMenuButton() {
        showItemView(menuBtnLayouts[type], R.id.iv_title_bar_menu, Gravity.LEFT, CMD_MENU);
    }

    public void showLogo(){
        showItemView(R.layout.item_title_bar_logo, R.id.iv_title_logo, Gravity.CENTER, CMD_UNSPECIFIED);
        // A logo takes the center slot, so there is no title to report.
        this.title = null;
    }

    /**
     * This method will look for value of string id in locale file to display.
     */
    public void showLocalizedTitle(int titleStringId) {
        // The string resource holds a lookup key, not the text that is shown.
        String key = getResources().getString(titleStringId);
        showTitle(appLanguageManager.getText(key));
    }

    public void showTitle(String titleString) {
        // The cast requires tv_title_text in the chosen layout to be a TextView.
        TextView textView = (TextView) showItemView(titleLayouts[type], R.id.tv_title_text, Gravity.CENTER, CMD_UNSPECIFIED);
        textView.setText(titleString);
        this.title = titleString;
    }

    public String getTitle() {
        return title;
    }

    public void showLeftText(String leftText, int commandId) {
        // Left and right text buttons share a layout and differ only in gravity.
        TextView rightItem = (TextView) showItemView(textBtnLayouts[type], R.id.iv_title_text, Gravity.LEFT, commandId);
        rightItem.setText(leftText);
    }

    public void showRightText(String rightText, int commandId) {
        TextView rightItem = (TextView) showItemView(textBtnLayouts[type], R.id.iv_title_text, Gravity.RIGHT, commandId);
        rightItem.setText(rightText);
    }

    public void hideRightItem() {
        hideItemView(Gravity.RIGHT);
    }

    public void hideLeftItem() {
        hideItemView(Gravity.LEFT);
    }
}
