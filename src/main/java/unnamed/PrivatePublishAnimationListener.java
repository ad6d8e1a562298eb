package unnamed;

import android.view.View;
import android.view.animation.Animation;

import me.soltarix.PrivatePublishActivity;

/**
 * Completes the slide started by PrivatePublishSlideClickListener. When the form's upward
 * translation ends, it empties the list container, adds the member list's root view to the search
 * container and makes that container visible. Start and repeat do nothing.
 */
class PrivatePublishAnimationListener implements Animation.AnimationListener {
	final PrivatePublishSlideClickListener outer;
	
	PrivatePublishAnimationListener(PrivatePublishSlideClickListener listener) {
		outer = listener;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// The activity is reached through the click listener's package-visible activity field, so
		// both classes must stay in this package.
		PrivatePublishActivity.getListContainer(outer.activity).removeAllViews();
		PrivatePublishActivity.getSearchContainer(outer.activity).addView(PrivatePublishActivity.getMemberList(outer.activity).getRootView());
		PrivatePublishActivity.getSearchContainer(outer.activity).setVisibility(View.VISIBLE);		
	}
	@Override
	public void onAnimationStart(Animation animation) {}
	@Override
	public void onAnimationRepeat(Animation animation) {}
}
