/*
 * Hides the soft keyboard, using the media panel's window token, when posted after a post action
 * answered 204.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import me.soltarix.WoppDetailActivity;

/**
 * PostActionApiTask posts it 500 ms after a 204 reply, and it reaches the activity through
 * parent.parent.
 */
class HideKeyboardDelayedRunnable implements Runnable {
    final PostActionApiTask parent;

    HideKeyboardDelayedRunnable(PostActionApiTask postActionApiTask) {
        parent = postActionApiTask;
    }

    @Override
    public void run() {
        ((InputMethodManager) parent.parent.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(WoppDetailActivity.getMediaPanel(parent.parent.activity).getWindowToken(), 0);
    }
}
