/*
 * Copies the edited video into the cache under a timestamp name on a background thread, then
 * starts processing on the UI thread or shows an error and finishes.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.soltarix.R;
import me.soltarix.VideoEditorActivity;
import me.soltarix.WoppApp;

/**
 * ExportVideoClickListener starts this task. It reaches the editor through parent.parent.activity.
 */
class CopyVideoTask extends AsyncTask<String, Void, Boolean> {
    final ExportVideoClickListener parent;

    CopyVideoTask(ExportVideoClickListener exportVideoClickListener) {
        parent = exportVideoClickListener;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // The params are passed on but never read, so the task is started with an empty array.
        return copyVideoFile(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        handleCopyResult(result);
    }

    protected Boolean copyVideoFile(String... params) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        // The name is the time to the second as 14 digits plus VideoConstants.extension, so two
        // exports in the same second get the same name.
        VideoEditorActivity.setFilePath(parent.parent.activity, format.format(new Date()) + "." + VideoConstants.extension);
        try {
            // The source is the editor's video file, and the target is that name in
            // WoppApp.getCachePath(). Any IOException makes the result false.
            FfmpegInstaller.copyFile(new FileInputStream(VideoEditorActivity.getVideoFile(parent.parent.activity)), new File(WoppApp.getCachePath(), VideoEditorActivity.getFilePath(parent.parent.activity)));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Runs on the UI thread from onPostExecute with the value copyVideoFile returned.
     */
    protected void handleCopyResult(Boolean result) {
        if (result) {
            // The clip length is the selected range span: with 3000 and 15000 selected it is
            // 12000.
            VideoEditorActivity.setVideoDuration(parent.parent.activity, VideoEditorActivity.getProgressStatus(parent.parent.activity).getSelectedMaxValue().intValue() - VideoEditorActivity.getProgressStatus(parent.parent.activity).getSelectedMinValue().intValue());
            VideoEditorActivity.startProcessingFor(parent.parent.activity);
            VideoEditorActivity.animateTransitionFor(parent.parent.activity, VideoEditorActivity.getTimelineContainer(parent.parent.activity), VideoEditorActivity.getCurrentView(parent.parent.activity));
            VideoEditorActivity.getHintText(parent.parent.activity).setVisibility(View.INVISIBLE);
            return;
        }
        // If the copy fails, the error dialog is shown on the main thread and the editor finishes
        // with RESULT_CANCELED.
        parent.parent.activity.getDialog(R.string.dialog_error_heading, R.string.dialog_error_message).show();
        parent.parent.activity.setResult(Activity.RESULT_CANCELED);
        parent.parent.activity.finish();
    }
}
