/*
 * Dialog button listener that keeps a reference to the TimelinePageCallback given at construction.
 */
package unnamed;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final TimelinePageCallback callback;

    DismissDialogListener(TimelinePageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        
    }

}
