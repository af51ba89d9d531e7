/*
 * Supplies an AlertDialog builder whose create reads a DialogParams object filled in beforehand to
 * decide how the list is shown.
 */
package app.smartspace;

import android.content.Context;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

/**
 * Dialogs that offer the user a choice, such as an app from a list.
 */
public final class AppPicker {

    public static class DialogBuilder extends AlertDialog.Builder {
        public final DialogParams params = new DialogParams();

        public DialogBuilder(Context context) {
            super(context);
        }

        @Override
        public AlertDialog create() {
            // Without an adapter, create builds a plain AlertDialog from whatever else was set.
            if (params.adapter == null) {
                return super.create();
            }
            // With autoDismiss the platform's own list is used, and the dialog closes after an
            // item is clicked.
            if (params.autoDismiss) {
                setAdapter(params.adapter, params.onClickListener);
                return super.create();
            }
            // Otherwise a ListView is set as the custom view, so clicks leave the dialog open; the
            // click listener is attached after super.create() because it must pass that dialog to
            // onClickListener.
            ListView list = new ListView(getContext());
            list.setAdapter(params.adapter);
            setView(list);
            AlertDialog dialog = super.create();
            list.setOnItemClickListener((parent, view, position, id) ->
                    params.onClickListener.onClick(dialog, position));
            return dialog;
        }
    }
}
