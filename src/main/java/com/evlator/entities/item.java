/*
 * Plain data holder for one row of the item table. Static constants give the table and column
 * names, and private fields with matching names hold the values behind getters and setters.
 * Nothing here reads or writes the database, and every field starts at 0 or the empty string.
 */
package com.evlator.entities;

public class item {

    /**
     * Table name string, kept apart from the column constants that follow.
     */
    public static final String TB_Name = "item";

    /**
     * Each column constant is spelled exactly like its matching private field, e.g. _ImageURLAlt
     * holds "ImageURLAlt", so a value can be paired with its column by name.
     */
    public static final String _ID = "ID";
    public static final String _SubCategoryID = "SubCategoryID";
    public static final String _ViewOrder = "ViewOrder";
    public static final String _Status = "Status";
    public static final String _DisplayStatus = "DisplayStatus";
    public static final String _Code = "Code";
    public static final String _Name = "Name";
    public static final String _NameAlt = "NameAlt";
    public static final String _PhoneNumber = "PhoneNumber";
    public static final String _Description = "Description";
    public static final String _DescriptionAlt = "DescriptionAlt";
    public static final String _ImageURL = "ImageURL";
    public static final String _ImageURLAlt = "ImageURLAlt";
	/**
	 * Numeric fields default to 0, so an item that was never filled reports ID 0 and SubCategoryID
	 * 0 instead of failing.
	 */
	private int ID = 0;
    private int SubCategoryID = 0;
    private int ViewOrder = 0;
    private int Status = 0;
    private int DisplayStatus = 0;
    /**
     * String fields default to the empty string, so getters return "" rather than null until a
     * setter is passed null.
     */
    private String Code = "";
    private String Name = "";
    private String NameAlt = "";
    private String PhoneNumber = "";
    private String Description = "";
    private String DescriptionAlt = "";
    private String ImageURL = "";
    private String ImageURLAlt = "";

    public int getID() {
        return ID;
    }

    /**
     * Setters store the value as given, with no range or null checks; ViewOrder, Status and
     * DisplayStatus accept any int.
     */
    public void setID(int ID) {
        this.ID = ID;
    }

    public int getSubCategoryID() {
        return SubCategoryID;
    }

    public void setSubCategoryID(int SubCategoryID) {
        this.SubCategoryID = SubCategoryID;
    }

    public int getViewOrder() {
        return ViewOrder;
    }

    public void setViewOrder(int ViewOrder) {
        this.ViewOrder = ViewOrder;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public int getDisplayStatus() {
        return DisplayStatus;
    }

    public void setDisplayStatus(int DisplayStatus) {
        this.DisplayStatus = DisplayStatus;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getNameAlt() {
        return NameAlt;
    }

    public void setNameAlt(String NameAlt) {
        this.NameAlt = NameAlt;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    /**
     * PhoneNumber is kept as a String, so leading zeros and symbols such as + survive unchanged.
     */
    public void setPhoneNumber(String PhoneNumber) {
        this.PhoneNumber = PhoneNumber;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getDescriptionAlt() {
        return DescriptionAlt;
    }

    public void setDescriptionAlt(String DescriptionAlt) {
        this.DescriptionAlt = DescriptionAlt;
    }

    public String getImageURL() {
        return ImageURL;
    }

    /**
     * ImageURL and ImageURLAlt are plain strings; nothing here checks that they form valid URLs.
     */
    public void setImageURL(String ImageURL) {
        this.ImageURL = ImageURL;
    }

    public String getImageURLAlt() {
        return ImageURLAlt;
    }

    public void setImageURLAlt(String ImageURLAlt) {
        this.ImageURLAlt = ImageURLAlt;
    }
}
