/*
 * Captures the generic List<WoppUser> type so Gson can build a typed user list.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import me.soltarix.dao.dto.WoppUser;

class UserListTypeToken extends TypeToken<List<WoppUser>> {
	final ApiRequestTask owner;

	UserListTypeToken(ApiRequestTask apiRequestTask) {
		owner = apiRequestTask;
	}

}
