/*
 * Toggles playback: pausing shows the placeholder again, while playing seeks to the saved position
 * and hides the preview 200 ms later. Before preparation finishes, a tap only shows the progress
 * bar.
 */
package unnamed;

import android.view.View;

import me.soltarix.camera.WoppPlayer;

public class PlayButtonClickListener implements View.OnClickListener {
	final WoppPlayer player;

	public PlayButtonClickListener(WoppPlayer player) {
		this.player = player;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		player.placeholder.setVisibility(View.INVISIBLE);
		
		// If preparation is finished, also start video
		if (player.prepared) {
			if (player.mediaPlayer.isPlaying()) {
				player.mediaPlayer.pause();
				player.placeholder.setVisibility(View.VISIBLE);			}
			else {
				// A saved position of 0 or less starts from the beginning without seeking.
				if (WoppPlayer.getSeekTo(player) > 0)
					player.mediaPlayer.seekTo(WoppPlayer.getSeekTo(player));
				player.mediaPlayer.start();
				
				// Hide the preview shortly after playback starts
				player.surface.postDelayed(new HidePreviewTask(this), 200);
			}
		}
		else {
			player.progressBar.setVisibility(View.VISIBLE);
		}
			
		player.autoPlay = true;
	}
}
