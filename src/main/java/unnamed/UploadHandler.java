/*
 * Handles a message for the uploading service by either starting or cancelling an upload,
 * depending on two extras of the service's request intent. The start path builds the wopp JSON and
 * creates an UploadTask aimed at the group or public endpoint. It caches that task in WoppApp,
 * posts an ongoing notification with a Cancel action, then starts the task. The cancel path looks
 * the cached task up by id, cancels it and shows the failure notification.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import me.soltarix.R;
import me.soltarix.WoppApp;
import me.soltarix.service.UploadingVideoService;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadHandler extends Handler {
        final UploadingVideoService service;

        public UploadHandler(UploadingVideoService service) {
            this.service = service;
        }

        @Override
        public void handleMessage(Message msg) {
            // The else branch runs only when isCancelled is false and isCancelledUpload is true;
            // every other pair, including an intent with neither extra, starts the upload.
            if (UploadingVideoService.getRequestIntent(service).getBooleanExtra("isCancelled", false) ||
                    !UploadingVideoService.getRequestIntent(service).getBooleanExtra("isCancelledUpload", false))
            {
                JSONObject wopp = new JSONObject();
                try {
                    JSONObject event = new JSONObject();
                    event.put("eventName", UploadingVideoService.getWopp(service).event.name);
                    // slug is sent only for private wopps.
                    if (UploadingVideoService.getWopp(service).isPrivate())
                        event.put("slug", UploadingVideoService.getWopp(service).event.slug);
                    wopp.put("event", event);

                    // Coordinates come from LocationHelper's last location and are added only when
                    // the service's geo-tag flag is set.
                    if (UploadingVideoService.getGeoTagged(service)) {
                        Analytics.getInstance(service).logEvent("Geo-Wopp Selected");

                        JSONObject coordinates = new JSONObject();
                        Location lastLocation = LocationHelper.getLastLocation();
                        coordinates.put("longitude", lastLocation.getLongitude());
                        coordinates.put("latitude", lastLocation.getLatitude());
                        wopp.put("coordinates", coordinates);
                    }
                    wopp.put("description", UploadingVideoService.getWopp(service).description);
                    wopp.put("duration", UploadingVideoService.getWopp(service).duration);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Private wopps post to wopps/group, all others to wopps/public.
                String target = UploadingVideoService.getWopp(service).isPrivate() ? "wopps/group" : "wopps/public";
                WriteRequest request = new UploadTask(this, service, target, wopp.toString(), UploadingVideoService.getPreviewImage(service), UploadingVideoService.getPreviewVideo(service));

                Intent intent = new Intent();
                intent.setAction("me.soltarix.UPLOAD_FAILED");
                // The request intent's extras are copied first, so the puts after it replace any
                // copied values under the same keys.
                intent.putExtras(UploadingVideoService.getRequestIntent(service));
                intent.putExtra("id", UploadingVideoService.getNotificationId(service));
                intent.putExtra("isCancelled", false);
                // isCancelled false with isCancelledUpload true is the pair for which
                // handleMessage takes its cancel branch.
                intent.putExtra("isCancelledUpload", true);
                // The cache id stored here is what the cancel branch reads back with
                // getLongExtra("request", 0).
                intent.putExtra("request", WoppApp.cacheObject(request));

                // FLAG_CANCEL_CURRENT with this upload's Cancel request code (id * 2 + 1, as in
                // showUploadFailed) replaces an earlier pending intent of this upload only.
                PendingIntent pi = PendingIntent.getBroadcast(service,UploadingVideoService.getNotificationId(service) * 2 + 1,intent,PendingIntent.FLAG_CANCEL_CURRENT);

                // The shared builder is made ongoing with a progress bar at 0 of 100; UploadTask
                // later updates the same builder and notification id.
                UploadingVideoService.getNotificationBuilder(service)
                        .setTicker(service.getString(R.string.uploading_notify) + UploadingVideoService.getWopp(service).event.name)
                        .setContentText(service.getString(R.string.uploading_notify_description))
                        .setOngoing(true)
                        .addAction(android.R.drawable.ic_menu_delete,
                                "Cancel", pi)
                        .setProgress(100, 0, false);

                UploadingVideoService.getNotificationManager(service).notify(UploadingVideoService.getNotificationId(service), UploadingVideoService.getNotificationBuilder(service).build());
                // The task starts only after the notification has been posted.
                request.start();
            }
            else
            {
                // With no request extra the id is 0. The cached object is cast to WriteRequest and
                // cancel(true) is called on it before the failure notification is shown.
                long requestId = UploadingVideoService.getRequestIntent(service).getLongExtra("request", 0);

                ((WriteRequest)WoppApp.getCachedObject(requestId)).cancel(true);

                Log.d("Llegue joder", requestId + "");
                UploadingVideoService.showUploadFailed(service);
            }
        }

    }
