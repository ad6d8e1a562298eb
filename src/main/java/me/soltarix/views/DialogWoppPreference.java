/*
 * Dialog preference that passes its dialog button clicks on. onClick first lets DialogPreference
 * handle the pressed button, then gives the same dialog and button to the listener set through
 * setOnDialogClickListener, if there is one.
 */
package me.soltarix.views;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;

/**
 * A confirmation preference whose button clicks also go to a listener set in code. Title, message
 * and button texts come from the XML attributes.
 */
public class DialogWoppPreference extends DialogPreference {
    /**
     * Optional; while it is null, clicks get only the default handling.
     */
    private DialogInterface.OnClickListener onDialogClickListener;

    public DialogWoppPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDialogClickListener(DialogInterface.OnClickListener listener) {
        onDialogClickListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The super call comes first, so the preference has handled the button before the listener
        // sees it.
        super.onClick(dialog, which);
        if (onDialogClickListener != null) {
            onDialogClickListener.onClick(dialog, which);
        }
    }
}
