package indi.shinado.piping.account;

/**
 * The signed-in user. configs holds the user's saved configurations, a JSON object keyed by
 * package name.
 */
public class UserInfo {
    public String id;
    public String nickName;
    public String email;
    public String profilePic = "";
    public String invitationCode = "";
    public String configs;

    public UserInfo() {
    }

    public UserInfo(String id, String nickName, String email) {
        this.id = id;
        this.nickName = nickName;
        this.email = email;
    }
}
