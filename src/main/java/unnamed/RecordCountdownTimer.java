package unnamed;

import android.os.CountDownTimer;

import me.soltarix.VideoCaptureActivity;

public class RecordCountdownTimer extends CountDownTimer {
    final VideoCaptureActivity activity;

    /**
     * millisInFuture is the total time in ms and countDownInterval the tick interval, as CountDownTimer takes them.
     */
    public RecordCountdownTimer(VideoCaptureActivity videoCaptureActivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        activity = videoCaptureActivity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Shows whole seconds left, truncated. For example, 20,500 ms shows 20.
        VideoCaptureActivity.getCountdownText(activity).setText(String.valueOf(millisUntilFinished / 1000));
        // elapsed seconds out of the 21 second recording limit
        VideoCaptureActivity.setDuration(activity, 21 - ((int) (millisUntilFinished / 1000)));
    }

    @Override
    public void onFinish() {
        // At the time limit the clip is stopped and published without checking the stop result.
        VideoCaptureActivity.tryStopRecording(activity);
        VideoCaptureActivity.publishFor(activity);
    }
}
