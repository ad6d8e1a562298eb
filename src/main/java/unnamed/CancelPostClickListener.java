/*
 * Marks its PostActionApiTask as cancelled when the progress dialog's cancel button is pressed.
 */
package unnamed;

import android.content.DialogInterface;

class CancelPostClickListener implements DialogInterface.OnClickListener {
    final PostActionApiTask parent;

    CancelPostClickListener(PostActionApiTask postActionApiTask) {
        parent = postActionApiTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Once set, handleResult ignores the request's result.
        parent.cancelled = true;
    }
}
