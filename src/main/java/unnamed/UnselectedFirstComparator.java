/*
 * Compares users for sorting against the adapter's selectedUsernames set, which is read again on
 * every comparison.
 */
package unnamed;

import java.util.Comparator;

import me.soltarix.dao.dto.WoppUser;

/**
 * Orders unselected users before selected ones. Unselected users sort by
 * name ascending and selected users by name descending, ignoring case. A null name throws.
 */
class UnselectedFirstComparator implements Comparator<WoppUser> {

    final SelectableUserAdapter adapter;

    UnselectedFirstComparator(SelectableUserAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(WoppUser user1, WoppUser user2) {
        return compareUsers(user1, user2);
    }

    public int compareUsers(WoppUser user1, WoppUser user2) {

        // e.g. unselected Bob and Amy with selected Carl and Dan sort as Amy, Bob, Dan, Carl.
        if (adapter.selectedUsernames.contains(user1.username) && !adapter.selectedUsernames.contains(user2.username))
            return 1;
        if (!adapter.selectedUsernames.contains(user1.username) && adapter.selectedUsernames.contains(user2.username))
            return -1;
        // The arguments are swapped here to give descending order for selected users.
        if (adapter.selectedUsernames.contains(user1.username) && adapter.selectedUsernames.contains(user2.username))
            return user2.name.compareToIgnoreCase(user1.name);
        return user1.name.compareToIgnoreCase(user2.name);
    }
}
