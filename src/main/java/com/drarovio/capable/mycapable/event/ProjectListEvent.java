/*
 * Holds one page of project list data: a code, a message, a total, two type strings and a list of
 * ProjectListItemEvent entries. The outer holder is not Parcelable. Its constructor sets every
 * field, and afterwards only total, type and list can change through setters. Each entry is
 * Parcelable and crosses a Parcel as 25 strings. writeToParcel writes them and the Parcel
 * constructor reads them in one fixed order, so the two must always change together.
 */
package com.drarovio.capable.mycapable.event;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ProjectListEvent {
    /**
     * All fields are package-private, so any class in this package can read or change them without
     * going through the getters.
     */
    String code;
    String msg;
    String total;
    String type;
    /**
     * Kept apart from type. Only getmType exposes it, and no setter changes it after construction.
     */
    String mType;
    List<ProjectListItemEvent> list;

    /**
     * Takes list as the fourth argument, ahead of type and mType, which differs from the field
     * order. type and mType are both Strings, so passing them swapped still compiles.
     */
    public ProjectListEvent(String code, String msg, String total, List<ProjectListItemEvent> list, String type,
                            String mType) {
        this.code = code;
        this.msg = msg;
        this.total = total;
        // The caller's list is stored as given, not copied, so later changes to it show through
        // getList.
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
     * Returns the last constructor argument, which is separate from getType.
     */
    public String getmType() {
        return mType;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Returns the stored list itself, or null if the constructor or setList was given null.
     */
    public List<ProjectListItemEvent> getList() {
        return list;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setList(List<ProjectListItemEvent> list) {
        this.list = list;
    }

    /**
     * A nested class, so the framework finds its static CREATOR. The only constructor reads a
     * Parcel.
     */
    public static class ProjectListItemEvent implements Parcelable{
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
         * Reads exactly 25 strings in the order writeToParcel writes them. A field added to one
         * side but not the other shifts every later value. For example, an extra write after title
         * would land in imgAttach here, and imgAttach's real value would land in content.
         */
        protected ProjectListItemEvent(Parcel in) {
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
         * The framework uses this to rebuild entries from a Parcel. newArray returns an array of
         * the given size with every slot null.
         */
        public static final Creator<ProjectListItemEvent> CREATOR = new Creator<ProjectListItemEvent>() {
            @Override
            public ProjectListItemEvent createFromParcel(Parcel in) {
                return new ProjectListItemEvent(in);
            }

            @Override
            public ProjectListItemEvent[] newArray(int size) {
                return new ProjectListItemEvent[size];
            }
        };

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

        @Override
        public int describeContents() {
            // Zero, because the entry holds only strings and no file descriptors.
            return 0;
        }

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
    }
}
