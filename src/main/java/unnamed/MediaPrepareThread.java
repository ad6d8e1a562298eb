package unnamed;

import java.io.File;

import me.soltarix.service.UploadingVideoService;

/**
 * Waits for the encoded media, stores both file paths on the service, then wakes its handler.
 */
public class MediaPrepareThread extends Thread {
        final UploadingVideoService service;

        public MediaPrepareThread(UploadingVideoService service) {
            this.service = service;
        }

        @Override
        public void run() {
            try {
                // Blocks until the key videoUrl is signalled. If the wait is interrupted, the
                // preview video is left unchanged and the message is still sent.
                UploadingVideoService.setPreviewVideo(service, new File(SemaphoreRegistry.await(UploadingVideoService.getWopp(service).videoUrl)));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            UploadingVideoService.setPreviewImage(service, new File(UploadingVideoService.getWopp(service).image.small));

            service.handler.sendEmptyMessage(0);
        }
    }
