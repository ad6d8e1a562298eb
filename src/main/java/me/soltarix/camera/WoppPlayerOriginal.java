/*
 * Portrait player variant that inflates one of two layouts, chosen by WoppApp.isLegacyDevice, and
 * sizes its surface buffer and preview to the screen width, with a height of 4/3 of that width.
 */
package me.soltarix.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import me.soltarix.R;
import me.soltarix.WoppApp;

public class WoppPlayerOriginal extends WoppPlayer
{
	private final double aspectRatio = 4.0 / 3.0;
	
	
	public WoppPlayerOriginal(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// In edit mode nothing is inflated and every view field stays null.
		if (!isInEditMode())
		{
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			
			if (WoppApp.isLegacyDevice())
				rootView = inflater.inflate(R.layout.root_player_668, this);
			else
				rootView = inflater.inflate(R.layout.root_player, this);
		
			surface = (SurfaceView) rootView.findViewById(R.id.surface);
			Point point = WoppApp.getScreenSize();
			// On a 1080-pixel-wide screen the buffer becomes 1080 by 1440; the int cast drops any
			// fraction.
			surface.getHolder().setFixedSize(point.x, (int) (point.x * aspectRatio));
			placeholder = (ImageView) rootView.findViewById(R.id.placeholder);
			progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
			preview = (ImageView) rootView.findViewById(R.id.preview);
			preview.setLayoutParams(
				new RelativeLayout.LayoutParams(point.x, (int) (point.x * aspectRatio)));
	
			mask = (ImageView) rootView.findViewById(R.id.video_mask);
			
		}
	}
	
	/**
	 * Changes only the surface buffer; the preview keeps the size set in the constructor. A ratio
	 * of 1.0 on a 720-pixel-wide screen gives 720 by 720.
	 */
	public void setAspectRatio(float ratio)
	{
		Point point = WoppApp.getScreenSize();
		this.surface.getHolder().setFixedSize(point.x, (int) (point.x * ratio));
	}
}
