/*
 * Dialog fragment that shows one message in a custom layout. newInstance puts the text in the
 * arguments bundle. onCreateDialog inflates the layout, reads the text back from the arguments,
 * sets it on the text view and attaches MessageDialogCancelListener to the OK view.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import me.soltarix.R;

public class MessageDialogFragment extends DialogFragment
{

    public MessageDialogFragment()
    {
    }

    public static MessageDialogFragment newInstance(String message)
    {
        // Use newInstance; the public constructor is for recreation, which restores the arguments
        // that hold the message.
        MessageDialogFragment dialog = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putString("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        // The parent is null because AlertDialog.Builder places the view itself through setView.
        contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_message, null);
        builder.setView(contentView);
        TextView okBtn = (TextView)contentView.findViewById(R.id.dialog_message_ok);
        TextView messageView = (TextView)contentView.findViewById(R.id.dialog_message_text);
        // Reading the text from the arguments each time means a recreated dialog still shows it.
        message = getArguments().getString("message");
        messageView.setText(message);
        okBtn.setOnClickListener(new MessageDialogCancelListener(this));
        return builder.create();
    }

    /**
     * Copy of the message argument, refreshed every time the dialog is built.
     */
    private String message;
    private View contentView;
}
