package unnamed;

import android.view.View;

/**
 * Hides the player's preview view once playback has started.
 */
class HidePlayButtonTask implements Runnable {
	final PlayButtonClickListener owner;

	HidePlayButtonTask(PlayButtonClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.player.preview.setVisibility(View.INVISIBLE);
	}
}
