package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import me.soltarix.WoppDetailActivity;
import me.soltarix.dao.dto.WoppAction;
import me.soltarix.dao.dto.WoppUser;

public class CommentActionsDialog extends DialogFragment {

    final WoppActionAdapter owner;
    final WoppAction action;

    // The system re-creates a shown dialog through this constructor (rotation, restore). The
    // comment is not kept, so onCreate closes that dialog.
    public CommentActionsDialog() {
        this(null, null);
    }

    public CommentActionsDialog(WoppActionAdapter owner, WoppAction action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (action == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        List<CharSequence> items = new ArrayList<>();
        // This casts the adapter's activity to WoppDetailActivity, so the dialog only works when
        // shown from that activity.
        WoppUser woppOwner = ((WoppDetailActivity) this.owner.activity).getCurrentWopp().owner;

        // Copy is always index 0 and Delete, when present, is index 1. CommentActionsClickListener
        // depends on this order. Delete is offered only when the current user owns the wopp or the
        // comment.
        items.add("Copy");
        if (WoppApi.isCurrentUser(woppOwner) || WoppApi.isCurrentUser(action.owner)) {
            items.add("Delete");
        }
        // Set the dialog title
        builder.setTitle("Edit comment")
                .setItems(items.toArray(new CharSequence[]{}), new CommentActionsClickListener(this));

        // Create the AlertDialog object and return it
        return builder.create();
    }
}
