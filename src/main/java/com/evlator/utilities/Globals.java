/*
 * Holds app-wide constants and mutable static state shared across screens. Every field is static,
 * either directly or inside a nested static class, so values last for the process and any class
 * can read or overwrite them. The groups cover webservice and app status, exception details,
 * shared data lists, auth header values, the webservice endpoint and database location. The
 * one-constant enums name widget types, and Exceptions names the exception kinds that
 * ExceptionInfo.ExType can take.
 */
package com.evlator.utilities;

import com.evlator.entities.BannerInfo;
import com.evlator.entities.DashBoardInfo;

import java.util.ArrayList;

// Global Variables
public class Globals {
	public static final String APPNAME = "Troll Share App";
	public static final String TAG = "TrollShareApp";
	public static final String English = "0";
	public static final String AESCryptPassword = "YOUR_AES_PASSWORD";
	public static boolean WSStatus = false;

	/**
	 * Webservice Message
	 */
	public static String WSMeggage = "";
	
	/**
	 * App Status
	 */
	public static boolean AppStatus = true;
	/**
	 * Message paired with the AppStatus flag.
	 */
	public static String AppStatusMSG = "";
	/**
	 * Exception info
	 * 
	 */

	public static class ExceptionInfo {
		public static String ExMessage = "";
		/**
		 * Remains null until some caller assigns an exception kind.
		 */
		public static Exceptions ExType;
		/**
		 * Defaults to the platform's alert dialog icon.
		 */
		public static int ExIcon = android.R.drawable.ic_dialog_alert;
	}

	public static class DataList {
		/**
		 * The lists are created when the class loads, so readers never see null; their contents
		 * are shared and changed in place.
		 */
		public static ArrayList<DashBoardInfo> dashBoardInfo = new ArrayList<DashBoardInfo>();
		public static ArrayList<BannerInfo> bannerInfo = new ArrayList<BannerInfo>();
		public static ArrayList<String> url = new ArrayList<String>();
		/**
		 * WebBrowser_Fragment checks this list's size before opening the downloads screen and
		 * shows a toast when it is empty.
		 */
		public static ArrayList<String> DownloadList = new ArrayList<String>();
	}
	// define widget type
	public enum Button {
		Button
	}

	public enum EditText {
		EditText
	}

	public enum AutoCompleteTextView {
		AutoCompleteTextView
	}

	/**
	 * Auth header key parameters
	 */

	public static class AuthHeaderVariables {
		/**
		 * All auth header fields start as null until assigned.
		 */
		public static String CustomerID;
		public static String ChannelID;
		public static String AppTypeID;
		public static String MobileNumber;
		public static String MacAddress;
		public static String DeviceID;
		public static String DeviceType;
		public static String Version;
		public static String Language;
		public static String WSDLKey;

	}
	// WebService Url
	public static class WS_URL {
		public static String URL;
		
		public static String NAMESPACE;

	}

	// status code class
	public static class StatusCodes {

	}

	public static class AppStatusCheckerVariables {
		public static String AppStatus_AuthKey;
		public static String AppStatus_Username;
		public static String AppStatus_Password;

	}

	public static class DataBase {
		/**
		 * The path embeds the package name com.evlator.musicbrowser, so it must change if the
		 * package does.
		 */
		public static final String DATABASE_PATH = "/data/data/com.evlator.musicbrowser/databases/";
		public static final String DATABASE_NAME = "trollshare";
	}

	public static enum Exceptions {
		/**
		 * Constant names mirror Java exception class names and serve as values for
		 * ExceptionInfo.ExType.
		 */
		ArrayIndexOutOfBoundsException, ClassCastException, ClassNotFoundException, Error, Exception, IllegalArgumentException, IndexOutOfBoundsException, NoSuchFieldException, NullPointerException,
		NumberFormatException, RuntimeException, TimeoutException

	}

	public enum ImageButton {
		ImageButton
	}

	public enum Spinner {
		Spinner
	}

	public enum ListView {
		ListView
	}

	public enum LinearLayout {
		LinearLayout
	}

	public enum RelativeLayout {
		RelativeLayout
	}

	public enum TextView {
		TextView
	}

	public enum ImageView {
		ImageView
	}

	public enum WebView {
		WebView
	}

	public enum ScrollView {
		ScrollView
	}

}
