/*
 * Click handler for a MessageDialogFragment button that cancels the fragment's dialog. The
 * fragment must be showing as a dialog, because getDialog() is used without a null check.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

class MessageDialogCancelListener implements OnClickListener {

    final MessageDialogFragment fragment;

    MessageDialogCancelListener(MessageDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        // cancel() rather than dismiss(), so any cancel listener on the dialog also runs.
        fragment.getDialog().cancel();
    }

}
