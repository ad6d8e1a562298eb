/*
 * Binder holding the FindFriendsService instance it was built with, readable from this package.
 */
package unnamed;

import android.os.Binder;

import me.soltarix.service.FindFriendsService;

public class FindFriendsBinder extends Binder {
    final FindFriendsService service;

    public FindFriendsBinder(FindFriendsService service) {
        this.service = service;
    }
}
