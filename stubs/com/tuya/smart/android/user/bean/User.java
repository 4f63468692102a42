// Stand-in for the Tuya home SDK's user bean: account name, nickname, email, avatar and phone code.
package com.tuya.smart.android.user.bean;

/**
 * Avatar starts as an empty string rather than null; only nickname and avatar can change after
 * construction.
 */
public class User {
    private String username;
    private String nickName;
    private String email;
    private String headPic = "";
    private String phoneCode;

    public User(String username, String nickName, String email, String phoneCode) {
        this.username = username;
        this.nickName = nickName;
        this.email = email;
        this.phoneCode = phoneCode;
    }

    public String getUsername() { return username; }

    public String getNickName() { return nickName; }

    public void setNickName(String nickName) { this.nickName = nickName; }

    public String getEmail() { return email; }

    public String getHeadPic() { return headPic; }

    public void setHeadPic(String headPic) { this.headPic = headPic; }

    public String getPhoneCode() { return phoneCode; }
}
