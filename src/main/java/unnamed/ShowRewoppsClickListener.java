/*
 * Switches a detail page to tab 3, which lists event members for a private wopp and cached rewopps
 * otherwise, then updates the footer spinner and tab icons.
 */
package unnamed;

import android.view.View;

class ShowRewoppsClickListener
  implements View.OnClickListener
{
  final WoppDetailAdapter adapter;
  private final ViewHolder holder;
  private final RowState rowState;

  ShowRewoppsClickListener(WoppDetailAdapter adapter, RowState rowState, ViewHolder holder)
  {
    this.adapter = adapter;
    this.rowState = rowState;
    this.holder = holder;
  }

  @Override
  public void onClick(View v)
  {
    if (this.rowState.profile == null)
      return;
    this.rowState.items.clear();
    // Members come from the adapter-wide actions list and never page, so the footer stays hidden.
    if (this.adapter.privateWopp)
    {
      this.rowState.items.addAll(this.adapter.actions);
      this.adapter.hideFooterLoading(this.holder);
    }
    else
    {
      this.rowState.items.addAll(this.rowState.profile.rewoops.getData());
      if (this.rowState.profile.rewoops.isHasMorePages())
        this.adapter.showFooterLoading(this.holder);
      else
        this.adapter.hideFooterLoading(this.holder);
    }
    this.rowState.adapter.setShowText(false);
    this.rowState.adapter.notifyDataSetChanged();
    this.rowState.tab = 3;
    // This check sets the footer state that remains, by the same rule as the branch above.
    if ((!this.adapter.privateWopp) && (this.rowState.profile.rewoops.isHasMorePages()))
      this.adapter.showFooterLoading(this.holder);
    else
      this.adapter.hideFooterLoading(this.holder);
    this.adapter.setActionState(3, this.holder);
  }
}
