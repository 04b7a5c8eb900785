/*
 * Holds one dictionary entry and its child entries. The constructor sets every field of the outer
 * entry, but only the code and the child list have getters. The remaining fields are stored and
 * never read.
 */
package com.drarovio.capable.mycapable.event;

import java.util.List;

/**
 * 字典: the dictionary's own entry (its code names the dictionary) and its children.
 */
public class DictListEvent {
    private String id;
    private String parentId;
    private String code;
    private String dictKey;
    private String dictValue;
    private String sort;
    private String remark;
    private String isSealed;
    private String isDeleted;
    /**
     * Holds the child entries in the order given. The list is kept as passed, not copied, and may
     * be null.
     */
    private List<DictListItemEvent> listItemEvents;

    public DictListEvent(String id, String parentId, String code, String dictKey, String dictValue, String sort,
                         String remark, String isSealed, String isDeleted, List<DictListItemEvent> listItemEvents) {
        this.id = id;
        this.parentId = parentId;
        this.code = code;
        this.dictKey = dictKey;
        this.dictValue = dictValue;
        this.sort = sort;
        this.remark = remark;
        this.isSealed = isSealed;
        this.isDeleted = isDeleted;
        this.listItemEvents = listItemEvents;
    }

    public String getCode() {
        return code;
    }

    public List<DictListItemEvent> getListItemEvents() {
        return listItemEvents;
    }

    /**
     * Each child exposes only its key and value through getters. The class has no constructor or
     * setters, so its fields are never assigned here and stay null unless set by reflection.
     */
    public static class DictListItemEvent {
        private String id;
        private String parentId;
        private String code;
        private String dictKey;
        private String dictValue;

        public String getDictKey() {
            return dictKey;
        }

        public String getDictValue() {
            return dictValue;
        }
    }
}
