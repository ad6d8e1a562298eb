/*
 * Static entry point for server requests and for the logged-in user. init must be called first,
 * because it stores the application context and the "Login" preferences that every other method
 * reads. The current user is rebuilt from those preferences on each call, with empty strings where
 * nothing is stored, and an empty username means nobody is logged in. Opening an event or a
 * profile starts a request task bound to the calling activity.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import me.soltarix.WoppActivity;
import me.soltarix.dao.dto.ImageWopp;
import me.soltarix.dao.dto.WoppUser;

public class WoppApi<T> {
	private static Context appContext;
	private static SharedPreferences prefs;
	
	public static void init(Context context) {
		appContext = context;
		prefs = appContext.getSharedPreferences("Login", Context.MODE_PRIVATE);
	}
	
	public static void loadTimeline(int offset, final int size, TimelineCallback callback) {
		String url = "timeline";
		fetchTimeline(url, offset, size, callback);
	}
	
	private static void fetchTimeline(String requestUrl, final int offset, final int size, final TimelineCallback callback) {
		new TimelineLoadTask(appContext, "timeline", size, offset, callback).start();
	}
	
	public static WoppUser getCurrentUser() {
		WoppUser user = new WoppUser();
		user.name = prefs.getString("name", "");
		user.username = prefs.getString("username", "");
		user.avatar = new ImageWopp(prefs.getString("avatar", ""));
		
		return user;
	}
	
	public static boolean isCurrentUser(WoppUser user) {
		// Users are matched by username alone.
		return getCurrentUser().username.compareTo(user.username) == 0;
	}
	
	public static boolean isLoggedIn() {
		WoppUser user = getCurrentUser();
		return user.username.compareTo("") != 0;
	}
	
	public static void openEvent(WoppActivity activity, String eventName) {
		new EventLoadTask(activity,
				"events/wopp/" + eventName,
				activity).
		start();
	}
	
	public static void openProfile(WoppActivity activity, String username) {
		new OpenProfileTask(activity,
				"users/" + username,
				activity).
		start();
	}
}
