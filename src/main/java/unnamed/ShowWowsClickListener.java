/*
 * Switches a detail page to the wows tab, listing the cached wows without text and setting the
 * footer spinner and tab icons.
 */
package unnamed;

import android.view.View;

class ShowWowsClickListener
  implements View.OnClickListener
{
  final WoppDetailAdapter adapter;
  private final ViewHolder holder;
  private final RowState rowState;

  ShowWowsClickListener(WoppDetailAdapter adapter, RowState rowState, ViewHolder holder)
  {
    this.adapter = adapter;
    this.rowState = rowState;
    this.holder = holder;
  }

  @Override
  public void onClick(View v)
  {
    // Ignored while the profile has not been loaded.
    if (this.rowState.profile == null)
      return;
    this.rowState.items.clear();
    this.rowState.items.addAll(this.rowState.profile.wows.getData());
    this.rowState.adapter.setShowText(false);
    this.rowState.adapter.notifyDataSetChanged();
    this.rowState.tab = 2;
    // The spinner shows only while the server reports more wow pages.
    if (this.rowState.profile.wows.isHasMorePages())
      this.adapter.showFooterLoading(this.holder);
    else
      this.adapter.hideFooterLoading(this.holder);
    this.adapter.setActionState(2, this.holder);
  }
}
