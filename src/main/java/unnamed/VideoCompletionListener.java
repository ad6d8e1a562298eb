package unnamed;

import android.media.MediaPlayer;

class VideoCompletionListener
  implements MediaPlayer.OnCompletionListener
{
  final WoppDetailAdapter adapter;
  private final ViewHolder holder;
  private final int position;

  VideoCompletionListener(WoppDetailAdapter paramWoppDetailAdapter, ViewHolder paramViewHolder, int paramInt)
  {
    this.adapter = paramWoppDetailAdapter;
    this.holder = paramViewHolder;
    this.position = paramInt;
  }

  @Override
  public void onCompletion(MediaPlayer paramMediaPlayer)
  {
    // The player handles completion first, then the view is reported.
    this.holder.player.onCompletion(paramMediaPlayer);
    // Always posts a fixed 21000 ms (21.0 s) for a finished playback, whatever the actual watch
    // time.
    this.adapter.postViews(21000, this.position);
  }
}
