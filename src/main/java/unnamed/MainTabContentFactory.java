package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

import me.soltarix.MainActivity;

/**
 * Gives the main TabHost an empty View with zero minimum width and height for every tab tag.
 * Neither the tag nor the activity affects the result.
 */
public class MainTabContentFactory implements TabHost.TabContentFactory {
	final MainActivity activity;
	private final Context context;
	
	public MainTabContentFactory(MainActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}
	
	@Override
	public View createTabContent(String tag) {
		View v = new View(context);
		v.setMinimumWidth(0);
		v.setMinimumHeight(0);
		return v;
	}
}
