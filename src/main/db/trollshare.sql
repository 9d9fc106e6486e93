-- Schema of the database shipped in assets/db/trollshare, which DatabaseHelper copies on first run.
-- The binary is made from this file with:
--   sqlite3 src/main/assets/db/trollshare < src/main/db/trollshare.sql
-- The code reads columns by position, so the column orders below must stay as they are.

CREATE TABLE Config ( ID INTEGER PRIMARY KEY AUTOINCREMENT, DeviceID TEXT, DeviceType TEXT, AppTypeID TEXT, ChannelID TEXT, Version TEXT, mobileno TEXT, CustomerID TEXT, MacAddress TEXT, Language TEXT, email TEXT, lastupdated TEXT, RegisteredOn TEXT, name TEXT );

CREATE TABLE DashBoardInfo ( CategoryID INTEGER, CategoryViewOrder INTEGER, CategoryStatus INTEGER, CategoryDisplayStatus INTEGER, SubCategoryID INTEGER, SubCategoryViewOrder INTEGER, SubCategoryStatus INTEGER, SubCategoryDisplayStatus INTEGER, ItemID INTEGER, ItemViewOrder INTEGER, ItemStatus INTEGER, ItemDisplayStatus INTEGER, CategoryCode TEXT, CategoryName TEXT, CategoryImage TEXT, SubCategoryCode TEXT, SubCategoryName TEXT, SubCategoryImage TEXT, ItemCode TEXT, ItemName TEXT, ItemImage TEXT, ItemNameAlt TEXT, ItemDescription TEXT, ItemDescriptionAlt TEXT, ItemImageAlt TEXT );

CREATE TABLE BannerInfo ( BannerOwnerID INTEGER, BannerOwnerStatus INTEGER, BannerID INTEGER, BannerType INTEGER, CategoryID INTEGER, SubCategoryID INTEGER, ViewOrder INTEGER, ViewCount INTEGER, Status INTEGER, BannerOwnerName TEXT, ImageUrl TEXT, BannerData TEXT, Website TEXT, PhoneNumber TEXT, EmailID TEXT );

CREATE TABLE contactus ( ID INTEGER PRIMARY KEY AUTOINCREMENT, CompanyName TEXT, CompanyNameAlt TEXT, PhoneNumber TEXT, Fax TEXT, EmailID TEXT, Website TEXT, Facebook TEXT, Twitter TEXT, YouTube TEXT, GooglePlus TEXT, LinkedIn TEXT, Instagram TEXT, LastUpdatedDataSync TEXT, Address TEXT );

PRAGMA user_version=2;
