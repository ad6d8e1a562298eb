/*
 * Opens the soft keyboard for textBook when posted after CommentFocusClickListener moves focus
 * there.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
    final CommentFocusClickListener parent;

    ShowKeyboardRunnable(CommentFocusClickListener commentFocusClickListener) {
        parent = commentFocusClickListener;
    }

    @Override
    public void run() {
        ((InputMethodManager) parent.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(parent.activity.textBook, 0);
    }
}
