package unnamed;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final TimelineCallback2 callback;

    DismissDialogListener(TimelineCallback2 callback) {
        this.callback = callback;
    }

    /**
     * Does nothing; the AlertDialog closes itself when the button is pressed.
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        
    }

}
