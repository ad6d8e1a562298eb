/*
 * Opens member search on PrivatePublishActivity. The first click records the given view's height
 * as the slide distance, hides the next button with the fab_hide animation and slides the form up
 * by that height. When the slide ends, PrivatePublishAnimationListener shows the search container.
 * Clicks while search is marked open do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import me.soltarix.PrivatePublishActivity;
import me.soltarix.R;

public class PrivatePublishSlideClickListener implements View.OnClickListener {
	final PrivatePublishActivity activity;
	private final View view;
	
	public PrivatePublishSlideClickListener(PrivatePublishActivity activity, View tv) {
		this.activity = activity;
		view = tv;
	}
	
	@Override
	public void onClick(View v) {
		if(!PrivatePublishActivity.isSearchOpen(activity)) {
			// The flag is set before any animation starts, so a second click during the 500 ms
			// slide is ignored.
			PrivatePublishActivity.setSearchOpen(activity, true);
			PrivatePublishActivity.setSlideDistance(activity, view.getHeight()); 
			
			Animation hidefabAnim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.fab_hide);
			activity.nextButton.startAnimation(hidefabAnim);
			activity.nextButton.setVisibility(View.INVISIBLE);
			
			// For a view 300 px tall, the form moves from y 0 to -300. setFillAfter keeps it at
			// -300 after the animation ends instead of snapping back.
			TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -1 *view.getHeight());
			anim.setDuration(500);
			anim.setFillAfter(true);
			anim.setAnimationListener(new PrivatePublishAnimationListener(this));
			PrivatePublishActivity.getFormView(activity).startAnimation(anim);
		}
	}
}
