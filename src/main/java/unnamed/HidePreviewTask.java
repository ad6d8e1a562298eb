/*
 * Runnable that reaches the player through its PlayButtonClickListener owner and makes the preview
 * INVISIBLE, so the preview's space stays in the layout.
 */
package unnamed;

import android.view.View;

/**
 * Hides the player's preview view once playback has started.
 */
class HidePreviewTask implements Runnable {
	final PlayButtonClickListener owner;

	HidePreviewTask(PlayButtonClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.player.preview.setVisibility(View.INVISIBLE);
	}
}
