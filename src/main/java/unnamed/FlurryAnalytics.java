/*
 * Implements Analytics on top of the Flurry agent, with each method forwarding to the matching
 * FlurryAgent call. A single instance is kept in a static field and created on the first
 * createInstance call. The context passed then is kept for starting and ending sessions, and
 * contexts passed later are ignored. A session resumed within 30 seconds continues the previous
 * one.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.util.Map;

public class FlurryAnalytics extends Analytics {
	/**
	 * Flurry API key
	 */
	private static final String FLURRY_KEY = "YOUR_FLURRY_API_KEY";
	private Context context;
	private static Analytics sharedInstance = null;
	
	//  Initializes Flurry agent
	private FlurryAnalytics(Context context) {
		FlurryAgent.setContinueSessionMillis(30000);
		this.context = context;
	}
	
	@Override
	public void setLogging(boolean enabled) {
		// Toggle Flurry's logging
		
		FlurryAgent.setLogEnabled(enabled);
		FlurryAgent.setLogEvents(enabled);
		FlurryAgent.setLogLevel(Log.DEBUG);
	}
	
	@Override
	public void logScreen(String name) {
		// Screen views are recorded as ordinary events whose name is prefixed with "Screen View ".
		FlurryAgent.logEvent("Screen View " + name);
	}
	
	public static Analytics createInstance(Context context) {
		if (sharedInstance == null)
			sharedInstance = new FlurryAnalytics(context);
		
		return sharedInstance;
	}
	
	@Override
	public void startSession() {
		// Start the Flurry agent
		FlurryAgent.onStartSession(context, FLURRY_KEY);
	}

	@Override
	public void endSession() {
		// Stop logging with Flurry
		FlurryAgent.onEndSession(context);
	}
	
	@Override
	public void logEventWithParams(String name, Map<String, String> params) {
		FlurryAgent.logEvent(name, params);
	}
	
	@Override
	public void logEvent(String name) {
		FlurryAgent.logEvent(name);
	}
}
