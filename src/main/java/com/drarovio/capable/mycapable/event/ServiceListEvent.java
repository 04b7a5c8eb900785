/*
 * Holds one page of service list data: a code, two type strings, a total and a list of
 * ServiceListItemEvent entries. The outer holder has no setters, so all its values come from the
 * constructor. Each entry is Parcelable and crosses a Parcel as strings, read and written in one
 * fixed order by the Parcel constructor and writeToParcel. Unlike the project list holders, it has
 * no message field.
 */
package com.drarovio.capable.mycapable.event;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ServiceListEvent {
    String code;
    String type;
    String mType;


    /**
     * Held as given, and getListItemEvents hands back this same instance.
     */
    List<ServiceListItemEvent> listItemEvents;

    String total;

    /**
     * Argument order is code, type, mType, list, total. total comes last here, while
     * ProjectListEvent takes it third. All arguments but the list are Strings, so mixing them up
     * still compiles.
     */
    public ServiceListEvent(String code, String type, String mType, List<ServiceListItemEvent> listItemEvents, String total) {
        this.code = code;
        this.type = type;
        this.mType = mType;
        this.listItemEvents = listItemEvents;
        this.total=total;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public String getmType() {
        return mType;
    }

    public String getTotal() {
        return total;
    }

    public List<ServiceListItemEvent> getListItemEvents() {
        return listItemEvents;
    }

    /**
     * A nested class, so the framework finds its static CREATOR. It is built only from a Parcel of
     * 17 strings.
     */
    public static class ServiceListItemEvent implements Parcelable {
        /**
         * Fields are declared alphabetically except visitCount, which comes last. The Parcel
         * constructor and writeToParcel use this same sequence.
         */
        String cityName;
        String content;
        String countTypeName;
        String createTime;
        String id;
        String phone;
        String position;
        String primaryContent;
        String publishTime;
        String remarks;
        String shelf;
        String status;
        String title;
        String userImgAttach;
        String userName;
        String workTypeName;
        String visitCount;

        /**
         * Declared before the constructor, but read and written seventeenth, as the last value in
         * the parcel.
         */
        public String getVisitCount() {
            return visitCount;
        }

        /**
         * Reads 17 strings in writeToParcel's sequence. A value inserted or dropped on either side
         * shifts all later fields. For instance, with id missing from the write, phone's value
         * would be read into id.
         */
        protected ServiceListItemEvent(Parcel in) {
            cityName = in.readString();
            content = in.readString();
            countTypeName = in.readString();
            createTime = in.readString();
            id = in.readString();
            phone = in.readString();
            position = in.readString();
            primaryContent = in.readString();
            publishTime = in.readString();
            remarks = in.readString();
            shelf = in.readString();
            status = in.readString();
            title = in.readString();
            userImgAttach = in.readString();
            userName = in.readString();
            workTypeName = in.readString();
            visitCount = in.readString();
        }

        /**
         * Lets the framework rebuild entries. newArray only allocates, leaving every slot null.
         */
        public static final Creator<ServiceListItemEvent> CREATOR = new Creator<ServiceListItemEvent>() {
            @Override
            public ServiceListItemEvent createFromParcel(Parcel in) {
                return new ServiceListItemEvent(in);
            }

            @Override
            public ServiceListItemEvent[] newArray(int size) {
                return new ServiceListItemEvent[size];
            }
        };

        public String getCityName() {
            return cityName;
        }

        public String getContent() {
            return content;
        }

        public String getCountTypeName() {
            return countTypeName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getId() {
            return id;
        }

        public String getPhone() {
            return phone;
        }

        public String getPosition() {
            return position;
        }

        public String getPrimaryContent() {
            return primaryContent;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getShelf() {
            return shelf;
        }

        public String getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public String getUserImgAttach() {
            return userImgAttach;
        }

        public String getUserName() {
            return userName;
        }

        public String getWorkTypeName() {
            return workTypeName;
        }


        @Override
        public int describeContents() {
            // Zero, because entries hold only strings and no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(cityName);
            dest.writeString(content);
            dest.writeString(countTypeName);
            dest.writeString(createTime);
            dest.writeString(id);
            dest.writeString(phone);
            dest.writeString(position);
            dest.writeString(primaryContent);
            dest.writeString(publishTime);
            dest.writeString(remarks);
            dest.writeString(shelf);
            dest.writeString(status);
            dest.writeString(title);
            dest.writeString(userImgAttach);
            dest.writeString(userName);
            dest.writeString(workTypeName);
            dest.writeString(visitCount);
        }
    }
}
