package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

import me.soltarix.PublicPublishActivity;

/**
 * Same rules as PrivateTitleFilter, applied to the event name field.
 */
public class PublicTitleFilter implements InputFilter {

	public PublicTitleFilter(PublicPublishActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public CharSequence filter(CharSequence source, int start, int end,Spanned dest, int dstart, int dend) {
    	// no trailing space, and no more input once the event name is longer than 20 characters
    	if(source.length()>0 && source.charAt(end-1)==' '){
            return "";
        }
    	// The length is read before the edit, so 21 characters can get in; deletions pass with an
    	// empty source.
    	if(activity.eventNameInput.getText().length()>20){
    		return "";
    	}
        return null;

   }
    final PublicPublishActivity activity;
}
