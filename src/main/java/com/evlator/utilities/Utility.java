package com.evlator.utilities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Patterns;
import android.widget.Toast;

/**
 * Small helpers shared by the screens: resources, connectivity, device details, alerts, toasts,
 * sharing, mail and image resizing.
 */
public class Utility {

	public static String getStringVal(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	/**
	 * Returns value, or defaultValue when value is null.
	 */
	public static Object isNull(Object value, Object defaultValue) {
		return value == null ? defaultValue : value;
	}

	public static boolean HaveInternetConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * The device's own number, or "" when it can't be read (no SIM, or no permission).
	 */
	public static String getMyPhoneNumber(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			return (String) isNull(tm.getLine1Number(), "");
		} catch (Exception ex) {
			return "";
		}
	}

	/**
	 * The email of the first device account named by an email address, or "" when there is none.
	 */
	public static String GetEmailID(Activity act, Context context) {
		for (Account account : AccountManager.get(context).getAccounts()) {
			if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
				return account.name;
			}
		}
		return "";
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Shows an alert with one OK button. finishOnOk closes the activity behind the alert when OK
	 * is tapped; cancelable lets Back dismiss the alert.
	 */
	public static void showAlertDialog(final Context context, String title, String message,
			int icon, final boolean finishOnOk, boolean cancelable, int type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setIcon(icon);
		builder.setCancelable(cancelable);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (finishOnOk) {
					((Activity) context).finish();
				}
			}
		});
		builder.show();
	}

	public static void shareMyApp(Activity act) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, Globals.APPNAME);
		intent.putExtra(Intent.EXTRA_TEXT, "Try " + Globals.APPNAME
				+ ": market://details?id=" + act.getPackageName());
		act.startActivity(Intent.createChooser(intent, "Share via"));
	}

	public static void sendMail(Activity act, String to, String subject, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		act.startActivity(intent);
	}

	/**
	 * Scales the bitmap so that its longer side is maxSize, keeping its proportions.
	 */
	public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
		int width = image.getWidth();
		int height = image.getHeight();
		float ratio = (float) width / (float) height;
		if (ratio > 1) {
			width = maxSize;
			height = Math.round(maxSize / ratio);
		} else {
			height = maxSize;
			width = Math.round(maxSize * ratio);
		}
		return Bitmap.createScaledBitmap(image, width, height, true);
	}
}
