/*
 * Player variant that inflates the square player layout and binds the five child views WoppPlayer
 * works with. Both constructors do the same binding, so either leaves the view ready for
 * startPlayback.
 */
package me.soltarix.camera;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import me.soltarix.R;

public class WoppPlayerSquare extends WoppPlayer
{
	/**
	 * Used when inflating from XML; unlike WoppPlayerOriginal it inflates even in edit mode.
	 */
	public WoppPlayerSquare(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	
		// Inflating with this view as root attaches the layout's children here and returns this
		// view, so rootView is the player itself.
		rootView = inflater.inflate(R.layout.root_player_square, this);
	
		surface = (SurfaceView) rootView.findViewById(R.id.surface);
		placeholder = (ImageView) rootView.findViewById(R.id.placeholder);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
		preview = (ImageView) rootView.findViewById(R.id.preview);
		mask = (ImageView) rootView.findViewById(R.id.video_mask);
	}
	
	/**
	 * Programmatic constructor; any change to the binding above has to be repeated here.
	 */
	public WoppPlayerSquare(Context context)
	{
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	
		rootView = inflater.inflate(R.layout.root_player_square, this);
	
		surface = (SurfaceView) rootView.findViewById(R.id.surface);
		placeholder = (ImageView) rootView.findViewById(R.id.placeholder);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
		preview = (ImageView) rootView.findViewById(R.id.preview);
		mask = (ImageView) rootView.findViewById(R.id.video_mask);
	}
}
