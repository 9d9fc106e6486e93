/*
 * Plain holder for a banner record: nine int fields and six String fields, written only through
 * setters. The class has no getters and no other logic, so it never reads, checks or combines the
 * values it stores.
 */
package com.evlator.entities;

/**
 * One row of the "BannerInfo" table. Numbers start at 0 and strings start empty.
 */
public class BannerInfo {

    /**
     * Every int field keeps 0 until its setter runs, so a field that was never set looks the same
     * as one set to 0.
     */
    private int BannerOwnerID = 0;
    private int BannerOwnerStatus = 0;
    private int BannerID = 0;
    private int BannerType = 0;
    private int CategoryID = 0;
    private int SubCategoryID = 0;
    private int ViewOrder = 0;
    private int ViewCount = 0;
    private int Status = 0;
    /**
     * Setters store their argument as given with no check, so passing null replaces the empty
     * default with null.
     */
    private String BannerOwnerName = "";
    private String ImageUrl = "";
    private String BannerData = "";
    private String Website = "";
    private String PhoneNumber = "";
    private String EmailID = "";

    /**
     * Each setter only overwrites its one field; calling it twice keeps the last value, and no
     * other field changes.
     */
    public void setBannerOwnerID(int BannerOwnerID) {
        this.BannerOwnerID = BannerOwnerID;
    }

    public void setBannerOwnerStatus(int BannerOwnerStatus) {
        this.BannerOwnerStatus = BannerOwnerStatus;
    }

    public void setBannerID(int BannerID) {
        this.BannerID = BannerID;
    }

    public void setBannerType(int BannerType) {
        this.BannerType = BannerType;
    }

    public void setCategoryID(int CategoryID) {
        this.CategoryID = CategoryID;
    }

    public void setSubCategoryID(int SubCategoryID) {
        this.SubCategoryID = SubCategoryID;
    }

    public void setViewOrder(int ViewOrder) {
        this.ViewOrder = ViewOrder;
    }

    public void setViewCount(int ViewCount) {
        this.ViewCount = ViewCount;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public void setBannerOwnerName(String BannerOwnerName) {
        this.BannerOwnerName = BannerOwnerName;
    }

    public void setImageUrl(String ImageUrl) {
        this.ImageUrl = ImageUrl;
    }

    public void setBannerData(String BannerData) {
        this.BannerData = BannerData;
    }

    public void setWebsite(String Website) {
        this.Website = Website;
    }

    public void setPhoneNumber(String PhoneNumber) {
        this.PhoneNumber = PhoneNumber;
    }

    public void setEmailID(String EmailID) {
        this.EmailID = EmailID;
    }
}
