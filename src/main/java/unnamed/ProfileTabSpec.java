/*
 * Holds what a profile tab needs: its tag, the fragment class to build, the arguments for that
 * fragment and, once set, the fragment instance. Access goes through static getters that take the
 * spec. Only the fragment can change after construction, through setFragment, and getFragment
 * returns null until then.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import me.soltarix.ProfileActivity;

public class ProfileTabSpec {

	public ProfileTabSpec(ProfileActivity activity, String tag, Class fragmentClass, Bundle args) {
		this.activity = activity;
		this.tag = tag;
		this.fragmentClass = fragmentClass;
		this.arguments = args;
	}

	static public String getTag(ProfileTabSpec spec) {
		return spec.tag;
	}
	
	static public Class getFragmentClass(ProfileTabSpec spec) {
		return spec.fragmentClass;
	}
	
	static public Bundle getArguments(ProfileTabSpec spec) {
		return spec.arguments;
	}

	static public void setFragment(ProfileTabSpec spec, Fragment fragment) {
		spec.fragment = fragment;
	}
	
	static public Fragment getFragment(ProfileTabSpec spec) {
		return spec.fragment;
	}
	
	private final String tag;
	
	private final Class<?> fragmentClass;
	
	private final Bundle arguments;
	
	final ProfileActivity activity;

	private Fragment fragment;
}
