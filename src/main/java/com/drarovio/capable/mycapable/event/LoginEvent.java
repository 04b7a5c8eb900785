/*
 * Carries the user and token fields of a login answer as plain strings. They are set once in the
 * constructor and read through getters that keep the snake_case field names.
 */
package com.drarovio.capable.mycapable.event;

/**
 * 登录成功: the tokens the server issued, tagged with the screen that asked (type).
 */
public class LoginEvent {
    private String type;
    private String user_id;
    private String user_name;
    private String access_token;
    private String refresh_token;
    private String token_type;

    /**
     * Arguments go in this order: type, user id and name, then access token, refresh token and
     * token type. All six are strings, so swapping two of them still compiles.
     */
    public LoginEvent(String type, String user_id, String user_name, String access_token, String refresh_token, String token_type) {
        this.type = type;
        this.user_id = user_id;
        this.user_name = user_name;
        this.access_token = access_token;
        this.refresh_token = refresh_token;
        this.token_type = token_type;
    }

    public String getType() {
        return type;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getToken_type() {
        return token_type;
    }
}
