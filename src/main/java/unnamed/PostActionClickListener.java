/*
 * Sends a named action such as "comments" or "wows" for the wopp on the current page by starting a
 * PostActionApiTask.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import me.soltarix.WoppDetailActivity;

public class PostActionClickListener implements View.OnClickListener {
    /**
     * The action is used as the last path segment and is compared exactly here but by contains in
     * PostActionApiTask.
     */
    String actionName;
    final WoppDetailActivity activity;

    public PostActionClickListener(WoppDetailActivity woppDetailActivity, String action) {
        activity = woppDetailActivity;
        actionName = action;
    }

    @Override
    public void onClick(View v) {
        boolean delete = true;
        // The adapter maps the pager position to an index into the paging data, and that entry's
        // slug goes into the URL.
        int index = WoppDetailActivity.getAdapter(activity).getWoppIndexAt(WoppDetailActivity.getPager(activity).getCurrentPos());
        String slug = WoppDetailActivity.getPagingWopps(activity).getData().get(index).slug;
        Map<String, String> arguments = new HashMap<>();
        if (actionName.compareTo("comments") == 0) {
            // The comment is trimmed first, so text that is only whitespace counts as empty and
            // nothing is sent.
            String comment = activity.textBook.getText().toString().trim();
            if (comment.length() == 0) {
                Toast.makeText(activity.getApplicationContext(), "Comment is empty", Toast.LENGTH_SHORT).show();
                return;
            }
            arguments.put("text", comment);
        }
        // delete is true only for "wows" when the current page is already wowed. It is passed as
        // WriteRequest's delete flag, so a second wow sends DELETE (un-wow).
        if (actionName.compareTo("wows") != 0 || !WoppDetailActivity.getAdapter(activity).isWowed(WoppDetailActivity.getPager(activity).getCurrentView())) {
            delete = false;
        }
        // The path is "wopps/" + slug + "/" + action, such as "wopps/abc/comments". For actions
        // other than comments the map is empty.
        new PostActionApiTask(this, activity.getApplicationContext(), "wopps/" + slug + "/" + actionName, arguments, true, delete).start();
    }
}
