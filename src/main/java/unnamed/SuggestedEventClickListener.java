/*
 * Logs an analytics event when a suggested event is tapped, tagging it with the section name the
 * suggestion adapter gives for the tapped position; it does nothing else with the selection.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;
import java.util.Map;

import me.soltarix.PublicPublishActivity;

public class SuggestedEventClickListener implements AdapterView.OnItemClickListener {

	public SuggestedEventClickListener(PublicPublishActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map<String, String> params = new HashMap<String, String>();				
		params.put("type", PublicPublishActivity.getSuggestionAdapter(activity).getSectionName(position));
		Analytics.getInstance(activity).logEventWithParams("Suggested Event Selected", params);
	}
	
	final PublicPublishActivity activity;
}
