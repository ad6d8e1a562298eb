package unnamed;

import android.content.Context;

import java.util.Map;

/**
 * Analytics facade. getInstance always returns the one Flurry-backed instance, which is created on
 * the first call.
 */
public abstract class Analytics {

	public abstract void startSession();
	public abstract void logScreen(String string);
	public abstract void logEventWithParams(String top, Map<String, String> hashMap);
	public abstract void setLogging(boolean enabled);
	public abstract void endSession();
	public abstract void logEvent(String top);

	public static Analytics getInstance(Context context) {
		return FlurryAnalytics.createInstance(context);
	}
}
