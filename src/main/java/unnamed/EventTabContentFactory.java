/*
 * Gives TabHost an empty View with zero minimum width and height for every tab tag. Neither the
 * tag nor the activity field affects the result.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

import me.soltarix.EventDetailActiviy;

public class EventTabContentFactory implements TabHost.TabContentFactory {
	final EventDetailActiviy activity;
	private final Context context;
	
	public EventTabContentFactory(EventDetailActiviy activiy, Context context) {
		this.activity = activiy;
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
