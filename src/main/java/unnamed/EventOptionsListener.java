/*
 * Handles a choice in a ShareDialogFragment's share dialog by the index of the picked option.
 * Index 0 shares the wopp through FacebookShareManager, 1 through the Twitter app and 2 through
 * the system share chooser; any other index does nothing.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import me.soltarix.R;

class EventOptionsListener implements DialogInterface.OnClickListener {
	final ShareDialogFragment owner;

    EventOptionsListener(ShareDialogFragment dialogFragment) {
		owner = dialogFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch(which) {
		case 0:
			new FacebookShareManager(owner.activity).shareEvent(owner.wopp);
			break;
		case 1:
			new TwitterManager(owner.activity).shareViaTwitterApp(owner.wopp);
			break;
		case 2:
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
		    shareIntent.setType("text/plain");
		    // The shared text is the share_dialog_text string followed directly by the event name,
		    // a blank line and the wopp's share URL.
		    shareIntent.putExtra(Intent.EXTRA_TEXT, owner.getString(R.string.share_dialog_text)+owner.wopp.event.name+"\n\n"+owner.wopp.shareUrl);
		    owner.startActivity(Intent.createChooser(shareIntent, "Send..."));
			break;
		}
	}
}
