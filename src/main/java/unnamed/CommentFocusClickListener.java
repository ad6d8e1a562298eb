/*
 * Moves the detail screen to the comment input: it flips the panels, focuses textBook and opens
 * the soft keyboard after a delay.
 */
package unnamed;

import android.view.View;

import me.soltarix.WoppDetailActivity;

public class CommentFocusClickListener implements View.OnClickListener {
    final WoppDetailActivity activity;

    public CommentFocusClickListener(WoppDetailActivity woppDetailActivity) {
        activity = woppDetailActivity;
    }

    @Override
    public void onClick(View v) {
        // The flipped flag is set before the flip, and PostActionApiTask clears it after a post
        // succeeds.
        WoppDetailActivity.setFlipped(activity, true);
        WoppDetailActivity.flipPanels(activity, WoppDetailActivity.getDetailsPanel(activity), WoppDetailActivity.getMediaPanel(activity));
        activity.textBook.requestFocus();
        // The keyboard is requested 400 ms after the focus request, through ShowKeyboardRunnable
        // on the view's queue.
        activity.textBook.postDelayed(new ShowKeyboardRunnable(this), 400);
    }
}
