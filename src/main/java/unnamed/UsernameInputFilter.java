/*
 * A LengthLimitInputFilter built with a null argument; the activity passed in is not stored.
 */
package unnamed;

import me.soltarix.login.SignupActivity;

/**
 * The sign-up form's user name takes the same rule as the profile form's (LengthLimitInputFilter).
 */
public class UsernameInputFilter extends LengthLimitInputFilter {

	public UsernameInputFilter(SignupActivity act) {
		super(null);
	}
}
