package unnamed;

import android.view.View;

class SearchShowListener implements View.OnClickListener {

    final UserWoppsFragment fragment;

    SearchShowListener(UserWoppsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    	// Enters delete mode and shows the text view, which SearchHideListener uses to exit.
    	fragment.adapter.setDeleteMode(true);
    	fragment.textView.setVisibility(View.VISIBLE);
        fragment.imageView.setVisibility(View.GONE);
    }
}
