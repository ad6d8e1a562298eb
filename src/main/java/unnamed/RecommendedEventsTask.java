package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import me.soltarix.dao.dto.EventWopp;
import me.soltarix.dao.dto.RecommendationEvents;

/** Task class that fetches recommended events near to the current location of the user. */
class RecommendedEventsTask extends GetRequest {
    final EventListAdapter owner;

    RecommendedEventsTask(EventListAdapter owner,Context context,String suburl,double lat, double lon) {
        super(context,suburl, lat, lon);
        this.owner = owner;
    }

    @Override
    public void onPostExecute(Object result) {
        handleResult((Integer)result);
    }

    /**
     * Merges the lists in the order closest, rated, latest. An event already added from an earlier
     * list is skipped.
     */
    public void handleResult(Integer ret) {
        switch(ret) {
            case 200: {
                RecommendationEvents result = getRecommendations();
                List<EventWopp> items = new ArrayList<EventWopp>();
                for (int i=0; i<result.closest.size(); i++) items.add(result.closest.get(i));
                for (int i=0; i<result.rated.size(); i++) if (!items.contains(result.rated.get(i))) items.add(result.rated.get(i));
                int ratedEnd = items.size();
                for (int i=0; i<result.latest.size(); i++) if (!items.contains(result.latest.get(i))) items.add(result.latest.get(i));
                owner.recommended = true;
                owner.nearestCount = result.closest.size();
                // For example, 3 closest and 2 rated events not among them give nearestCount 3 and
                // ratedEnd 5; a skipped rated event is not counted.
                owner.ratedEnd = ratedEnd;
                owner.replaceItems(items);
                break;
            }
        }
        // Runs for every status code, so each request releases exactly one permit. Items change
        // only on 200.
        owner.release();
    }
}
