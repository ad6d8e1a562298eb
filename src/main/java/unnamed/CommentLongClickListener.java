/*
 * On a long press of a row, opens the comment action dialog for the item at this listener's fixed
 * position in the adapter's list.
 */
package unnamed;

import me.soltarix.R;

import android.support.v4.app.DialogFragment;
import android.view.View;

class CommentLongClickListener implements View.OnLongClickListener {

    final WoppActionAdapter owner;
    private final int position;

    CommentLongClickListener(WoppActionAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        DialogFragment dialog = new CommentActionsDialog(owner, owner.items.get(position));
        dialog.show(owner.activity.getSupportFragmentManager(), owner.activity.getString(R.string.commentActionDialog));
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
