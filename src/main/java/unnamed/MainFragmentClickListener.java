package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import me.soltarix.MainActivity;
import me.soltarix.R;

public class MainFragmentClickListener implements View.OnClickListener {
	
	final MainActivity activity;
	private final Fragment fragment;
	
	public MainFragmentClickListener(MainActivity activity, Fragment fragment) {
		this.activity = activity;
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		MainActivity.sherlockOf(activity).getActionBar().setIcon(R.drawable.action_search_open);
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		// Adds on top of existing content without the back stack; a fragment already added (the same
		// button tapped again) stays as it is.
		if (!fragment.isAdded())
			ft.add(R.id.mainContent, fragment);
        ft.commit();
          
		// The shared search flag is cleared after the commit is queued.
		MainActivity.showSearch = false;
	}

}
