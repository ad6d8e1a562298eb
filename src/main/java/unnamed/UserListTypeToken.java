package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class UserListTypeToken extends TypeToken<List<WoppUser>> {
	final ApiRequestTask owner;

	UserListTypeToken(ApiRequestTask apiRequestTask) {
		owner = apiRequestTask;
	}

}
