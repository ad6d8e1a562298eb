/*
 * Lists users found by a search, showing each name, "@" handle and round medium avatar. search
 * starts a UserSearchTask whose results go through replaceItems and release. getLabel supplies the
 * username, so formatItem joins the prefix, "@" and the username.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import me.soltarix.R;
import me.soltarix.WoppApp;
import me.soltarix.dao.dto.WoppUser;

public class UserListAdapter extends FilterableListAdapter<WoppUser> implements Filterable {
	public UserListAdapter(Activity a) {
		// With the empty starting prefix, a user named user1 formats as "@user1".
		super(a, new ArrayList<WoppUser>(), "@");
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_user, null);
			viewHolder = new ViewHolder(this);
			viewHolder.title = (TextView)convertView.findViewById(R.id.rowTitle);
			viewHolder.avatar = (ImageView)convertView.findViewById(R.id.rowAvatar);
			viewHolder.subtitle = (TextView)convertView.findViewById(R.id.rowSubtitle);
			convertView.setTag(viewHolder);
		} else {
	        viewHolder = (ViewHolder)convertView.getTag();
		}
		
		WoppUser user = data.get(position);
		viewHolder.title.setText(user.name);
		viewHolder.title.setIncludeFontPadding(false);
		viewHolder.subtitle.setText("@"+user.username);
		viewHolder.subtitle.setIncludeFontPadding(false);

        ImageLoader.getInstance().displayImage(user.avatar.medium, viewHolder.avatar, WoppApp.getRoundOptions());
		
        return convertView;
	}

    @Override
    protected String getLabel(int position) {
        return data.get(position).username;
    }

    @Override
    public void search(String s) {
        // Each search asks for the first page: at most 15 users from offset 0.
        UserSearchTask task = new UserSearchTask(this, activity,"search/users",s,15,0);
        task.start();
    }
}
