/*
 * Opens the wopp detail screen for the tapped row. It passes the woppline id, the global position
 * as index, the adapter's total size and a fixed ascending creationDate order.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import me.soltarix.WoppDetailActivity;

class WoppDetailClickListener implements View.OnClickListener {

    final WoppListAdapter adapter;
    private final int position;

    WoppDetailClickListener(WoppListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity, WoppDetailActivity.class);
        intent.putExtra("wopplineId", adapter.wopplineId);
        intent.putExtra("index", position);
        intent.putExtra("size", adapter.size);
        // The order is fixed here rather than taken from the orderBy and orderType the list
        // adapter was built with.
        intent.putExtra("orderBy", "creationDate");
        intent.putExtra("orderType", "asc");
        adapter.activity.launchCascadeActivity(intent);
    }
}
