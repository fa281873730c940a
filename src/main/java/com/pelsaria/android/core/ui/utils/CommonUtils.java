/*
 * Static helpers for an Android app: month and weekday names, day counts and time-zone arithmetic,
 * network and location checks, downloading and managing files under external storage, and screen
 * and density conversions. The date helpers share one convention: months are zero-based, as in
 * GregorianCalendar, so getMonthFromString, getMonthFromNumber, getDateOfMonth, convertToDays and
 * changeTimeZone can feed one another. Time-zone offsets pass between methods as float hours.
 * Either getTimeZone overload produces such a value from a TimeZone or a TIME_ZONES label, and
 * changeTimeZone takes two of them to shift a wall-clock time. The path-based file helpers append
 * a caller-given string to the external storage root, so that string should start with a
 * separator. No state is kept between calls.
 */
package com.pelsaria.android.core.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.apache.http.util.ByteArrayBuffer;

public class CommonUtils {

    /**
     * Maps a full or three-letter English month name, in any letter case, to a zero-based month
     * index (for example "mar" gives 2). A null argument throws NullPointerException from the
     * first equalsIgnoreCase call.
     */
    public static int getMonthFromString(String month) {
        // An unrecognised name falls through every branch and keeps this 0, so it cannot be told
        // apart from January.
        int m = 0;
        if (month.equalsIgnoreCase("JANUARY") || month.equalsIgnoreCase("JAN")) {
            m = 0;
        } else if (month.equalsIgnoreCase("FEBRUARY") || month.equalsIgnoreCase("FEB")) {
            m = 1;
        } else if (month.equalsIgnoreCase("MARCH") || month.equalsIgnoreCase("MAR")) {
            m = 2;
        } else if (month.equalsIgnoreCase("APRIL") || month.equalsIgnoreCase("APR")) {
            m = 3;
        } else if (month.equalsIgnoreCase("MAY") || month.equalsIgnoreCase("MAY")) {
            m = 4;
        } else if (month.equalsIgnoreCase("JUNE") || month.equalsIgnoreCase("JUN")) {
            m = 5;
        } else if (month.equalsIgnoreCase("JULY") || month.equalsIgnoreCase("JUL")) {
            m = 6;
        } else if (month.equalsIgnoreCase("AUGUST") || month.equalsIgnoreCase("AUG")) {
            m = 7;
        } else if (month.equalsIgnoreCase("SEPTEMBER") || month.equalsIgnoreCase("SEP")) {
            m = 8;
        } else if (month.equalsIgnoreCase("OCTOBER") || month.equalsIgnoreCase("OCT")) {
            m = 9;
        } else if (month.equalsIgnoreCase("NOVEMBER") || month.equalsIgnoreCase("NOV")) {
            m = 10;
        } else if (month.equalsIgnoreCase("DECEMBER") || month.equalsIgnoreCase("DEC")) {
            m = 11;
        }

        return m;
    }

    /** check to see if you are currently connected to the internet */
    public static boolean isOnline(Activity context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Also counts a network that is still connecting as online; with no active network
        // getActiveNetworkInfo gives null and the result is false.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /** check to see if GPS is enabled */
    public static boolean isGPSEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Returns true when either the GPS or the network location provider is enabled, so a
        // device with only network location on still passes.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return true;
        }
        return false;
    }

    /**
     * Downloads the URL's whole body into memory and writes it to filePath/fileName under external
     * storage, returning false on any IOException. A malformed URL is also caught, since
     * MalformedURLException is an IOException.
     */
    public static boolean downloadFileFromUrl(String downloadUrl, String filePath, String fileName) {

        try {

            File root = Environment.getExternalStorageDirectory();

            // filePath is glued directly onto the root's absolute path, so "/app/files" gives
            // "<root>/app/files"; without a leading separator the names would run together.
            File dir = new File(root.getAbsolutePath() + filePath);

            if (!dir.exists()) {
                // mkdirs also creates missing parent folders; its result is not checked, and a
                // failure shows up later when the output stream is opened.
                dir.mkdirs();
            }

            URL url = new URL(downloadUrl);
            File file = new File(dir, fileName);

            long startTime = System.currentTimeMillis();
            Log.d("DownloadManager", "download begining");
            Log.d("DownloadManager", "download url:" + url);
            Log.d("DownloadManager", "downloaded file name:" + fileName);

            /*
             * Open a connection to that URL.
             */
            InputStream is = url.openConnection().getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);

            /*
             * Read bytes to the Buffer until there is nothing more to read(-1).
             */
            ByteArrayBuffer baf = new ByteArrayBuffer(5000);
            int current = 0;
            while ((current = bis.read()) != -1) {
                baf.append((byte) current);
            }
            bis.close();

            /* Save the downloaded file*/
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(baf.toByteArray());
            fos.flush();
            fos.close();

            // Elapsed milliseconds are divided as integers, so any download under one second logs
            // 0 sec.
            Log.d("DownloadManager", "download ready in" + ((System.currentTimeMillis() - startTime) / 1000) + " sec");
            return true;

        } catch (IOException e) {
            Log.d("DownloadManager", "Error: " + e);
            return false;
        }

    }

    /**
     * Same download as the overload above, but writes into the given folder as-is. The folder is
     * not created here, so if it is absent FileOutputStream throws FileNotFoundException and the
     * method returns false.
     */
    public static boolean downloadFileFromUrl(String downloadUrl, File folder, String fileName) {

        try {

            URL url = new URL(downloadUrl);
            File file = new File(folder, fileName);

            long startTime = System.currentTimeMillis();
            Log.d("DownloadManager", "download begining");
            Log.d("DownloadManager", "download url:" + url);
            Log.d("DownloadManager", "downloaded file name:" + file.getAbsolutePath());

            /*
             * Open a connection to that URL.
             */
            URLConnection ucon = url.openConnection();
            InputStream is = ucon.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);

            /*
             * Read bytes to the Buffer until there is nothing more to read(-1).
             */
            ByteArrayBuffer baf = new ByteArrayBuffer(5000);
            int current = 0;
            while ((current = bis.read()) != -1) {
                baf.append((byte) current);
            }
            bis.close();

            /* Save the downloaded file*/
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(baf.toByteArray());
            fos.flush();
            fos.close();

            Log.d("DownloadManager", "download ready in" + ((System.currentTimeMillis() - startTime) / 1000) + " sec");
            return true;

        } catch (IOException e) {
            Log.d("DownloadManager", "Error: " + e);
            return false;
        }

    }

    /**
     * Builds the path the same way as the first downloadFileFromUrl; File.delete returns false
     * when the file is absent or cannot be removed.
     */
    public static boolean deleteFile(String filePath, String fileName) {
        File root = Environment.getExternalStorageDirectory();

        File dir = new File(root.getAbsolutePath() + filePath);

        File file = new File(dir, fileName);

        return file.delete();
    }

    /**
     * Resolves the same external-storage path as deleteFile and reports whether anything exists
     * there, directory or file.
     */
    public static boolean isFileAvailable(String filePath, String fileName) {
        File root = Environment.getExternalStorageDirectory();

        File dir = new File(root.getAbsolutePath() + filePath);

        File file = new File(dir, fileName);

        return file.exists();
    }

    /**
     * Inverse of getMonthFromString for indexes 0 to 11; any other value keeps the default and
     * returns "January".
     */
    public static String getMonthFromNumber(int month) {
        String m = "January";
        switch (month) {
        case 0:
            m = "January";
            break;
        case 1:
            m = "February";
            break;
        case 2:
            m = "March";
            break;
        case 3:
            m = "April";
            break;
        case 4:
            m = "May";
            break;
        case 5:
            m = "June";
            break;
        case 6:
            m = "July";
            break;
        case 7:
            m = "August";
            break;
        case 8:
            m = "September";
            break;
        case 9:
            m = "October";
            break;
        case 10:
            m = "November";
            break;
        case 11:
            m = "December";
            break;
        }
        return m;
    }

    public static final String getDayOfWeek(int date, int month, int year) {
        // GregorianCalendar is lenient by default, so out-of-range values roll over: date 32 with
        // month 0 is read as 1 February.
        GregorianCalendar gCal = new GregorianCalendar(year, month, date);
        int dayOfWeek = gCal.get(GregorianCalendar.DAY_OF_WEEK);
        // Every DAY_OF_WEEK value is matched below, so this default is only a placeholder.
        String day = "Monday";
        switch (dayOfWeek) {
        case GregorianCalendar.MONDAY:
            day = "Monday";
            break;
        case GregorianCalendar.TUESDAY:
            day = "Tuesday";
            break;
        case GregorianCalendar.WEDNESDAY:
            day = "Wednesday";
            break;
        case GregorianCalendar.THURSDAY:
            day = "Thursday";
            break;
        case GregorianCalendar.FRIDAY:
            day = "Friday";
            break;
        case GregorianCalendar.SATURDAY:
            day = "Saturday";
            break;
        case GregorianCalendar.SUNDAY:
            day = "Sunday";
        }
        return day;
    }

    /**
     * Counts days from the start of 1900: date plus the lengths of all whole months from January
     * 1900 up to, but not including, the given month. For 15 February 1901 (month 1) the loop runs
     * over 13 months, 366 days for 1900 (its February gets 29 days here) plus 31, giving 412.
     */
    public static int convertToDays(int date, int month, int year) {

        int days = date;
        // The loop bound is the total months since January 1900; for years before 1900 it is
        // negative, the loop is skipped and only date is returned.
        for (int m = 0; m < month + (year - 1900) * 12; m++) {
            days += getDateOfMonth(m % 12, 1900 + m / 12);
        }

        return days;
    }

    /**
     * Returns the number of days in a zero-based month; any month outside 0 to 11 gets the default
     * of 30.
     */
    public static final int getDateOfMonth(int month, int year) {

        int date = 30;
        switch (month) {
        case 0:
            date = 31;
            break;
        case 1:
            // February has 29 days whenever year is divisible by 4.
            if (year % 4 == 0)
                date = 29;
            else
                date = 28;
            break;
        case 2:
            date = 31;
            break;
        case 3:
            date = 30;
            break;
        case 4:
            date = 31;
            break;
        case 5:
            date = 30;
            break;
        case 6:
            date = 31;
            break;
        case 7:
            date = 31;
            break;
        case 8:
            date = 30;
            break;
        case 9:
            date = 31;
            break;
        case 10:
            date = 30;
            break;
        case 11:
            date = 31;
            break;
        }
        return date;
    }

    /**
     * Formats the zone's raw offset (daylight saving not included) as a sign and hour with
     * optional minutes: a 5.5-hour offset gives "+5:30", a -4.5-hour offset gives "-4:30", and
     * zero or a null zone gives "+0".
     */
    public static String getTimeZoneText(TimeZone zone) {
        int hourZone = 0;
        int minuteZone = 0;
        String result = "";
        if (zone != null) {
            int rawOffset = zone.getRawOffset();
            // Integer division truncates toward zero, so -4.5 hours yields -4 here, and the
            // remaining 30 minutes come from the line below.
            hourZone = rawOffset / (1000 * 60 * 60);
            // The remainder keeps the offset's sign (-270 % 60 is -30), so abs is taken because
            // the sign is already shown with the hour.
            minuteZone = Math.abs((rawOffset / (1000 * 60)) % 60);
        }
        if (hourZone >= 0) {
            result += "+" + hourZone;
        } else {
            result += hourZone;
        }
        if (minuteZone != 0) {
            if (minuteZone < 10) {
                result += ":0" + minuteZone;
            } else {
                result += ":" + minuteZone;
            }
        }
        return result;
    }

    /**
     * Same raw-offset split as getTimeZoneText, but minutes keep their sign so they add up
     * correctly: -4.5 hours gives -4 + (-30 / 60) = -4.5. A null zone gives 0.
     */
    public static float getTimeZone(TimeZone zone) {
        int hourZone = 0;
        int minuteZone = 0;
        if (zone != null) {
            int rawOffset = zone.getRawOffset();
            hourZone = rawOffset / (1000 * 60 * 60);
            minuteZone = (rawOffset / (1000 * 60)) % 60;
        }

        return hourZone + (minuteZone / 60f);
    }

    /**
     * Display labels for zone choosers; each label's first space-separated token holds the offset
     * that getTimeZone(String) parses.
     */
    public static final String[] TIME_ZONES = new String[] { "(UTC-12:00) International Date Line West",
        "(UTC-11:00) Coordinated Universal Time-11", "(UTC-10:00) Hawaii", "(UTC-09:00) Alaska",
        "(UTC-08:00) Baja California", "(UTC-08:00) Pacific Time (US & Canada)", "(UTC-07:00) Arizona",
        "(UTC-07:00) Chihuahua, La Paz, Mazatlan", "(UTC-07:00) Mountain Time (US & Canada)",
        "(UTC-06:00) Central America", "(UTC-06:00) Central Time (US & Canada)",
        "(UTC-06:00) Guadalajara, Mexico City, Monterrey", "(UTC-06:00) Saskatchewan",
        "(UTC-05:00) Bogota, Lima, Quito", "(UTC-05:00) Eastern Time (US & Canada)", "(UTC-05:00) Indiana (East)",
        "(UTC-04:30) Caracas", "(UTC-04:00) Asuncion", "(UTC-04:00) Atlantic Time (Canada)", "(UTC-04:00) Cuiaba",
        "(UTC-04:00) Georgetown, La Paz, Manaus, San Juan", "(UTC-04:00) Santiago", "(UTC-03:30) Newfoundland",
        "(UTC-03:00) Brasilia", "(UTC-03:00) Buenos Aires", "(UTC-03:00) Cayenne, Fortaleza",
        "(UTC-03:00) Greenland", "(UTC-03:00) Montevideo", "(UTC-03:00) Salvador",
        "(UTC-02:00) Coordinated Universal Time-02", "(UTC-02:00) Mid-Atlantic", "(UTC-01:00) Azores",
        "(UTC-01:00) Cape Verde Is.", "(UTC) Casablanca", "(UTC) Coordinated Universal Time",
        "(UTC) Dublin, Edinburgh, Lisbon, London", "(UTC) Monrovia, Reykjavik",
        "(UTC+01:00) Amsterdam, Berlin, Bern, Rome, Stockholm, Vienna",
        "(UTC+01:00) Belgrade, Bratislava, Budapest, Ljubljana, Prague",
        "(UTC+01:00) Brussels, Copenhagen, Madrid, Paris", "(UTC+01:00) Sarajevo, Skopje, Warsaw, Zagreb",
        "(UTC+01:00) West Central Africa", "(UTC+01:00) Windhoek", "(UTC+02:00) Amman",
        "(UTC+02:00) Athens, Bucharest", "(UTC+02:00) Beirut", "(UTC+02:00) Cairo", "(UTC+02:00) Damascus",
        "(UTC+02:00) Harare, Pretoria", "(UTC+02:00) Helsinki, Kyiv, Riga, Sofia, Tallinn, Vilnius",
        "(UTC+02:00) Istanbul", "(UTC+02:00) Jerusalem", "(UTC+02:00) Nicosia", "(UTC+03:00) Baghdad",
        "(UTC+03:00) Kaliningrad, Minsk", "(UTC+03:00) Kuwait, Riyadh", "(UTC+03:00) Nairobi", "(UTC+03:30) Tehran",
        "(UTC+04:00) Abu Dhabi, Muscat", "(UTC+04:00) Baku", "(UTC+04:00) Moscow, St. Petersburg, Volgograd",
        "(UTC+04:00) Port Louis", "(UTC+04:00) Tbilisi", "(UTC+04:00) Yerevan", "(UTC+04:30) Kabul",
        "(UTC+05:00) Islamabad, Karachi", "(UTC+05:00) Tashkent", "(UTC+05:30) Chennai, Kolkata, Mumbai, New Delhi",
        "(UTC+05:30) Sri Jayawardenepura", "(UTC+05:45) Kathmandu", "(UTC+06:00) Astana", "(UTC+06:00) Dhaka",
        "(UTC+06:00) Ekaterinburg", "(UTC+06:30) Yangon (Rangoon)", "(UTC+07:00) Bangkok, Hanoi, Jakarta",
        "(UTC+07:00) Novosibirsk", "(UTC+08:00) Beijing, Chongqing, Hong Kong, Urumqi", "(UTC+08:00) Krasnoyarsk",
        "(UTC+08:00) Kuala Lumpur, Singapore", "(UTC+08:00) Perth", "(UTC+08:00) Taipei", "(UTC+08:00) Ulaanbaatar",
        "(UTC+09:00) Irkutsk", "(UTC+09:00) Osaka, Sapporo, Tokyo", "(UTC+09:00) Seoul", "(UTC+09:30) Adelaide",
        "(UTC+09:30) Darwin", "(UTC+10:00) Brisbane", "(UTC+10:00) Canberra, Melbourne, Sydney",
        "(UTC+10:00) Guam, Port Moresby", "(UTC+10:00) Hobart", "(UTC+10:00) Yakutsk",
        "(UTC+11:00) Solomon Is., New Caledonia", "(UTC+11:00) Vladivostok", "(UTC+12:00) Auckland, Wellington",
        "(UTC+12:00) Coordinated Universal Time+12", "(UTC+12:00) Fiji", "(UTC+12:00) Magadan", };

    /**
     * Parses the offset from a TIME_ZONES-style label into float hours. "(UTC+05:30) Chennai"
     * strips down to "05:30" and gives 5.5; "(UTC) Casablanca" strips to an empty string and gives
     * 0. A non-numeric hour or minute throws NumberFormatException.
     */
    public static float getTimeZone(String text) {
        float result = 0;
        String[] temp = text.split(" ");
        if (temp != null && temp.length > 0) {
            String time = temp[0].replace("(", "").replace(")", "").replace("+", "").replace("UTC", "");
            if (!(time.trim().equals(""))) {
                temp = time.split(":");
                // A token without exactly one colon, such as "(UTC+05)", leaves the result at 0.
                if (temp != null && temp.length == 2) {
                    int hour = Integer.parseInt(temp[0]);
                    // The minutes take the hour's sign so "-03:30" gives -3 + (-0.5) = -3.5 rather
                    // than -2.5.
                    int minute = Integer.parseInt(temp[1]) * (temp[0].startsWith("-") ? -1 : 1);
                    result = hour + (minute / 60f);
                }
            }
        }
        return result;
    }

    /**
     * Shifts a wall-clock time from one zone offset to another and returns {minute, hour, date,
     * month, year} with a zero-based month. Each field carries at most once into the next, so the
     * shift should stay within one day. Example: 22:45 on 31 December 2019 from 0 to 5.5 gives
     * {15, 4, 1, 0, 2020}.
     */
    public static int[] changeTimeZone(int minute, int hour, int date, int month, int year, float srcTimeZone,
        float destTimeZone) {
        int[] result = new int[] { minute, hour, date, month, year };
        float adjustTimeZone = destTimeZone - srcTimeZone;
        // The cast truncates toward zero, so a shift of -5.5 gives -5 hours here and -30 minutes
        // below, keeping both parts the same sign.
        int adjustHour = (int) adjustTimeZone;
        int adjustMinute = (int) ((adjustTimeZone - adjustHour) * 60);

        int destMinute = minute + adjustMinute;
        int destHour = hour + adjustHour;
        int destDate = date;
        int destMonth = month;
        int destYear = year;

        // Carries run minute to hour to date to month to year, in that order, because each step
        // can push the next field out of range.
        if (destMinute >= 60) {
            destMinute -= 60;
            destHour++;
        } else if (destMinute < 0) {
            destMinute += 60;
            destHour--;
        }

        if (destHour >= 24) {
            destHour -= 24;
            destDate++;
        } else if (destHour < 0) {
            destHour += 24;
            destDate--;
        }

        // Overflow is measured against the length of the source month and year, the month the time
        // started in.
        if (destDate > getDateOfMonth(month, year)) {
            destDate -= getDateOfMonth(month, year);
            destMonth++;
        } else if (destDate <= 0) {
            // Going back from January borrows December of the previous year; otherwise it borrows
            // the previous month of the same year.
            if (month == 0) {
                destDate += getDateOfMonth(11, year - 1);
            } else {
                destDate += getDateOfMonth(month - 1, year);
            }

            destMonth--;
        }

        if (destMonth > 11) {
            destMonth = destMonth - 11 - 1;
            destYear++;
        } else if (destMonth < 0) {
            destMonth = destMonth + 11 + 1;
            destYear--;
        }

        result[0] = destMinute;
        result[1] = destHour;
        result[2] = destDate;
        result[3] = destMonth;
        result[4] = destYear;

        return result;
    }

    /**
     * Zero-pads each value below 10 to two digits, so hour 9 and minute 5 give "09:05"; values are
     * not range-checked.
     */
    public static String formatTime(int hour, int minute) {
        String formatedHour;
        String formatedMinute;
        if (hour < 10) {
            formatedHour = "0" + hour;
        } else {
            formatedHour = String.valueOf(hour);
        }
        if (minute < 10) {
            formatedMinute = "0" + minute;
        } else {
            formatedMinute = String.valueOf(minute);
        }
        return formatedHour + ":" + formatedMinute;
    }

    /**
     * Uses the display density from the context's resources, so 16 dip on a density of 2.0 gives
     * 32 pixels; a null context returns 0.
     */
    public static float convertDipToPixel(Context context, final float dip) {

        float px = 0;
        if (context != null) {
            px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
        }
        return px;

    }

    /**
     * Pixel width of the activity's default display; a null activity returns 0.
     */
    public static int getScreenWidth(Activity activity) {
        int width = 0;
        if (activity != null) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            width = display.getWidth();
        }
        return width;
    }

    /**
     * Pixel height of the activity's default display; a null activity returns 0.
     */
    public static int getScreenHeight(Activity activity) {
        int height = 0;

        if (activity != null) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            height = display.getHeight();
        }
        return height;

    }

    /**
     * Looks up the MediaStore DATA column for a content URI and returns the first row's value, or
     * null if the query yields no cursor or no rows.
     */
    public static String getRealPathFromURI(Uri contentUri, Activity context) {
        String s = null;
        String[] proj = { MediaStore.Images.Media.DATA };
        // managedQuery hands the cursor to the activity, which manages its lifecycle, so it is not
        // closed here.
        Cursor cursor = context.managedQuery(contentUri, proj, null, null, null);
        if (cursor != null) {
            // Throws IllegalArgumentException if the provider's result has no DATA column.
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.moveToFirst()) {
                s = cursor.getString(column_index);
            }
        }
        return s;
    }

    /**
     * 
     * @return root path.
     */
    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * create a new directory at a specific location.
     */
    public static void checkAndCreateDirectory(String dirName) {
        // dirName is appended to the root path as-is, so it should start with a separator, as in
        // the file helpers above.
        File new_dir = new File(getRootPath() + dirName);

        if (!new_dir.exists()) {
            // mkdirs also creates missing parents; a failure is ignored and the method returns
            // normally.
            new_dir.mkdirs();
        }
    }

}
