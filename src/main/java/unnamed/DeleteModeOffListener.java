/*
 * Click listener that takes UserWoppsFragment out of delete mode and shows the fragment's
 * imageView again in place of its textView.
 */
package unnamed;

import android.view.View;

class DeleteModeOffListener implements View.OnClickListener {

    /**
     * The fragment's adapter, imageView and textView are read at click time, so they must be set
     * by then.
     */
    final UserWoppsFragment fragment;

    DeleteModeOffListener(UserWoppsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    	// Leaves delete mode and swaps the views back, undoing DeleteModeOnListener.
    	fragment.adapter.setDeleteMode(false);
    	fragment.imageView.setVisibility(View.VISIBLE);
    	fragment.textView.setVisibility(View.GONE);
    }
}
