/*
 * Keeps the editor's playback in line with the trim range: it seeks to a new start and recomputes
 * the clip duration.
 */
package unnamed;

import me.soltarix.VideoEditorActivity;

class RangeSeekChangeListener implements RangeChangeListener<Integer> {
    final VideoPreparedListener parent;

    RangeSeekChangeListener(VideoPreparedListener videoPreparedListener) {
        parent = videoPreparedListener;
    }

    @Override
    public void onRangeChanged(RangeSeekBar<?> bar, Integer minVal, Integer maxVal) {
        // It seeks only when the start changed, so moving only the end does not seek again.
        if (minVal.intValue() != VideoEditorActivity.getSeekPosition(parent.activity)) {
            VideoEditorActivity.getVideoView(parent.activity).seekTo(minVal.intValue());
            VideoEditorActivity.setSeekPosition(parent.activity, minVal.intValue());
        }
        // The duration is the range span: with 2000 and 9000 it is 7000. The progress display is
        // then refreshed with it.
        VideoEditorActivity.setVideoDuration(parent.activity, maxVal.intValue() - minVal.intValue());
        VideoEditorActivity.updateProgressFor(parent.activity);
    }
}
