package unnamed;

import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;

import me.soltarix.PrivatePublishActivity;

/**
 * Input filter for the private title; it reads the live field through the activity rather than
 * through dest.
 */
public class PrivateTitleFilter implements InputFilter {

	public PrivateTitleFilter(PrivatePublishActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public CharSequence filter(CharSequence source, int start, int end,Spanned dest, int dstart, int dend) {
    	Log.d("PublicWopp",source.length()+" "+source);
    	
    	// no trailing space, and no more input once the title is longer than 20 characters
    	if(source.length()>0 && source.charAt(end-1)==' '){
            return "";
        }
    	// The length after this edit counts, so a paste cannot take the title past 20 characters.
    	// Deletions pass because their source is empty.
    	if(activity.titleInput.getText().length() - (dend - dstart) + (end - start) > 20){
    		return "";
    	}
        return null;

   }
    final PrivatePublishActivity activity;
}
