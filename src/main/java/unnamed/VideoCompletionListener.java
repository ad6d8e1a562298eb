/*
 * When a page's video ends, lets the player handle completion and then reports 21000 ms, which
 * postViews sends as 21.0 seconds, for the items index held in position.
 */
package unnamed;

import android.media.MediaPlayer;

class VideoCompletionListener
  implements MediaPlayer.OnCompletionListener
{
  final WoppDetailAdapter adapter;
  private final ViewHolder holder;
  private final int position;

  VideoCompletionListener(WoppDetailAdapter adapter, ViewHolder holder, int position)
  {
    this.adapter = adapter;
    this.holder = holder;
    this.position = position;
  }

  @Override
  public void onCompletion(MediaPlayer mp)
  {
    this.holder.player.onCompletion(mp);
    this.adapter.postViews(21000, this.position);
  }
}
