/*
 * Hides the player's preview image and removes its progress bar from layout, when posted to a
 * view.
 */
package unnamed;

import android.view.View;

import me.soltarix.camera.WoppPlayer;

public class HideControlsTask implements Runnable {
	final WoppPlayer player;

	public HideControlsTask(WoppPlayer player) {
		this.player = player;
	}

	@Override
	public void run() {
		player.preview.setVisibility(View.INVISIBLE);
		player.progressBar.setVisibility(View.GONE);
	}
}
