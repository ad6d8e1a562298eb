package unnamed;

import java.util.List;

class UserListTypeToken extends iu<List<FacebookFriend>> {
	final ApiRequestTask owner;

	UserListTypeToken(ApiRequestTask apiRequestTask) {
		owner = apiRequestTask;
	}

}
