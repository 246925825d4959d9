/*
 * Builds an alert that asks the user to update the app, with its title, message and button text
 * localized through the AppLanguageManager. The dialog cannot be dismissed by back or by an
 * outside touch. Its single positive button opens, with an ACTION_VIEW intent, the value stored
 * under a setting key, and it leaves the dialog open.
 */
package com.valroto.android.fsp.presentation.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.valroto.android.fsp.FspApp;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.manager.AppLanguageManager;
import com.valroto.android.fsp.util.P;

public class ForceUpdateDialog extends AlertDialog {
    private final String pkgName;

    public ForceUpdateDialog(Context context) {
        super(context);

        AppLanguageManager appLanguageManager = FspApp.getInstance().getAppLanguageManager();

        // With both settings off, neither the back key nor a tap outside the dialog closes it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        pkgName = context.getPackageName();

        // The string resources act as keys that appLanguageManager.getText resolves to the
        // displayed text.
        setTitle(appLanguageManager.getText(context.getString(R.string.lockey_dialog_force_update)));
        setMessage(appLanguageManager.getText(context.getString(R.string.lockey_message_force_update)));
        // The button is created with no listener; its handler is attached in onShow.
        setButton(BUTTON_POSITIVE,
                appLanguageManager.getText(context.getString(R.string.lockey_action_update_app)), (OnClickListener) null);


        // the click listener is set after showing so that the dialog stays open
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The positive button exists only once the dialog has been shown, which is why it
                // is fetched here.
                Button button = getButton(BUTTON_POSITIVE);

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The target is read from settings on each click, so a changed setting
                        // takes effect without rebuilding the dialog.
                        intent.setData(Uri.parse(P.getSettingValue("PREF_SETTING_PLAYSTORE_LINK")));
                        v.getContext().startActivity(intent);
                    }
                });
            }
        });
    }
}
