/*
 * Fetches the "me" resource with Basic credentials built from the given username and password.
 */
package unnamed;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import org.apache.http.client.methods.HttpGet;

public class CurrentUserRequest extends ApiRequestTask {
    public CurrentUserRequest(Context context, String username, String password) {
        super(context);
        this.request = new HttpGet(apiUrl() + "me");
        Log.d("AAAAa", request.getURI().toString());
        // Replaces whatever header the superclass derived from stored login, so the credentials
        // passed here are always the ones sent.
        this.authorization = "Basic " + Base64.encodeToString((username + ":" + password).getBytes(), Base64.NO_WRAP);
    }
}
