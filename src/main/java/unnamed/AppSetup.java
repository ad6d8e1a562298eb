/*
 * Static init entry point that receives a Context and, as written, does no work.
 */
package unnamed;

import android.content.Context;

/**
 * App-wide setup run by WoppApp.onCreate after WoppApi.init; nothing in the app depends on any
 * state it could set.
 */
public class AppSetup {

	public static void init(Context context) {
	}
}
