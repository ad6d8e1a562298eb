/*
 * Abstract video view that wraps one MediaPlayer drawing into a SurfaceView, with preview,
 * placeholder, progress bar and mask views bound by a subclass layout. Callers pick a source with
 * setVideoUrl, setVideoSrc or setDataSrc, then call startPlayback, which builds a fresh player and
 * prepares it asynchronously. onPrepared records the video size and starts playback only if
 * autoPlay is true by then. The surface callbacks tie the player to the surface lifetime:
 * surfaceCreated builds a player if none exists and attaches the display, and surfaceDestroyed
 * releases it. Subclasses must assign surface, placeholder, progressBar, preview and rootView
 * first, since startPlayback uses each of them.
 */
package me.soltarix.camera;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore.Video.Thumbnails;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import me.soltarix.WoppApp;

import unnamed.HideControlsTask;
import unnamed.PlayButtonClickListener;
import unnamed.PlayerErrorListener;
import unnamed.PlayerReadyListener;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class WoppPlayer extends RelativeLayout implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback
{
	protected SurfaceHolder surfaceHolder;
	protected int videoWidth, videoHeight;
	public MediaPlayer mediaPlayer;
	/**
	 * Set only in onPrepared and cleared by each startPlayback; releasePlayer reads it to decide
	 * whether stop may be called.
	 */
	public boolean prepared = false;
	/**
	 * Read once, in onPrepared. startPlayback, setVideoUrl and setVideoSrc all clear it, so it
	 * must be set after them and before preparation ends.
	 */
	public boolean autoPlay = false;
	protected Uri videoUri;
	protected FileInputStream dataStream;
	protected String videoPath;
	/**
	 * Chooses between dataStream and videoUri in startPlayback; setVideoSrc and setDataSrc set it,
	 * and setVideoUrl clears it.
	 */
	protected boolean usingFileSource = false;
	/**
	 * Holds the value given to setSeekTo and is read back only through the static getSeekTo.
	 */
	private int seekToPosition = 0;
	
	//Controls
	public ProgressBar progressBar;
	public ImageView placeholder;
	public ImageView preview;
	protected ImageView mask;
	
	//Listeners
	protected PlayerReadyListener preparedListener;
	
	//Views
	protected View rootView;
	public SurfaceView surface;
	
	protected Activity activity;
	
	public WoppPlayer(Context context)
    {
        super(context);
    }
	
	public WoppPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
	
	/**
	 * Resets state and controls to the not-ready look, registers for surface callbacks, then
	 * replaces the player and starts preparation. The result arrives later in onPrepared or the
	 * error listener. A set-up failure is printed and shown as a long toast, and mediaPlayer is
	 * left holding the unprepared player.
	 */
	public void startPlayback() {
		prepared = false;
		autoPlay = false;
		placeholder.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		preview.setVisibility(View.VISIBLE);
		
		surfaceHolder = surface.getHolder();
		surfaceHolder.addCallback(this);
		// Push buffers are what older platform versions need for video on a SurfaceView; newer
		// versions ignore this call.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		// Any earlier player is released first, so only one instance exists at a time.
		releasePlayer();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnErrorListener(new PlayerErrorListener(this));
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnCompletionListener(this);
		try
		{
			// The descriptor from setVideoSrc or setDataSrc is used when usingFileSource is set;
			// otherwise the Uri from setVideoUrl is used.
			// A file setVideoSrc could not open is reported like the other set-up errors.
			if (usingFileSource && dataStream == null)
				throw new FileNotFoundException(videoPath);
			if (usingFileSource)
				mediaPlayer.setDataSource(dataStream.getFD());
			else
			{
				mediaPlayer.setDataSource(getContext(), videoUri);
			}
				
			// Returns at once; onPrepared is called when preparation finishes.
			mediaPlayer.prepareAsync();
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
			Toast.makeText(getContext(), e.toString(), Toast.LENGTH_LONG).show();
			
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
			Toast.makeText(getContext(), e.toString(), Toast.LENGTH_LONG).show();
		} catch (IOException e)
		{
			e.printStackTrace();
			Toast.makeText(getContext(), e.toString(), Toast.LENGTH_LONG).show();
		}
		
		// A click anywhere on the root view goes to a PlayButtonClickListener built for this
		// player.
		rootView.setOnClickListener(new PlayButtonClickListener(this));
	}
	
	public void releasePlayer()
	{
		// A second call does nothing, because the field is nulled after release. Only a prepared
		// player may be stopped; one still preparing or whose set-up failed is just released.
		if (mediaPlayer != null)
		{
			if (prepared)
				mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent)
	{
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer player)
	{
		//Store video dimensions
		videoHeight = player.getVideoHeight();
		videoWidth = player.getVideoWidth();
		
		prepared = true;
		// Without autoPlay the player stays prepared but not started until other code starts it.
		if (autoPlay)
		{
			player.start();
			// Controls are hidden 200 ms after start, posted through the preview view's message
			// queue.
			preview.postDelayed(new HideControlsTask(this), 200);
		}
		
		// The listener is called whether or not playback started, after prepared is already true.
		if (preparedListener != null)
			preparedListener.onPlayerReady(this);
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Preview and placeholder come back to view, as they were before playback began.
		preview.setVisibility(View.VISIBLE);
		placeholder.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height)
	{
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		Log.d("Surce Crate", "Maxoooooooo" + (mediaPlayer == null));
		// A surface that appears with no player, as after surfaceDestroyed released it, rebuilds
		// one from the current source with autoPlay cleared. startPlayback always leaves a
		// non-null player, even when set-up fails, so the next line has one.
		if (mediaPlayer == null)
		{
			startPlayback();
		}
		
		mediaPlayer.setDisplay(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// Releasing here means the player never outlives its display; surfaceCreated builds a new
		// one when the surface returns.
		releasePlayer();
	}
	
	/** OPTIONS **/
	public void setVideoUrl(String videoUrl) {
		this.autoPlay = false;
		// Appending an empty string turns a null argument into the text "null" rather than passing
		// null to Uri.parse.
		this.videoUri = Uri.parse(videoUrl + "");
		this.usingFileSource = false;
	}
	
	public void setVideoSrc(String videoPath) {
		this.autoPlay = false;
		try {
			// The earlier stream is closed first. If the file cannot be opened this is only logged;
			// dataStream stays null and startPlayback reports the missing file.
			if (this.dataStream != null)
				this.dataStream.close();
			this.dataStream = null;
			this.dataStream = new FileInputStream(videoPath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.videoPath = videoPath;
		this.usingFileSource = true;
	}
	
	public void setDataSrc(FileInputStream inputStream) {
		// Unlike setVideoSrc, this neither closes an earlier stream, clears autoPlay nor sets
		// videoPath.
		this.dataStream = inputStream;
		this.usingFileSource = true;
	}
	
	public void setImagePreview(String url) {
		// Loaded asynchronously by the shared Universal Image Loader instance, with the app's
		// default display options.
		ImageLoader.getInstance().displayImage(url, preview, WoppApp.getDefaultOptions());
	}
	
	public void setImagePreviewResource(int resId)
	{
		preview.setImageResource(resId);
	}
	
	public void showVideoThumbnail()
	{
		// Uses videoPath, which only setVideoSrc sets; createVideoThumbnail returns null when it
		// cannot decode the file, leaving the preview empty.
		preview.setImageBitmap(ThumbnailUtils.createVideoThumbnail(videoPath, Thumbnails.MINI_KIND));
	}
	
	public void setMask(int resId) {
		mask.setImageResource(resId);
	}
	
	public int getCurrentPosition() {
		// Returns 0 when no player exists, such as after release.
		return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0 ;
	}
	
	public void setOnCompletion(MediaPlayer.OnCompletionListener listener) {
		// Affects only the current player and removes this view as its completion listener; the
		// next startPlayback installs this view again. A player must already exist.
		mediaPlayer.setOnCompletionListener(listener);
	}
	
	public void setSeekTo(int millis) {
		this.seekToPosition  = millis;
	}
	
	public static int getSeekTo(WoppPlayer player) {
		return player.seekToPosition;
	}
	
	public int getVideoWidth() {
		return videoWidth;
	}
	
	public int getVideoHeight() {
		return videoHeight;
	}
	
	public PlayerReadyListener getOnWoppPlayerPreparedListener() {
		return preparedListener;
	}
	
	public void setOnWoppPlayerPreparedListener(PlayerReadyListener listener) {
		preparedListener = listener;
	}
	
	private void setVideoScalingMode(MediaPlayer mediaPlayer) {
	}
}
