package unnamed;

import java.util.List;

import me.soltarix.dao.dto.WoppAction;
import me.soltarix.dao.dto.WoppProfile;

class RowState
{
  WoppActionAdapter adapter;
  List<WoppAction> items;
  GetRequest loadTask;
  // True while a next page of the listed actions is on its way, so scrolling asks for it once
  boolean loadingMore;
  /**
   * Null until a refresh returns 200; tab listeners and paging do nothing before then.
   */
  WoppProfile profile;
  // Selected tab: 1 comments, 2 wows, 3 rewopps
  int tab;
  final WoppDetailAdapter detailAdapter;

  RowState(WoppDetailAdapter detailAdapter)
  {
    this.detailAdapter = detailAdapter;
  }
}
