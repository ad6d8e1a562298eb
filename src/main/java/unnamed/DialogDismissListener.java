/*
 * Leaves the screen once a dialog is dismissed, by sending a back press to the activity that hosts
 * the task's fragment.
 */
package unnamed;

import android.content.DialogInterface;

import me.soltarix.WoppActivity;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final EventWoppsTask owner;

    DialogDismissListener(EventWoppsTask eventWoppsTask) { owner = eventWoppsTask; }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ((WoppActivity)owner.owner.getActivity()).onBackPressed();
    }
}
