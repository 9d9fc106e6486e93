/*
 * Holds contact details as fourteen String fields with plain getters and setters. Eleven fields
 * have a getter; CompanyNameAlt, LastUpdatedDataSync and Address can only be set. No method
 * checks, trims or combines values.
 */
package com.evlator.entities;

/**
 * The row of the "contactus" table. Strings start empty, so a new object's getters never return
 * null.
 */
public class ContactUs {

    /**
     * The empty defaults hold only until a setter runs: a setter given null stores it, and the
     * matching getter then returns null.
     */
    private String CompanyName = "";
    private String CompanyNameAlt = "";
    private String PhoneNumber = "";
    private String Fax = "";
    private String EmailID = "";
    private String Website = "";
    private String Facebook = "";
    private String Twitter = "";
    private String YouTube = "";
    private String GooglePlus = "";
    private String LinkedIn = "";
    private String Instagram = "";
    /**
     * Kept as free text, not a parsed date; its setter stores any string, whatever its format.
     */
    private String LastUpdatedDataSync = "";
    private String Address = "";

    /**
     * Getters hand back the stored reference. String is immutable, so a caller cannot change this
     * object through the returned value.
     */
    public String getCompanyName() {
        return CompanyName;
    }

    /**
     * Setters run no checks, so empty, null or repeated values across fields are all stored
     * exactly as given.
     */
    public void setCompanyName(String CompanyName) {
        this.CompanyName = CompanyName;
    }

    public void setCompanyNameAlt(String CompanyNameAlt) {
        this.CompanyNameAlt = CompanyNameAlt;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String PhoneNumber) {
        this.PhoneNumber = PhoneNumber;
    }

    public String getFax() {
        return Fax;
    }

    public void setFax(String Fax) {
        this.Fax = Fax;
    }

    public String getEmailID() {
        return EmailID;
    }

    public void setEmailID(String EmailID) {
        this.EmailID = EmailID;
    }

    public String getWebsite() {
        return Website;
    }

    public void setWebsite(String Website) {
        this.Website = Website;
    }

    public String getFacebook() {
        return Facebook;
    }

    public void setFacebook(String Facebook) {
        this.Facebook = Facebook;
    }

    public String getTwitter() {
        return Twitter;
    }

    public void setTwitter(String Twitter) {
        this.Twitter = Twitter;
    }

    public String getYouTube() {
        return YouTube;
    }

    public void setYouTube(String YouTube) {
        this.YouTube = YouTube;
    }

    public String getGooglePlus() {
        return GooglePlus;
    }

    public void setGooglePlus(String GooglePlus) {
        this.GooglePlus = GooglePlus;
    }

    public String getLinkedIn() {
        return LinkedIn;
    }

    public void setLinkedIn(String LinkedIn) {
        this.LinkedIn = LinkedIn;
    }

    public String getInstagram() {
        return Instagram;
    }

    public void setInstagram(String Instagram) {
        this.Instagram = Instagram;
    }

    public void setLastUpdatedDataSync(String LastUpdatedDataSync) {
        this.LastUpdatedDataSync = LastUpdatedDataSync;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }
}
