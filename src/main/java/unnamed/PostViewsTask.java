/*
 * Sends a watched-time report built by WoppDetailAdapter.postViews as an authorized write request;
 * onResult only reads the returned status.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

class PostViewsTask extends WriteRequest
{
  final WoppDetailAdapter adapter;

  PostViewsTask(WoppDetailAdapter adapter, Context context, String urlPart, Map data, boolean useAuthorization)
  {
    super(context, urlPart, data, useAuthorization);
    this.adapter = adapter;
  }

  @Override
  public void onPostExecute(Object result)
  {
    onResult((Integer)result);
  }

  public void onResult(Integer status)
  {
    status.intValue();
  }
}
