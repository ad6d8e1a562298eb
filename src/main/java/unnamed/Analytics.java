/*
 * Declares the analytics calls the app makes; getInstance returns the one shared Flurry-backed
 * instance, created on the first call with that context.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public abstract class Analytics {

	public abstract void startSession();
	public abstract void logScreen(String name);
	public abstract void logEventWithParams(String name, Map<String, String> params);
	public abstract void setLogging(boolean enabled);
	public abstract void endSession();
	public abstract void logEvent(String name);

	public static Analytics getInstance(Context context) {
		return FlurryAnalytics.createInstance(context);
	}
}
