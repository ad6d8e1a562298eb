/*
 * A dialog button listener whose click does nothing; the dialog's own button handling still closes
 * it.
 */
package unnamed;

import android.content.DialogInterface;

import me.soltarix.WoppActivity;

public class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final WoppActivity activity;

    public EmptyDialogClickListener(WoppActivity woppActivity) {
        activity = woppActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
