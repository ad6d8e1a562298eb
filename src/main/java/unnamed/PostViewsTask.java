package unnamed;

import android.content.Context;

import java.util.Map;

class PostViewsTask extends WriteRequest
{
  final WoppDetailAdapter adapter;

  PostViewsTask(WoppDetailAdapter paramWoppDetailAdapter, Context paramContext, String paramString, Map paramMap, boolean paramBoolean)
  {
    super(paramContext, paramString, paramMap, paramBoolean);
    this.adapter = paramWoppDetailAdapter;
  }

  @Override
  public void onPostExecute(Object paramObject)
  {
    onResult((Integer)paramObject);
  }

  public void onResult(Integer paramInteger)
  {
    // The status is read but not acted on, so failed view posts go unreported.
    paramInteger.intValue();
  }
}
