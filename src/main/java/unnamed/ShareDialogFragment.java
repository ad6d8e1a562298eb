package unnamed;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import me.soltarix.R;
import me.soltarix.WoppDetailActivity;
import me.soltarix.dao.dto.Wopp;

@SuppressLint({"ValidFragment"})
public class ShareDialogFragment extends DialogFragment {
    final WoppDetailActivity activity;
    final Wopp wopp;

    // The system re-creates a shown dialog through this constructor (rotation, restore). The
    // activity and wopp live in fields, not in fragment arguments, so onCreate closes that dialog.
    public ShareDialogFragment() {
        this(null, null);
    }

    public ShareDialogFragment(WoppDetailActivity woppDetailActivity, Wopp wopp) {
        activity = woppDetailActivity;
        this.wopp = wopp;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (wopp == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Order matters because the listener gets the position: 0 is Facebook, 1 is Twitter and 2
        // is copy link.
        CharSequence[] items = {"Facebook", "Twitter", getString(R.string.copy_link_option)};
        builder.setTitle(getString(R.string.share_dialog_title)).setItems(items, new EventOptionsListener(this));
        return builder.create();
    }
}
