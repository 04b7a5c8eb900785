/*
 * Holds the member-share reply posted by MemberShareNumAPI: the response code and message, the
 * user id, and six invite and paying-user counters split into today, this month and overall. Every
 * value is a string and may be null when the reply lacked that key. The class has only getters.
 */
package com.drarovio.capable.mycapable.api;

public class MemberShareNumEvent {
    String code;
    String msg;
    String inviteCount;  // 当前用户的被邀请的数量
    String monthInviteCount;
    String monthPayUserCount;
    String payUserCount;
    String todayInviteCount;
    String todayPayUserCount;
    String userId;

    /**
     * All nine arguments are positional strings, so swapping two counters still compiles; the
     * order here matches the call in MemberShareNumAPI.success.
     */
    public MemberShareNumEvent(String code, String msg, String inviteCount, String monthInviteCount,
                               String monthPayUserCount, String payUserCount,
                               String todayInviteCount, String todayPayUserCount, String userId) {
        this.code = code;
        this.msg = msg;
        this.inviteCount = inviteCount;
        this.monthInviteCount = monthInviteCount;
        this.monthPayUserCount = monthPayUserCount;
        this.payUserCount = payUserCount;
        this.todayInviteCount = todayInviteCount;
        this.todayPayUserCount = todayPayUserCount;
        this.userId = userId;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getInviteCount() {
        return inviteCount;
    }

    public String getMonthInviteCount() {
        return monthInviteCount;
    }

    public String getMonthPayUserCount() {
        return monthPayUserCount;
    }

    public String getPayUserCount() {
        return payUserCount;
    }

    public String getTodayInviteCount() {
        return todayInviteCount;
    }

    public String getTodayPayUserCount() {
        return todayPayUserCount;
    }

    public String getUserId() {
        return userId;
    }
}
