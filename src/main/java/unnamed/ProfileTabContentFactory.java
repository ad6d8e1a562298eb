/*
 * Gives every profile tab, whatever its tag, a blank placeholder view with zero minimum width and
 * height, so the tab host gets content that draws nothing of its own.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

import me.soltarix.ProfileActivity;

public class ProfileTabContentFactory implements TabHost.TabContentFactory {
	
	public ProfileTabContentFactory(ProfileActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public View createTabContent(String tag) {
		View view = new View(context);
		view.setMinimumWidth(0);
		view.setMinimumHeight(0);
		return view;
	}

	private final Context context;
	final ProfileActivity activity;
}
