/*
 * Builds the menu screen as four rows, for profile, inbox, private events and settings. Each row
 * is inflated into one container with an icon, a label and a click listener that opens its
 * activity. The screen is logged to analytics each time its view is created.
 */
package unnamed;

import me.soltarix.R;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.soltarix.InboxActivity;
import me.soltarix.MyPrivateEventsActivity;
import me.soltarix.ProfileActivity;
import me.soltarix.SettingsActivity;

public class MenuFragment extends Fragment {
    LinearLayout container;

    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        // Without a container the fragment has no view, and nothing is logged.
        if (pContainer == null) {
            return null;
        }

        Analytics.getInstance(getActivity()).logScreen("Menu");
        container = (LinearLayout) pInflater.inflate(
                R.layout.settings, pContainer, false);

        // Rows appear in call order, because each addMenuItem call appends to container.
        addMenuItem(pInflater, this.getString(R.string.settings_profile), R.drawable.settings_user,
                ProfileActivity.class);
        addMenuItem(pInflater, this.getString(R.string.title_activity_inbox), R.drawable.settings_chat,
                InboxActivity.class);
        addMenuItem(pInflater, this.getString(R.string.settings_my_event), R.drawable.settings_calendar,
                MyPrivateEventsActivity.class);
        addMenuItem(pInflater, this.getString(R.string.settings_settings), R.drawable.settings_config,
                SettingsActivity.class);

        return container;
    }

    private void addMenuItem(LayoutInflater pInflater, String pText, int pIcon,
                             Class<? extends Activity> pClass) {
        // Inflated without a parent, so layout attributes on the row's XML root are not used;
        // addView gives the row the container's default parameters.
        View viewItem = pInflater.inflate(R.layout.settings_item, null);
        TextView textItem = (TextView) viewItem.findViewById(R.id.settings_item_text);
        ImageView imageItem = (ImageView) viewItem.findViewById(R.id.settings_item_icon);

        // Only the inbox row passes its label to InboxCounter.updateBadge instead of setting it
        // here; every other row shows pText as it is.
        if (pClass == InboxActivity.class) {
            InboxCounter.updateBadge(getActivity(), textItem, pText, true);
        } else {
            textItem.setText(pText);
        }
        imageItem.setImageResource(pIcon);

        viewItem.setOnClickListener(new MenuItemClickListener(this, pClass));
        container.addView(viewItem);
    }
}
