/*
 * Dialog that shows a title and a message from a ShuttingDownConfig, plus an optional action
 * button. The button appears only when the config's action is enabled. When pressed, it closes the
 * dialog and, through the callback, either opens the action's Android link in an external browser
 * or lets live content go on as usual.
 */
package com.valroto.android.fsp.presentation.fragment;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.data.model.ShuttingDownConfig;

public class ShutdownLiveContentDialog extends Dialog {

    private ShutdownLiveContentDialogCallback callback;

    private ShuttingDownConfig config;

    public ShutdownLiveContentDialog(Context context, ShuttingDownConfig config, final ShutdownLiveContentDialogCallback callback) {
        super(context, R.style.ShutdownLiveDialog);
        this.config = config;
        this.callback = callback;
        initLayout();
    }

    private void initLayout() {
        // Back or a touch outside can close the dialog without using the callback, so neither
        // callback method runs in that case.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        setContentView(R.layout.dialog_shutdown_live_content);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvMessage = (TextView) findViewById(R.id.tv_message);
        TextView tvSubmitButton = (TextView) findViewById(R.id.tv_submit_button);



        tvTitle.setText(config.title);
        tvMessage.setText(config.message);
        if (config.action.enabled) {
            tvSubmitButton.setVisibility(View.VISIBLE);
            tvSubmitButton.setText(config.action.title);
            tvSubmitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSubmitClicked();
                }
            });
        } else {
            // GONE, so the hidden button takes no room in the layout.
            tvSubmitButton.setVisibility(View.GONE);
        }
    }

    private void onSubmitClicked() {
        // Closed first, so the dialog is gone before the callback opens a browser or goes on with
        // the content.
        dismiss();
        String url = config.action.androidLink;

        // A null or empty link, e.g. "", makes the live content go on as usual instead of opening
        // a browser.
        boolean shouldOpenExternalWebBrowser = url != null && !url.isEmpty();
        if (shouldOpenExternalWebBrowser) {
            callback.openExternalWebBrowser(url);
        } else {
            callback.proceedLiveContentNormally();
        }
    }

    public interface ShutdownLiveContentDialogCallback {
        void proceedLiveContentNormally();
        void openExternalWebBrowser(String url);
    }
}
