package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

import me.soltarix.login.SignupActivity;

public class UsernameInputFilter implements InputFilter {
	final SignupActivity activity;

	public UsernameInputFilter(SignupActivity act) {
		activity = act;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		// Returning "" rejects the inserted text and null keeps it; chunks over 20 chars or ending
		// in a non-alphanumeric are rejected.
		String res = source.length() > 0 && !Character.isLetterOrDigit(source.charAt(end-1))?
				"":
				(source.length() > 20)?
				"":
				null;
		return res;
	}

}
