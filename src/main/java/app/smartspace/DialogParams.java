package app.smartspace;

import android.content.DialogInterface;
import android.widget.ListAdapter;

/**
 * The list an AppPicker dialog shows and what a tap on a row does.
 */
public class DialogParams {
    public ListAdapter adapter;
    public DialogInterface.OnClickListener onClickListener;
    /**
     * Whether a tap on a row also closes the dialog.
     */
    public boolean autoDismiss = true;
}
