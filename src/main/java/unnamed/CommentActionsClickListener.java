/*
 * Handles a tap in the comment action list. Index 0 copies the comment text to the system
 * clipboard, and index 1 passes the comment to the detail activity's performAction.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import me.soltarix.WoppDetailActivity;

class CommentActionsClickListener implements DialogInterface.OnClickListener {

    final CommentActionsDialog dialog;

    CommentActionsClickListener(CommentActionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        switch (i) {
            case 0:
                ((ClipboardManager) this.dialog.owner.activity.getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText("Copied Text", this.dialog.action.text));
                break;
            // Index 1 exists only when the dialog added its second entry, which happens only for
            // the wopp owner or the comment's owner.
            case 1:
                ((WoppDetailActivity) this.dialog.owner.activity).performAction(this.dialog.action);
                break;
        }
    }
}
