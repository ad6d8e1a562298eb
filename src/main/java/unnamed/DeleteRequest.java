/*
 * Issues an authorized DELETE to the API base URL plus the given path.
 */
package unnamed;

import android.content.Context;

import org.apache.http.client.methods.HttpDelete;

public class DeleteRequest extends ApiRequestTask {
    public DeleteRequest(Context context, String urlPart) {
        super(context);
        this.request = new HttpDelete(apiUrl() + urlPart);
    }
}
