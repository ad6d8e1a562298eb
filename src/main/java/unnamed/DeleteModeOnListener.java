/*
 * Click listener that puts UserWoppsFragment's adapter into delete mode and swaps the fragment's
 * imageView out for its textView.
 */
package unnamed;

import android.view.View;

class DeleteModeOnListener implements View.OnClickListener {

    /**
     * The fragment's adapter, imageView and textView are read at click time, so they must be set
     * by then.
     */
    final UserWoppsFragment fragment;

    DeleteModeOnListener(UserWoppsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    	// Enters delete mode and shows the text view, which DeleteModeOffListener uses to exit.
    	fragment.adapter.setDeleteMode(true);
    	fragment.textView.setVisibility(View.VISIBLE);
        fragment.imageView.setVisibility(View.GONE);
    }
}
