/*
 * An AlertDialog whose Builder creates one dialog up front and writes each setting straight into
 * it, so every setter acts on the same instance that show returns. Titles, messages and button
 * labels are string resources resolved through the dialog's own Context. The negative button's
 * selected state is the one setting held back in a field until show.
 */
package com.ixdetro.picasso.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The app's alert dialog, set up through its Builder.
 */
public class CustomAlertDialog extends AlertDialog {

    public CustomAlertDialog(Context context) {
        super(context);
    }

    public static class Builder {

        /**
         * Each Builder owns exactly this one dialog; nothing is copied when it is shown.
         */
        private final CustomAlertDialog dialog;
        private View view;
        private boolean negativeButtonSelected;

        public Builder(Context context) {
            dialog = new CustomAlertDialog(context);
        }

        public Builder setTitle(int resId) {
            dialog.setTitle(resId);
            return this;
        }

        public Builder setMessage(int resId) {
            dialog.setMessage(dialog.getContext().getText(resId));
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            // The view is also kept in a field, so callers can reach it later through getView.
            dialog.setView(view);
            return this;
        }

        /**
         * The view given to setView, or null.
         */
        public View getView() {
            return view;
        }

        public Builder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_POSITIVE, dialog.getContext().getText(resId), listener);
            return this;
        }

        public Builder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, dialog.getContext().getText(resId), listener);
            return this;
        }

        /**
         * The negative button shows selected once the dialog is up.
         */
        public Builder setNegativeButtonSelected(boolean selected) {
            negativeButtonSelected = selected;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        public Builder setCancelWithTouchOutside(boolean cancel) {
            dialog.setCanceledOnTouchOutside(cancel);
            return this;
        }

        /**
         * Since the Builder holds a single dialog, calling show again reshows and returns that
         * same instance.
         */
        public CustomAlertDialog show() {
            dialog.show();
            if (negativeButtonSelected) {
                // getButton gives null until show has created the dialog's buttons, so this step
                // must come after dialog.show().
                dialog.getButton(BUTTON_NEGATIVE).setSelected(true);
            }
            return dialog;
        }
    }
}
