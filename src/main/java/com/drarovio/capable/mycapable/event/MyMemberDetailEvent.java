/*
 * Pairs a result code with the member items of the answer. The list is held exactly as passed.
 */
package com.drarovio.capable.mycapable.event;

import java.util.List;

/**
 * 我开通的会员
 */
public class MyMemberDetailEvent {
    private String code;
    private List<MemberItem> list;

    public MyMemberDetailEvent(String code, List<MemberItem> list) {
        this.code = code;
        this.list = list;
    }

    public String getCode() {
        return code;
    }

    public List<MemberItem> getList() {
        return list;
    }

    /**
     * Items have only getters, so their fields stay null unless set by reflection.
     */
    public static class MemberItem {
        private String vipRuleType;
        private String price;

        public String getVipRuleType() {
            return vipRuleType;
        }

        public String getPrice() {
            return price;
        }
    }
}
