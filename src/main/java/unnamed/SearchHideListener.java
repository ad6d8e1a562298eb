package unnamed;

import android.view.View;

class SearchHideListener implements View.OnClickListener {

    final UserWoppsFragment fragment;

    SearchHideListener(UserWoppsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    	// Leaves delete mode and swaps the views back, undoing SearchShowListener.
    	fragment.adapter.setDeleteMode(false);
    	fragment.imageView.setVisibility(View.VISIBLE);
    	fragment.textView.setVisibility(View.GONE);
    }
}
