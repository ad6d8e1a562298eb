/*
 * Square intro player that forces itself to a square while measuring. When its player is released
 * after having played, it first logs an "Intro Watched" analytics event with a bucketed watch
 * time, then runs the base release.
 */
package me.soltarix.camera;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.HashMap;
import java.util.Map;

import me.soltarix.R;

import unnamed.Analytics;

public class WoppPlayerWelcome extends WoppPlayer
{
	/**
	 * Same layout and bindings as WoppPlayerSquare.
	 */
	public WoppPlayerWelcome(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	
		rootView = inflater.inflate(R.layout.root_player_square, this);
	
		surface = (SurfaceView) rootView.findViewById(R.id.surface);
		placeholder = (ImageView) rootView.findViewById(R.id.placeholder);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
		preview = (ImageView) rootView.findViewById(R.id.preview);
		mask = (ImageView) rootView.findViewById(R.id.video_mask);
	}
	
	public WoppPlayerWelcome(Context context)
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
	
	@Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
	{
          final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
          int widthSize = MeasureSpec.getSize(widthMeasureSpec);

          final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
          int heightSize = MeasureSpec.getSize(heightMeasureSpec);

          // Square layout
          widthSize = Math.min(widthSize, heightSize);

          // AT_MOST lets children size up to the square but not beyond it.
          final int measureSpecWidth = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST);
          final int measureSpecHeight = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST);

          // Layout params are rewritten during measure so the parent sees the square size; this
          // needs the view to have layout params already.
          getLayoutParams().height = widthSize;
          getLayoutParams().width = widthSize;
          
          super.onMeasure(measureSpecWidth, measureSpecHeight);
    }
	
	@Override
	public void releasePlayer() {
		// The position must be read here, before super.releasePlayer nulls the player.
		if (mediaPlayer != null) {
			
			int videoPostion = mediaPlayer.getCurrentPosition();
			Map<String, String> params = new HashMap<String, String>();
			// Positions are in milliseconds: 3000 maps to "0-4", 10000 to "5-15" and 20000 to
			// "16-21".
			if (videoPostion > 0 && videoPostion <= 4000)
			{
				params.put("seconds", "0-4");
			}
			else if (videoPostion > 4 && videoPostion <= 15000)
			{
				params.put("seconds", "5-15");
			}
			else if (videoPostion > 15000)
			{
				params.put("seconds", "16-21");
			}
			
			// A position of 0 logs nothing.
			if (videoPostion > 0)
				Analytics.getInstance(getContext()).logEventWithParams("Intro Watched", params);
		}
		
		super.releasePlayer();
	}
}
