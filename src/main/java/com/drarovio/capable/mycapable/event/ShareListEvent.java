/*
 * Holds a code, a message, a type and the share records as a raw JSONArray, all set once by the
 * constructor with no setters. The nested ShareListItemEvent is a Parcelable of four strings and a
 * list, written and read in the same order. The outer holder does not convert records into those
 * items.
 */
package com.drarovio.capable.mycapable.event;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.json.JSONArray;

public class ShareListEvent {
    String code;
    String msg;
    /**
     * Stored by reference, so getRecords returns this same mutable array.
     */
    JSONArray records;
    String type;

    public ShareListEvent(String code, String msg, JSONArray records, String type) {
        this.code = code;
        this.msg = msg;
        this.records = records;
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JSONArray getRecords() {
        return records;
    }

    /**
     * Has no getters, and its fields are package-private, so only code in this package can read
     * them.
     */
    public static class ShareListItemEvent implements Parcelable {
        List vips;

        String id;
        String link;
        String name;
        String phone;

        /**
         * Reads id, link, name, phone and vips in the order writeToParcel writes them.
         */
        protected ShareListItemEvent(Parcel in) {
            id = in.readString();
            link = in.readString();
            name = in.readString();
            phone = in.readString();
            // Passes this object's class loader so the list's elements can be resolved when read
            // back. vips is a raw List, and writeList accepts only element types a Parcel can
            // write, throwing otherwise.
            vips = in.readArrayList(getClass().getClassLoader());
        }

        public static final Creator<ShareListItemEvent> CREATOR = new Creator<ShareListItemEvent>() {
            @Override
            public ShareListItemEvent createFromParcel(Parcel in) {
                return new ShareListItemEvent(in);
            }

            @Override
            public ShareListItemEvent[] newArray(int size) {
                return new ShareListItemEvent[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(link);
            dest.writeString(name);
            dest.writeString(phone);
            // writeList marks a null vips too, so the read side always reads five values.
            dest.writeList(vips);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
