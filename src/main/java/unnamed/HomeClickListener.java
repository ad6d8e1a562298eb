/*
 * Opens MainActivity from the video editor.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import me.soltarix.MainActivity;
import me.soltarix.VideoEditorActivity;

public class HomeClickListener implements View.OnClickListener {
    final VideoEditorActivity activity;

    public HomeClickListener(VideoEditorActivity videoEditorActivity) {
        activity = videoEditorActivity;
    }

    @Override
    public void onClick(View v) {
        // No intent flags are set and the editor is not finished, so it stays on the back stack.
        activity.startActivity(new Intent(activity, MainActivity.class));
    }
}
