/*
 * Holds one page of selectable project entries with a code, a message, a total and two type
 * strings. The constructor sets every field, and afterwards only total, type and list can change
 * through setters. Each ProjectSelectListItemEvent carries the same 25 string fields as
 * ProjectListEvent's item type, but it is a separate class, so an entry of one cannot go into a
 * list of the other. Items are Parcelable: writeToParcel and the Parcel constructor handle the
 * fields in one shared order.
 */
package com.drarovio.capable.mycapable.event;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ProjectSelectListEvent {
    String code;
    String msg;
    String total;
    String type;
    String mType;
    /**
     * Package-private like the other fields, so code in this package can reach it directly.
     */
    List<ProjectSelectListItemEvent> list;

    /**
     * Puts list fourth, before type and mType. Both trailing arguments are Strings, so a swap at a
     * call site compiles silently.
     */
    public ProjectSelectListEvent(String code, String msg, String total, List<ProjectSelectListItemEvent> list, String type,
                                  String mType) {
        this.code = code;
        this.msg = msg;
        this.total = total;
        // Stored by reference, so this holder sees any later changes the caller makes to the list.
        this.list = list;
        this.type = type;
        this.mType = mType;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the last constructor argument. Nothing else in the class reads or changes it.
     */
    public String getmType() {
        return mType;
    }

    public String getTotal() {
        return total;
    }

    /**
     * Only total, type and list have setters. code, msg and mType stay as constructed.
     */
    public void setTotal(String total) {
        this.total = total;
    }

    public List<ProjectSelectListItemEvent> getList() {
        // Returns the same list instance that was stored, or null if null was stored.
        return list;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setList(List<ProjectSelectListItemEvent> list) {
        this.list = list;
    }

    /**
     * A nested class, so the framework finds its static CREATOR. Instances are built only from a
     * Parcel.
     */
    public static class ProjectSelectListItemEvent implements Parcelable{
        String id;
        String userId;
        String title;
        String imgAttach;
        String content;
        String city;
        String position;
        String lat;
        String lng;
        String startWorkAttach;
        String itemContractAttach;
        String itemBiddingAttach;
        String phone;
        String itemType;
        String itemTypeName;
        String itemStage;
        String itemStageName;
        String top;
        String topTime;
        String shelf;
        String status;
        String publishTime;
        String visitCount;
        String createTime;
        String flag;

        /**
         * Each readString must line up with a writeString in writeToParcel: 25 values, with id
         * first and flag last. A Parcel keeps no field names, so a mismatch silently puts values
         * into the wrong fields instead of failing.
         */
        protected ProjectSelectListItemEvent(Parcel in) {
            id = in.readString();
            userId = in.readString();
            title = in.readString();
            imgAttach = in.readString();
            content = in.readString();
            city = in.readString();
            position = in.readString();
            lat = in.readString();
            lng = in.readString();
            startWorkAttach = in.readString();
            itemContractAttach = in.readString();
            itemBiddingAttach = in.readString();
            phone = in.readString();
            itemType = in.readString();
            itemTypeName = in.readString();
            itemStage = in.readString();
            itemStageName = in.readString();
            top = in.readString();
            topTime = in.readString();
            shelf = in.readString();
            status = in.readString();
            publishTime = in.readString();
            visitCount = in.readString();
            createTime = in.readString();
            flag = in.readString();
        }

        /**
         * The framework uses this to unparcel entries and arrays of them. newArray only allocates,
         * leaving each slot null.
         */
        public static final Creator<ProjectSelectListItemEvent> CREATOR = new Creator<ProjectSelectListItemEvent>() {
            @Override
            public ProjectSelectListItemEvent createFromParcel(Parcel in) {
                return new ProjectSelectListItemEvent(in);
            }

            @Override
            public ProjectSelectListItemEvent[] newArray(int size) {
                return new ProjectSelectListItemEvent[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(userId);
            dest.writeString(title);
            dest.writeString(imgAttach);
            dest.writeString(content);
            dest.writeString(city);
            dest.writeString(position);
            dest.writeString(lat);
            dest.writeString(lng);
            dest.writeString(startWorkAttach);
            dest.writeString(itemContractAttach);
            dest.writeString(itemBiddingAttach);
            dest.writeString(phone);
            dest.writeString(itemType);
            dest.writeString(itemTypeName);
            dest.writeString(itemStage);
            dest.writeString(itemStageName);
            dest.writeString(top);
            dest.writeString(topTime);
            dest.writeString(shelf);
            dest.writeString(status);
            dest.writeString(publishTime);
            dest.writeString(visitCount);
            dest.writeString(createTime);
            dest.writeString(flag);
        }

        @Override
        public int describeContents() {
            // Returns zero since entries hold only strings and no file descriptors.
            return 0;
        }

        public String getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public String getTitle() {
            return title;
        }

        public String getImgAttach() {
            return imgAttach;
        }

        public String getContent() {
            return content;
        }

        public String getCity() {
            return city;
        }

        public String getPosition() {
            return position;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getStartWorkAttach() {
            return startWorkAttach;
        }

        public String getItemContractAttach() {
            return itemContractAttach;
        }

        public String getItemBiddingAttach() {
            return itemBiddingAttach;
        }

        public String getPhone() {
            return phone;
        }

        public String getItemType() {
            return itemType;
        }

        public String getItemTypeName() {
            return itemTypeName;
        }

        public String getItemStage() {
            return itemStage;
        }

        public String getItemStageName() {
            return itemStageName;
        }

        public String getTop() {
            return top;
        }

        public String getTopTime() {
            return topTime;
        }

        public String getShelf() {
            return shelf;
        }

        public String getStatus() {
            return status;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public String getVisitCount() {
            return visitCount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getFlag() {
            return flag;
        }
    }
}
