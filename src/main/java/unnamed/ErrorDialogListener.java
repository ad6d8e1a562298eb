/*
 * Click handler for the error dialog's button that does nothing itself; the alert dialog closes on
 * its own after the click.
 */
package unnamed;

import android.content.DialogInterface;

class ErrorDialogListener implements DialogInterface.OnClickListener {
    final PublicEventsTask owner;

    ErrorDialogListener(PublicEventsTask owner) { this.owner = owner; }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // no action
    }
}
