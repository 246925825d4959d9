/*
 * Hosts a SharingOptionsListView inside a PopupWindow with fixed width and height taken from
 * resources, handing the presenter to the inflated list so option clicks reach it.
 */
package com.valroto.android.fsp.presentation.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.widget.PopupWindow;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.presenter.SharingViewPresenter;

public class SharingOptionsPopup extends PopupWindow implements SharingView {

    public SharingOptionsPopup(final Context context, final SharingViewPresenter presenter) {
        super(context);
        SharingOptionsListView view = (SharingOptionsListView) LayoutInflater.from(context).inflate(
                R.layout.sharing_options_popup,
                null
        );
        view.setPresenter(presenter);
        setContentView(view);

        setWidth(context.getResources().getDimensionPixelSize(R.dimen.sharing_popup_width));
        setHeight(context.getResources().getDimensionPixelSize(R.dimen.sharing_popup_height));

        // An empty BitmapDrawable background, together with outside-touchable, lets a touch
        // outside the popup dismiss it on older platform versions.
        setBackgroundDrawable(new BitmapDrawable((Resources) null, (Bitmap) null));
        setOutsideTouchable(true);
    }

    @Override
    public void dismiss() {
        // Returns early when the popup is not showing, so repeated calls are harmless.
        if (!isShowing()) {
            return;
        }

        super.dismiss();
    }
}
