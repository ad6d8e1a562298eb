/*
 * Fetches event autocomplete results for an EventListAdapter and passes them on once the request
 * finishes. onPostExecute casts the request result to Integer and hands it to handleResult.
 * handleResult fills the adapter's items only on a 200 result.
 */
package unnamed;

import android.content.Context;

import java.util.List;

import me.soltarix.dao.dto.EventWopp;
import me.soltarix.dao.dto.PagingEvents;

class AutocompleteEventsTask extends GetRequest {
    final EventListAdapter owner;

    AutocompleteEventsTask(EventListAdapter owner,Context context, String str) {
        super(context, str);
        this.owner = owner;
    }

    @Override
    public void onPostExecute(Object result) {
        handleResult((Integer)result);
    }


    public void handleResult(Integer ret) {
        switch(ret) {
            case 200: {
                List<EventWopp> events = (List<EventWopp>) getPaging(PagingEvents.class);
                owner.replaceItems(events);
                break;
            }
        }
        // This is reached for every status, failures included, so the adapter's loadLock gains a
        // permit after each request ends.
        owner.release();
    }
}
