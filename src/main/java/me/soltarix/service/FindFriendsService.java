/*
 * Bound service that starts two friend lookups as soon as it is created: app friends through
 * FacebookShareManager and followers through TwitterManager. Both callbacks get the same
 * JSONArray, so their results land in one list, and clients reach the service through
 * FindFriendsBinder. The two found flags start false in onCreate and are read and written through
 * static accessors that take the service instance.
 */
package me.soltarix.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.json.JSONArray;

import unnamed.FacebookShareManager;
import unnamed.FindFriendsBinder;
import unnamed.FriendsIdsCallback;
import unnamed.FriendsListCallback;
import unnamed.TwitterManager;

public class FindFriendsService extends Service {
    private final IBinder binder = new FindFriendsBinder(this);
    private boolean friendsFound;
    private boolean contactsFound;

    @Override
    public void onCreate() {
        JSONArray contactList = new JSONArray();
        friendsFound = false;
        contactsFound = false;
        FacebookShareManager facebookShareManager = new FacebookShareManager(this);
        facebookShareManager.fetchAppFriends(0, new FriendsListCallback(this, contactList));

        TwitterManager twitterManager = new TwitterManager(this);
        twitterManager.loadFollowers(-1, new FriendsIdsCallback(this, contactList));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public static boolean getFriendsFound(FindFriendsService service) {
        return service.friendsFound;
    }

    public static void setFriendsFound(FindFriendsService service, boolean found) {
        service.friendsFound = found;
    }

    public static boolean getContactsFound(FindFriendsService service) {
        return service.contactsFound;
    }

    public static void setContactsFound(FindFriendsService service, boolean found) {
        service.contactsFound = found;
    }
}
