/*
 * Holds one category: an int ID, view order, status and display status, plus code, name,
 * description and image strings in base and Alt forms. Only ID and Name can be read back through
 * getters; every other field can only be set.
 */
package com.evlator.entities;

/**
 * A category, taken from the first dashboard row that names it. Numbers start at 0 and strings
 * start empty.
 */
public class categorymst {

    /**
     * ID stays 0 until setID runs. Nothing checks that it is unique across instances.
     */
    private int ID = 0;
    private String Code = "";
    private String Name = "";
    /**
     * Each Alt string is independent of its base string and stays "" unless its own setter runs.
     */
    private String NameAlt = "";
    private String Description = "";
    private String DescriptionAlt = "";
    private String ImageURL = "";
    private String ImageURLAlt = "";
    private int ViewOrder = 0;
    private int Status = 0;
    private int DisplayStatus = 0;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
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

    public void setNameAlt(String NameAlt) {
        this.NameAlt = NameAlt;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public void setDescriptionAlt(String DescriptionAlt) {
        this.DescriptionAlt = DescriptionAlt;
    }

    public void setImageURL(String ImageURL) {
        this.ImageURL = ImageURL;
    }

    public void setImageURLAlt(String ImageURLAlt) {
        this.ImageURLAlt = ImageURLAlt;
    }

    public void setViewOrder(int ViewOrder) {
        this.ViewOrder = ViewOrder;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public void setDisplayStatus(int DisplayStatus) {
        this.DisplayStatus = DisplayStatus;
    }
}
