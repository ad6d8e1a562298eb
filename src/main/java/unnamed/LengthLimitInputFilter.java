/*
 * Input filter for EditProfileActivity. It rejects an edit (returns "") when the last inserted
 * character is not a letter or digit, or when the inserted text is longer than 20 characters.
 * Otherwise it returns null, which keeps the edit as typed.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

import me.soltarix.EditProfileActivity;

public class LengthLimitInputFilter implements InputFilter {
	final EditProfileActivity activity;
	
	public LengthLimitInputFilter(EditProfileActivity act) {
		activity = act;
	}
	
	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		// Typing "a" passes both checks and returns null; typing "_" returns "". A deletion has an
		// empty source and is kept.
		return source.length() > 0 && !Character.isLetterOrDigit(source.charAt(end-1))?
				"":
				(source.length() > 20)?
				"":
				null;
	}

}
