/*
 * Abstract base for small dialogs: subclasses only supply a layout resource, which onCreateView
 * inflates, and onViewCreated then configures the dialog window. The window setup runs after the
 * view exists, so it applies to every subclass dialog.
 */
package com.fenvalix.hawk;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseDialogFragment extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getDialogLayout(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setDialog();
    }

    private void setDialog() {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().setCanceledOnTouchOutside(true);
        // Fixed 600 by 800 pixel window with a transparent background, so the inflated layout
        // supplies the visible frame; the soft keyboard starts hidden.
        getDialog().getWindow().setLayout(600, 800);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Any key press closes the dialog
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                getDialog().dismiss();
                return false;
            }
        });
    }

    /**
     * Layout resource id inflated without attaching to the container.
     */
    protected abstract int getDialogLayout();
}
