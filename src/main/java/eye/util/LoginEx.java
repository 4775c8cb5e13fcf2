package eye.util;

/**
 * A failed login, shown to the user without being logged as severe.
 */
public class LoginEx extends UserException {

	public LoginEx(String msg) {
		super(msg, true);
	}
}
