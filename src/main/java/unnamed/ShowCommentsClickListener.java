/*
 * Switches a detail page to the comments tab: copies the cached comments into the visible list,
 * shows their text, and sets the footer spinner and tab icons.
 */
package unnamed;

import android.view.View;

class ShowCommentsClickListener
  implements View.OnClickListener
{
  final WoppDetailAdapter adapter;
  private final ViewHolder holder;
  private final RowState rowState;

  ShowCommentsClickListener(WoppDetailAdapter adapter, RowState rowState, ViewHolder holder)
  {
    this.adapter = adapter;
    this.rowState = rowState;
    this.holder = holder;
  }

  @Override
  public void onClick(View v)
  {
    // The profile is null until RefreshWoppTask finishes, so taps before that are ignored.
    if (this.rowState.profile == null)
      return;
    this.rowState.items.clear();
    this.rowState.items.addAll(this.rowState.profile.comments.getData());
    this.rowState.adapter.setShowText(true);
    this.rowState.adapter.notifyDataSetChanged();
    this.rowState.tab = 1;
    if (this.rowState.profile.comments.isHasMorePages())
      this.adapter.showFooterLoading(this.holder);
    else
      this.adapter.hideFooterLoading(this.holder);
    this.adapter.setActionState(1, this.holder);
  }
}
