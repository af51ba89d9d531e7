/*
 * Holds the context and the texts that BiometricDialog reads when it builds the prompt; the texts
 * are set directly on the fields.
 */
package app.smartspace;

import android.content.Context;

/**
 * The texts of a BiometricDialog.
 */
public class BiometricDialogBuilder {

    public final Context context;
    public CharSequence title;
    public CharSequence subtitle;
    public CharSequence negativeButtonText;

    public BiometricDialogBuilder(Context context) {
        this.context = context;
    }
}
