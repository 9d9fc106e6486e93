/*
 * Builds a SOAP request from the header values in Globals plus per-method name/value pairs, posts
 * it, and parses the answer into a map. The public methods turn that map into database writes or a
 * boolean. Every public method goes through call(), which returns null on a non-200 status or on
 * any exception. Each database write opens a fresh helper and closes the database afterwards.
 * AppInstal sets Globals.AuthHeaderVariables.CustomerID, and call() reads it into the header of
 * every later request.
 */
package com.evlator.wshelpers;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Xml;

import com.evlator.datamanagerhelpers.DataManager;
import com.evlator.datamanagerhelpers.DatabaseHelper;
import com.evlator.utilities.Globals;
import com.evlator.utilities.Utility;

import org.xmlpull.v1.XmlPullParser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Calls the app's SOAP 1.1 web service at Globals.WS_URL.URL and stores what it answers in the
 * local database. A call that gets no 200 answer returns false and changes nothing.
 */
public class WSFetchformobileapp {
	/**
	 * Used for the phone-number lookup and for every DatabaseHelper and DataManager opened here.
	 */
	Context context;

	public WSFetchformobileapp(Context context) {
		this.context = context;
	}

	/**
	 * Registers this install. The answer is the new CustomerID, kept in a new Config row.
	 */
	public boolean AppInstal(Activity act) {
		// Read once and reused, so the value sent to the service and the value stored in Config
		// are the same. It is "" when the number cannot be read.
		String MobileNumber = Utility.getMyPhoneNumber(context);
		String EmailID = Utility.GetEmailID(act, context);
		HashMap<String, Object> result = call("AppInstal",
				"DeviceID", Globals.AuthHeaderVariables.DeviceID,
				"DeviceType", Globals.AuthHeaderVariables.DeviceType,
				"MobileNumber", MobileNumber,
				"EmailID", EmailID);
		if (result == null)
			return false;
		// If the answer never contains an AppInstalResult element, call() returns an empty map and
		// CustomerID is null, and that null is then stored and put in Globals.
		String CustomerID = (String) result.get("AppInstalResult");

		ContentValues vals = new ContentValues();
		vals.put("DeviceID", Globals.AuthHeaderVariables.DeviceID);
		vals.put("DeviceType", Globals.AuthHeaderVariables.DeviceType);
		vals.put("AppTypeID", Globals.AuthHeaderVariables.AppTypeID);
		vals.put("ChannelID", Globals.AuthHeaderVariables.ChannelID);
		vals.put("Version", Globals.AuthHeaderVariables.Version);
		vals.put("mobileno", MobileNumber);
		vals.put("CustomerID", CustomerID);
		vals.put("MacAddress", Globals.AuthHeaderVariables.MacAddress);
		vals.put("Language", Globals.AuthHeaderVariables.Language);
		vals.put("email", EmailID);
		// Starts empty; GetDashboard later overwrites it with the answer's LastUpdated text.
		vals.put("lastupdated", "");
		// Local device time, formatted as year-month-day hours:minutes:seconds in the default time
		// zone.
		vals.put("RegisteredOn", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		vals.put("name", "");
		// The database is opened only after a successful answer, so a failed call changes nothing
		// on disk.
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		new DataManager(context, db).insertMember("Config", vals);
		db.close();

		// Set after the insert, so every later call sends the new ID in its header.
		Globals.AuthHeaderVariables.CustomerID = CustomerID;
		return true;
	}

	/**
	 * Sets Globals.AppStatus and Globals.AppStatusMSG from the service; on failure both stay as
	 * they are.
	 */
	public void GetOfflineStatus() {
		HashMap<String, Object> result = call("GetOfflineStatus",
				"AuthKey", Globals.AppStatusCheckerVariables.AppStatus_AuthKey,
				"Username", Globals.AppStatusCheckerVariables.AppStatus_Username,
				"Password", Globals.AppStatusCheckerVariables.AppStatus_Password);
		if (result == null)
			return;
		// parseBoolean gives true only for "true", in any letter case. A missing AppStatus element
		// yields null, which parses as false.
		Globals.AppStatus = Boolean.parseBoolean((String) result.get("AppStatus"));
		// A missing AppStatusMSG element leaves null here.
		Globals.AppStatusMSG = (String) result.get("AppStatusMSG");
	}

	/**
	 * When the answer has dashboard rows, they and the banner rows replace the stored ones. The
	 * answer's LastUpdated stamp goes into Config.lastupdated.
	 */
	@SuppressWarnings("unchecked")
	public boolean GetDashboard(String lastUpdated) {
		HashMap<String, Object> result = call("GetDashboard", "LastUpdated", lastUpdated);
		if (result == null)
			return false;
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		DataManager dbManager = new DataManager(context, db);
		// Stored rows are deleted only when DashBoardInfo came back as a list of rows. A text-only
		// or missing element keeps both the stored dashboard rows and the stored banner rows.
		if (result.get("DashBoardInfo") instanceof ArrayList) {
			dbManager.executeDML("delete from DashBoardInfo");
			// Banner rows are cleared together with dashboard rows, so an answer with dashboard
			// rows but no banner rows leaves the BannerInfo table empty.
			dbManager.executeDML("delete from BannerInfo");
			for (ContentValues row : (ArrayList<ContentValues>) result.get("DashBoardInfo"))
				dbManager.insertMember("DashBoardInfo", row);
			if (result.get("BannerInfo") instanceof ArrayList)
				for (ContentValues row : (ArrayList<ContentValues>) result.get("BannerInfo"))
					dbManager.insertMember("BannerInfo", row);
		}
		ContentValues vals = new ContentValues();
		// Written even when no rows came back. A missing LastUpdated element stores null.
		vals.put("lastupdated", (String) result.get("LastUpdated"));
		// A null where clause updates every Config row.
		db.update("Config", vals, null, null);
		db.close();
		return true;
	}

	/**
	 * Calls the web method named by method and replaces the stored contactus rows with the answer.
	 */
	@SuppressWarnings("unchecked")
	public boolean GetContactUs(String method, String lastUpdated) {
		// The answer is found by method plus "Result", so method must match the web method name
		// exactly.
		HashMap<String, Object> result = call(method, "LastUpdated", lastUpdated);
		if (result == null)
			return false;
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		DataManager dbManager = new DataManager(context, db);
		// Unlike GetDashboard, the stored rows are deleted on any 200 answer, so an answer without
		// rows leaves contactus empty.
		dbManager.executeDML("delete from contactus");
		if (result.get("contactus") instanceof ArrayList)
			for (ContentValues row : (ArrayList<ContentValues>) result.get("contactus"))
				dbManager.insertMember("contactus", row);
		db.close();
		return true;
	}

	public boolean GetCustomerMessage(String Name, String MobileNumber, String EmailID, String Message) {
		HashMap<String, Object> result = call("GetCustomerMessage",
				"Name", Name, "MobileNumber", MobileNumber, "EmailID", EmailID, "Message", Message);
		// True only when the result text is exactly "true"; "True", an empty answer or a missing
		// element all give false.
		return result != null && "true".equals(result.get("GetCustomerMessageResult"));
	}

	public boolean SaveCustomerTrolls(int CategoryID, int SubCategoryID, String EmailID, String TrollImage) {
		// Every parameter is sent as a String, so the ints go as decimal text.
		HashMap<String, Object> result = call("SaveCustomerTrolls",
				"CategoryID", String.valueOf(CategoryID), "SubCategoryID", String.valueOf(SubCategoryID),
				"EmailID", EmailID, "TrollImage", TrollImage);
		return result != null && "true".equals(result.get("SaveCustomerTrollsResult"));
	}

	/**
	 * Posts one SOAP request; params are name, value pairs. Returns null when the service does not
	 * answer 200. Otherwise the map holds the text of <MethodResult> under "MethodResult", the text
	 * of each plain child of it under the child's name, and for a child holding <Row> elements a
	 * list with one ContentValues per Row (its children's names and texts) under the child's name.
	 */
	private HashMap<String, Object> call(String method, String... params) {
		try {
			// Read fresh on every call, so a change to Globals takes effect on the next request.
			// Null values are sent as empty elements.
			String[] header = { "CustomerID", Globals.AuthHeaderVariables.CustomerID,
					"ChannelID", Globals.AuthHeaderVariables.ChannelID,
					"AppTypeID", Globals.AuthHeaderVariables.AppTypeID,
					"MobileNumber", Globals.AuthHeaderVariables.MobileNumber,
					"MacAddress", Globals.AuthHeaderVariables.MacAddress,
					"DeviceID", Globals.AuthHeaderVariables.DeviceID,
					"DeviceType", Globals.AuthHeaderVariables.DeviceType,
					"Version", Globals.AuthHeaderVariables.Version,
					"Language", Globals.AuthHeaderVariables.Language,
					"WSDLKey", Globals.AuthHeaderVariables.WSDLKey };
			StringBuilder body = new StringBuilder();
			body.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			body.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">");
			body.append("<soap:Header><AuthHeader xmlns=\"" + Globals.WS_URL.NAMESPACE + "\">");
			// Values are escaped with htmlEncode but element names are written raw, so names must
			// already be valid XML names.
			for (int i = 0; i < header.length; i += 2)
				body.append("<" + header[i] + ">" + TextUtils.htmlEncode(header[i + 1] == null ? "" : header[i + 1]) + "</" + header[i] + ">");
			body.append("</AuthHeader></soap:Header>");
			body.append("<soap:Body><" + method + " xmlns=\"" + Globals.WS_URL.NAMESPACE + "\">");
			for (int i = 0; i < params.length; i += 2)
				body.append("<" + params[i] + ">" + TextUtils.htmlEncode(params[i + 1] == null ? "" : params[i + 1]) + "</" + params[i] + ">");
			body.append("</" + method + "></soap:Body></soap:Envelope>");

			HttpURLConnection con = (HttpURLConnection) new URL(Globals.WS_URL.URL).openConnection();
			// A connect or read that exceeds 20 seconds throws, and the catch turns that into
			// null.
			con.setConnectTimeout(20000);
			con.setReadTimeout(20000);
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			// The namespace and the method name are joined with no separator, then quoted.
			con.setRequestProperty("SOAPAction", "\"" + Globals.WS_URL.NAMESPACE + method + "\"");
			OutputStream out = con.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Any other status, including a SOAP fault, returns null before the body is read.
			if (con.getResponseCode() != 200) {
				con.disconnect();
				return null;
			}

			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(con.getInputStream(), "UTF-8");
			HashMap<String, Object> result = new HashMap<String, Object>();
			ArrayList<ContentValues> rows = null;
			String name = "";
			String text = "";
			// Depth of <MethodResult>; 0 until it is reached.
			int top = 0;
			// Events before the MethodResult element are skipped. After that, an event's depth
			// relative to it decides what the event means.
			for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (top == 0) {
					if (event == XmlPullParser.START_TAG && parser.getName().equals(method + "Result"))
						top = parser.getDepth();
					continue;
				}
				// Example: in <XResult><contactus><Row><Fax>1</Fax></Row></contactus></XResult>,
				// contactus is at level 1, Row at level 2 and Fax at level 3; the end tag of
				// XResult is at level 0.
				int level = parser.getDepth() - top;
				if (event == XmlPullParser.TEXT) {
					// Text accumulates across events, including whitespace between tags. It is
					// reset at each level-1 start and end, so a plain child's value is all the
					// text inside it.
					text += parser.getText();
				} else if (event == XmlPullParser.START_TAG && level == 1) {
					name = parser.getName();
					text = "";
					// Clearing rows here keeps one child's rows from leaking into the next child.
					rows = null;
				} else if (event == XmlPullParser.START_TAG && level == 2) {
					if (rows == null)
						rows = new ArrayList<ContentValues>();
					// Any level-2 element starts a new row, whatever its name.
					rows.add(new ContentValues());
				} else if (event == XmlPullParser.START_TAG && level == 3) {
					// nextText consumes the text and the closing tag, so neither reaches the loop.
					// A level-3 element containing nested tags makes nextText throw, and call()
					// returns null.
					rows.get(rows.size() - 1).put(parser.getName(), parser.nextText());
				} else if (event == XmlPullParser.END_TAG && level == 1) {
					// A child with rows stores its list, otherwise its text. A repeated child name
					// overwrites the earlier entry.
					result.put(name, rows == null ? text : rows);
					text = "";
				} else if (event == XmlPullParser.END_TAG && level == 0) {
					// For an answer such as <AppInstalResult>42</AppInstalResult>, the text "42"
					// is stored under "AppInstalResult" and parsing stops.
					result.put(method + "Result", text);
					break;
				}
			}
			// Also reached when the document ends without the result element; the map is then
			// empty, not null.
			con.disconnect();
			return result;
		} catch (Exception ex) {
			// Network, encoding and parse errors all become null, which callers treat like a
			// non-200 answer.
			return null;
		}
	}
}
