package unnamed;

import me.soltarix.camera.WoppPlayer;

/**
 * Implemented by whatever must act once a WoppPlayer is ready.
 */
public interface PlayerReadyListener {
	/**
	 * Callback when the player has been prepared and is ready to play.
	 * @param player The player that has been prepared.
	 */
	void onPlayerReady(WoppPlayer player);
}
