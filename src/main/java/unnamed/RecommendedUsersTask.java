package unnamed;

import android.content.Context;

class RecommendedUsersTask extends WriteRequest
{

    final SearchUsersFragment fragment;

    RecommendedUsersTask(SearchUsersFragment fragment, Context context, String path, String data, boolean authenticate)
    {
        super(context, path, data, authenticate);
        this.fragment = fragment;
    }

    public void onPostExecute(Object result)
    {
        handleResult((Integer)result);
    }

    public void handleResult(Integer statusCode)
    {
        switch(statusCode.intValue())
        {
        // Suggestions are replaced before loadPage so that SearchUsersTask can put them first at
        // offset 0. Any other answer keeps the suggestions and still loads the page.
        case 201:
            fragment.suggestions.clear();
            fragment.suggestions.addAll(getUsers());
            fragment.loadPage();
            break;
        default:
            fragment.loadPage();
            break;
        }
    }
}
