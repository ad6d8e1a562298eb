/*
 * Turns a tap on a wopp's owner in the detail list into a ProfileActivity start through the
 * adapter activity's launchCascadeActivity. The wopp is fixed when the listener is made, so every
 * row needs its own listener.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import me.soltarix.ProfileActivity;
import me.soltarix.WoppApp;
import me.soltarix.dao.dto.Wopp;

class WoppOwnerClickListener implements View.OnClickListener
{
  final WoppDetailAdapter adapter;
  private final Wopp wopp;

  WoppOwnerClickListener(WoppDetailAdapter adapter, Wopp wopp)
  {
    this.adapter = adapter;
    this.wopp = wopp;
  }

  @Override
  public void onClick(View v)
  {
    // The owner is cached in WoppApp and only the returned id goes in the intent under "objectId".
    Intent intent = new Intent(this.adapter.activity, ProfileActivity.class);
    intent.putExtra("objectId", WoppApp.cacheObject(this.wopp.owner));
    this.adapter.activity.launchCascadeActivity(intent);
  }
}
