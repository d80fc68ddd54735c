package indi.shinado.piping.account;

/**
 * Posted after a sign-in with the user, and after a sign-out with null.
 */
public class UserLoginEvent {
    public final UserInfo user;

    public UserLoginEvent(UserInfo user) {
        this.user = user;
    }
}
