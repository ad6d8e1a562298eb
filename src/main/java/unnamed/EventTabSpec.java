/*
 * Holds one tab's description for EventDetailActiviy: a tag, a fragment class and an argument
 * Bundle, all fixed at construction, plus a fragment slot that is filled later. Callers read and
 * write these through static accessors that take the spec, as in EventTabSpec.getTag(spec).
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import me.soltarix.EventDetailActiviy;

public class EventTabSpec {
	final EventDetailActiviy activity;
	private final String tag;
	private final Bundle args;
	/**
	 * This stays null until setFragment is called, so getFragment returns null before then.
	 */
	private Fragment fragment;
	private Class<?> fragmentClass;
	
	 public static String getTag(EventTabSpec spec) {
		return spec.tag;
	}

	public static Class getFragmentClass(EventTabSpec spec) {
		return spec.fragmentClass;
	}

	public static Bundle getArgs(EventTabSpec spec) {
		return spec.args;
	}

	public static void setFragment(EventTabSpec spec, Fragment fragment) {
		spec.fragment = fragment;
	}

	public static Fragment getFragment(EventTabSpec spec) {
		return spec.fragment;
	}

	public EventTabSpec(EventDetailActiviy activiy, String tag, Class fragmentClass, Bundle args) {
		this.activity = activiy;
		 this.tag = tag;
		 this.fragmentClass = fragmentClass;
		 this.args = args;
	 }
}
