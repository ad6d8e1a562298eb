/*
 * Runs a paged user search with query, limit and offset for a UserListAdapter. Only a 200 result
 * puts the users into the adapter's items. release runs for every result, so the adapter's
 * loadLock gains a permit after each request ends.
 */
package unnamed;

import android.content.Context;

import java.util.Collection;

import me.soltarix.dao.dto.PagingWoppUsers;
import me.soltarix.dao.dto.WoppUser;

class UserSearchTask extends GetRequest {
    final UserListAdapter owner;

    UserSearchTask(UserListAdapter owner, Context context, String suburl, String query, int limit, int offset) {
        super(context, suburl, query, limit, offset);
        this.owner = owner;
    }

    @Override
    public void onPostExecute(Object result) {
        handleResult((Integer)result);
    }

    public void handleResult(Integer ret) {
        switch(ret) {
            case 200: {
                owner.replaceItems((Collection<? extends WoppUser>) getPaging(PagingWoppUsers.class));
                break;

            }
        }
        owner.release();
    }
}
