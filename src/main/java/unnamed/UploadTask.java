/*
 * Upload request whose completion and progress callbacks drive the uploading service's
 * notification. The result is read as an HTTP-style status. On 201 it reads the created profile,
 * deletes the uploaded preview video, posts to Facebook and Twitter if those shares are on, and
 * cancels the notification. Any other code shows the failure notification, and progress values
 * update the builder and id that UploadHandler posted.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import java.io.File;

import me.soltarix.R;
import me.soltarix.WoppApp;
import me.soltarix.dao.dto.WoppProfile;
import me.soltarix.service.UploadingVideoService;

class UploadTask extends WriteRequest {
    final UploadHandler handler;

    UploadTask(UploadHandler handler, Context context, String target, String wopp, File previewImage, File previewVideo) {
        super(context, target, wopp, previewImage, previewVideo);
        this.handler = handler;
    }

    @Override
    public void onPostExecute(Object result) {
        // The result must be an Integer; a null result throws when the switch unboxes it.
        handleResult((Integer) result);
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        updateProgress(progress);
    }

    public void handleResult(final Integer result) {
        switch (result) {
            // 201 is treated as success: read the profile, delete the uploaded video, share, then dismiss
            // the notification.
            case 201: {
                // The profile is read before the video is deleted and is passed to both share
                // managers.
                final WoppProfile wopp = getProfile();
                UploadingVideoService.getPreviewVideo(handler.service).delete();

                if(UploadingVideoService.getFacebookShare(handler.service)) {
                    FacebookShareManager facebookShareManager = new FacebookShareManager(handler.service);
                    facebookShareManager.postEventToWall(wopp);
                    Toast.makeText(WoppApp.getAppContext(), WoppApp.getAppContext().getString(R.string.posted_to_facebook_wall), Toast.LENGTH_SHORT).show();
                }
                if(UploadingVideoService.getTwitterShare(handler.service)) {
                    TwitterManager twitterManager = new TwitterManager(handler.service);
                    twitterManager.postStatus(wopp);
                    Toast.makeText(WoppApp.getAppContext(), WoppApp.getAppContext().getString(R.string.posted_to_twitter_wall), Toast.LENGTH_SHORT).show();
                }

                // Cancelling by id removes the ongoing notification that UploadHandler posted.
                UploadingVideoService.getNotificationManager(handler.service).cancel(UploadingVideoService.getNotificationId(handler.service));
                break;
            }
            // A 401 fails like any other code, so the ongoing notification does not stay.
            case 401:
            default:
                UploadingVideoService.showUploadFailed(handler.service);
                break;
        }
    }

    /**
     * Only the first value is used, and a null first value skips the update. For 42 the bar is set
     * to 42 of 100 and the content info to 42%. The notification is then re-posted under the same
     * id, replacing the previous one.
     */
    protected void updateProgress(Integer... progress) {
        if (progress[0] != null) {
            UploadingVideoService.getNotificationBuilder(handler.service).setProgress(100, progress[0], false);
            UploadingVideoService.getNotificationBuilder(handler.service).setContentInfo(progress[0] + "%");
            UploadingVideoService.getNotificationManager(handler.service).notify(UploadingVideoService.getNotificationId(handler.service), UploadingVideoService.getNotificationBuilder(handler.service).build());
        }
    }

}
