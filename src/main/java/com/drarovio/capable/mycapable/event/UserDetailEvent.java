/*
 * Holds nine user profile strings set once by the constructor and exposed only through getters,
 * with no setters or parsing.
 */
package com.drarovio.capable.mycapable.event;

public class UserDetailEvent {
    /**
     * Takes nine String parameters in a row, so a call with two of them swapped still compiles.
     * imgAttachObj and memberType come last, after password.
     */
    public UserDetailEvent(String name, String sex, String phone, String tel,
                           String labourServiceStatus, String deviceStatus,
                           String password, String imgAttachObj, String memberType) {
        this.name = name;
        this.sex = sex;
        this.phone = phone;
        this.tel = tel;
        this.labourServiceStatus = labourServiceStatus;
        this.deviceStatus = deviceStatus;
        this.password = password;
        this.imgAttachObj=imgAttachObj;
        this.memberType=memberType;
    }

    String memberType;

    public String getMemberType() {
        return memberType;
    }

    /**
     * Declared after the constructor, which works because none has an initializer. Each field is
     * package-private and can be read directly within this package.
     */
    String imgAttachObj;
    String name;
    String sex;
    String phone;
    String tel;
    String labourServiceStatus;
    String deviceStatus;
    String password;

    public String getImgAttachObj() {
        return imgAttachObj;
    }

    public String getPassword() {
        return password;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getPhone() {
        return phone;
    }

    public String getTel() {
        return tel;
    }

    public String getLabourServiceStatus() {
        return labourServiceStatus;
    }

    public String getDeviceStatus() {
        return deviceStatus;
    }
}
