/*
 * Starts the export of the edited video: it leaves edit mode, shows the progress dialog and runs
 * CopyVideoTask.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import me.soltarix.VideoEditorActivity;

class ExportVideoClickListener implements View.OnClickListener {
    final VideoPreparedListener parent;

    ExportVideoClickListener(VideoPreparedListener videoPreparedListener) {
        parent = videoPreparedListener;
    }

    @Override
    public void onClick(View v) {
        VideoEditorActivity.setEditing(parent.activity, false);
        VideoEditorActivity.getProgressDialog(parent.activity).show();
        // The thread pool executor lets the copy run in parallel instead of waiting behind other
        // tasks on AsyncTask's serial executor.
        new CopyVideoTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }
}
