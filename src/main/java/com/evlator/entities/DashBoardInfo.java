/*
 * Carries three nesting levels side by side in one record: a category's fields, one of its
 * subcategories' fields and one item's fields. A category with several items therefore appears in
 * several instances, with its fields repeated in each. Every field has a plain getter and setter
 * pair, and no method checks or links values across levels.
 */
package com.evlator.entities;

/**
 * One row of the "DashBoardInfo" table: a category, one of its subcategories and one item, as the
 * web service sends them. Numbers start at 0 and strings start empty.
 */
public class DashBoardInfo {

    /**
     * The three ID fields are independent ints. Nothing checks that the subcategory belongs to the
     * category or the item to the subcategory, so whoever fills the record must keep them
     * consistent.
     */
    private int CategoryID = 0;
    /**
     * Each level has the same four ints: ID, view order, status and display status. All start at
     * 0, which cannot be told apart from a value explicitly set to 0.
     */
    private int CategoryViewOrder = 0;
    private int CategoryStatus = 0;
    private int CategoryDisplayStatus = 0;
    private int SubCategoryID = 0;
    private int SubCategoryViewOrder = 0;
    private int SubCategoryStatus = 0;
    private int SubCategoryDisplayStatus = 0;
    private int ItemID = 0;
    private int ItemViewOrder = 0;
    private int ItemStatus = 0;
    private int ItemDisplayStatus = 0;
    /**
     * Code, name and image strings follow the same pattern at every level. Only the item level
     * also has a description and Alt variants.
     */
    private String CategoryCode = "";
    private String CategoryName = "";
    private String CategoryImage = "";
    private String SubCategoryCode = "";
    private String SubCategoryName = "";
    private String SubCategoryImage = "";
    private String ItemCode = "";
    private String ItemName = "";
    private String ItemImage = "";
    /**
     * The Alt fields are separate from their base fields. Setting ItemName leaves ItemNameAlt
     * unchanged, and an Alt field that was never set reads as "", not as the base value.
     */
    private String ItemNameAlt = "";
    private String ItemDescription = "";
    private String ItemDescriptionAlt = "";
    private String ItemImageAlt = "";

    /**
     * Getters return fields directly, with no computation or defaulting. After a String setter
     * receives null, its getter returns null instead of "".
     */
    public int getCategoryID() {
        return CategoryID;
    }

    /**
     * Setters overwrite without checks, so negative, zero or duplicate IDs are stored exactly as
     * given.
     */
    public void setCategoryID(int CategoryID) {
        this.CategoryID = CategoryID;
    }

    public int getCategoryViewOrder() {
        return CategoryViewOrder;
    }

    public void setCategoryViewOrder(int CategoryViewOrder) {
        this.CategoryViewOrder = CategoryViewOrder;
    }

    public int getCategoryStatus() {
        return CategoryStatus;
    }

    public void setCategoryStatus(int CategoryStatus) {
        this.CategoryStatus = CategoryStatus;
    }

    public int getCategoryDisplayStatus() {
        return CategoryDisplayStatus;
    }

    public void setCategoryDisplayStatus(int CategoryDisplayStatus) {
        this.CategoryDisplayStatus = CategoryDisplayStatus;
    }

    public int getSubCategoryID() {
        return SubCategoryID;
    }

    public void setSubCategoryID(int SubCategoryID) {
        this.SubCategoryID = SubCategoryID;
    }

    public int getSubCategoryViewOrder() {
        return SubCategoryViewOrder;
    }

    public void setSubCategoryViewOrder(int SubCategoryViewOrder) {
        this.SubCategoryViewOrder = SubCategoryViewOrder;
    }

    public int getSubCategoryStatus() {
        return SubCategoryStatus;
    }

    public void setSubCategoryStatus(int SubCategoryStatus) {
        this.SubCategoryStatus = SubCategoryStatus;
    }

    public int getSubCategoryDisplayStatus() {
        return SubCategoryDisplayStatus;
    }

    public void setSubCategoryDisplayStatus(int SubCategoryDisplayStatus) {
        this.SubCategoryDisplayStatus = SubCategoryDisplayStatus;
    }

    /**
     * Item fields form the innermost level. Two instances can share CategoryID and SubCategoryID
     * and differ only from here down.
     */
    public int getItemID() {
        return ItemID;
    }

    public void setItemID(int ItemID) {
        this.ItemID = ItemID;
    }

    public int getItemViewOrder() {
        return ItemViewOrder;
    }

    public void setItemViewOrder(int ItemViewOrder) {
        this.ItemViewOrder = ItemViewOrder;
    }

    public int getItemStatus() {
        return ItemStatus;
    }

    public void setItemStatus(int ItemStatus) {
        this.ItemStatus = ItemStatus;
    }

    public int getItemDisplayStatus() {
        return ItemDisplayStatus;
    }

    public void setItemDisplayStatus(int ItemDisplayStatus) {
        this.ItemDisplayStatus = ItemDisplayStatus;
    }

    public String getCategoryCode() {
        return CategoryCode;
    }

    public void setCategoryCode(String CategoryCode) {
        this.CategoryCode = CategoryCode;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String CategoryName) {
        this.CategoryName = CategoryName;
    }

    public String getCategoryImage() {
        return CategoryImage;
    }

    public void setCategoryImage(String CategoryImage) {
        this.CategoryImage = CategoryImage;
    }

    public String getSubCategoryCode() {
        return SubCategoryCode;
    }

    public void setSubCategoryCode(String SubCategoryCode) {
        this.SubCategoryCode = SubCategoryCode;
    }

    public String getSubCategoryName() {
        return SubCategoryName;
    }

    public void setSubCategoryName(String SubCategoryName) {
        this.SubCategoryName = SubCategoryName;
    }

    public String getSubCategoryImage() {
        return SubCategoryImage;
    }

    public void setSubCategoryImage(String SubCategoryImage) {
        this.SubCategoryImage = SubCategoryImage;
    }

    public String getItemCode() {
        return ItemCode;
    }

    public void setItemCode(String ItemCode) {
        this.ItemCode = ItemCode;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String ItemName) {
        this.ItemName = ItemName;
    }

    public String getItemImage() {
        return ItemImage;
    }

    public void setItemImage(String ItemImage) {
        this.ItemImage = ItemImage;
    }

    public String getItemNameAlt() {
        return ItemNameAlt;
    }

    public void setItemNameAlt(String ItemNameAlt) {
        this.ItemNameAlt = ItemNameAlt;
    }

    public String getItemDescription() {
        return ItemDescription;
    }

    public void setItemDescription(String ItemDescription) {
        this.ItemDescription = ItemDescription;
    }

    public String getItemDescriptionAlt() {
        return ItemDescriptionAlt;
    }

    public void setItemDescriptionAlt(String ItemDescriptionAlt) {
        this.ItemDescriptionAlt = ItemDescriptionAlt;
    }

    public String getItemImageAlt() {
        return ItemImageAlt;
    }

    public void setItemImageAlt(String ItemImageAlt) {
        this.ItemImageAlt = ItemImageAlt;
    }
}
