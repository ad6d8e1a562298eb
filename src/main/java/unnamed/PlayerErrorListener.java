/*
 * Reports every media player error as unhandled by returning false, which makes MediaPlayer go on
 * to call its completion listener.
 */
package unnamed;

import android.media.MediaPlayer;

import me.soltarix.camera.WoppPlayer;

public class PlayerErrorListener implements MediaPlayer.OnErrorListener {
	final WoppPlayer player;

	public PlayerErrorListener(WoppPlayer player) {
		this.player = player;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		return false;
	}
}
