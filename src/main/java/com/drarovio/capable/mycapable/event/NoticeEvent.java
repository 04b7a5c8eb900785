/*
 * Wraps a notice list and the type tag it was requested for, both stored as given.
 */
package com.drarovio.capable.mycapable.event;

import java.util.List;

/**
 * 公告列表, tagged with the category that was asked for (type).
 */
public class NoticeEvent {
    private List<NoticeItemEvent> list;
    private String type;

    public NoticeEvent(List<NoticeItemEvent> list, String type) {
        this.list = list;
        this.type = type;
    }

    public List<NoticeItemEvent> getList() {
        return list;
    }

    public String getType() {
        return type;
    }

    /**
     * Represents one notice with an id, title and content. It has no setters or constructor, so
     * its fields stay null unless filled by reflection.
     */
    public static class NoticeItemEvent {
        private String id;
        private String title;
        private String content;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
