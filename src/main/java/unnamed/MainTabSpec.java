package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import me.soltarix.MainActivity;

/**
 * Describes one tab of MainActivity: a fixed tag and argument Bundle, a fragment class that
 * setFragmentClass can replace, and a fragment slot that is filled later. Everything is reached
 * through static accessors that take the spec.
 */
public class MainTabSpec {
	final MainActivity activity;
	private final String tag;
	private final Bundle args;
	/**
	 * This stays null until setFragment is called, so getFragment returns null before then.
	 */
	private Fragment fragment;
	private Class<?> fragmentClass;
	
	public static String getTag(MainTabSpec spec) {
		return spec.tag;
	}
	
	public static void setFragmentClass(MainTabSpec spec, Class fc) {
		spec.fragmentClass = fc;
	}

	public static Class getFragmentClass(MainTabSpec spec) {
		return spec.fragmentClass;
	}

	public static Bundle getArgs(MainTabSpec spec) {
		return spec.args;
	}

	public static void setFragment(MainTabSpec spec, Fragment fragment) {
		spec.fragment = fragment;
	}

	public static Fragment getFragment(MainTabSpec spec) {
		return spec.fragment;
	}

	public MainTabSpec(MainActivity activity, String tag, Class fragmentClass, Bundle args) {
		this.activity = activity;
		 this.tag = tag;
		 this.fragmentClass = fragmentClass;
		 this.args = args;
	 }

}
