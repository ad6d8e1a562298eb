/*
 * Holds one search tab's tag, fragment class and arguments, plus its fragment once it is created
 * or found; the owning tabs fragment changes fragment and arguments.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;

class TabInfo {
    final EventTabsFragment owner;
    Fragment fragment;
    final String tag;
    final Class<?> fragmentClass;
    Bundle arguments;

    TabInfo(
            EventTabsFragment owner,
            String tag,
            Class<?> fragmentClass,
            Bundle arguments) {
        this.owner = owner;
        this.tag = tag;
        this.fragmentClass = fragmentClass;
        this.arguments = arguments;
    }
}
