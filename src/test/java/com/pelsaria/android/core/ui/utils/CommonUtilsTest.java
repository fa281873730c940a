/*
 * Covers the calendar helpers of CommonUtils: month names and zero-based indexes, weekday names,
 * month lengths including leap years, and HH:mm formatting. It also covers day counting, reading
 * UTC offsets from zone labels and from TimeZone objects, and moving a time between offsets across
 * day, month and year ends. Last come downloading, finding and deleting files under
 * CommonUtils.getRootPath(). The download test starts the local FramesSite server on port 80 and
 * stops it in finally.
 */
package com.pelsaria.android.core.ui.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelsaria.photo.naturalframes.FramesSite;

import java.io.File;
import java.nio.file.Files;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

	@Test
	public void namesTheCalendar() {
		// Month indexes count from zero, so "Sep" gives 8; matching ignores case and accepts full
		// names as well, so "DECEMBER" gives 11.
		assertEquals(8, CommonUtils.getMonthFromString("Sep"));
		assertEquals(11, CommonUtils.getMonthFromString("DECEMBER"));
		assertEquals("September", CommonUtils.getMonthFromNumber(8));
		assertEquals("Thursday", CommonUtils.getDayOfWeek(10, 11, 2026));
		// Month 1 has 29 days in 2012 and 28 in 2013, so leap years are taken into account; month
		// 10 has 30.
		assertEquals(29, CommonUtils.getDateOfMonth(1, 2012));
		assertEquals(28, CommonUtils.getDateOfMonth(1, 2013));
		assertEquals(30, CommonUtils.getDateOfMonth(10, 2013));
		// Hours and minutes are each padded to two digits.
		assertEquals("09:05", CommonUtils.formatTime(9, 5));
		assertEquals("23:45", CommonUtils.formatTime(23, 45));
	}

	@Test
	public void countsTheDaysBetweenDates() {
		// Each pair lies one day apart across a month end: from day 31 of month 0 to day 1 of
		// month 1, and from day 29 of month 1 in a leap year to day 1 of month 2. A whole leap
		// year between the two values gives 366.
		assertEquals(1, CommonUtils.convertToDays(1, 1, 2013) - CommonUtils.convertToDays(31, 0, 2013));
		assertEquals(1, CommonUtils.convertToDays(1, 2, 2012) - CommonUtils.convertToDays(29, 1, 2012));
		assertEquals(366, CommonUtils.convertToDays(1, 0, 2013) - CommonUtils.convertToDays(1, 0, 2012));
	}

	@Test
	public void readsTheOffsetOfAZoneLabel() {
		// The sign, hours and minutes are read from the label, with minutes turned into a fraction
		// of an hour: +05:30 gives 5.5, -03:30 gives -3.5 (the sign applies to the minutes too),
		// and a label with no offset gives 0.
		assertEquals(5.5f, CommonUtils.getTimeZone("(UTC+05:30) Chennai, Kolkata, Mumbai, New Delhi"), 0f);
		assertEquals(-5f, CommonUtils.getTimeZone("(UTC-05:00) Bogota, Lima, Quito"), 0f);
		assertEquals(-3.5f, CommonUtils.getTimeZone("(UTC-03:30) Newfoundland"), 0f);
		assertEquals(0f, CommonUtils.getTimeZone("(UTC) Casablanca"), 0f);
	}

	@Test
	public void readsTheOffsetOfATimeZone() {
		// Offsets with minutes become fractions, so 45 minutes is 0.75. getTimeZoneText drops the
		// leading zero of the hour, keeps the minutes, and writes "+0" for GMT.
		assertEquals(-3.5f, CommonUtils.getTimeZone(TimeZone.getTimeZone("GMT-03:30")), 0f);
		assertEquals(5.75f, CommonUtils.getTimeZone(TimeZone.getTimeZone("GMT+05:45")), 0f);
		assertEquals(-8f, CommonUtils.getTimeZone(TimeZone.getTimeZone("GMT-08:00")), 0f);
		assertEquals("-3:30", CommonUtils.getTimeZoneText(TimeZone.getTimeZone("GMT-03:30")));
		assertEquals("+5:45", CommonUtils.getTimeZoneText(TimeZone.getTimeZone("GMT+05:45")));
		assertEquals("+0", CommonUtils.getTimeZoneText(TimeZone.getTimeZone("GMT")));
	}

	/**
	 * changeTimeZone takes minute, hour, day, zero-based month, year, source offset and target
	 * offset, and returns the first five fields in that order. For example, moving 22:50 from +5.5
	 * to +11 adds 5.5 hours, giving 04:20 the next day, so day 30 of month 3 rolls over to day 1
	 * of month 4.
	 */
	@Test
	public void movesATimeAcrossDayMonthAndYear() {
		// 23:30 on 31 December 2012 in UTC is 00:30 on 1 January 2013 at UTC+1
		assertArrayEquals(new int[] { 30, 0, 1, 0, 2013 }, CommonUtils.changeTimeZone(30, 23, 31, 11, 2012, 0f, 1f));
		// and back again
		assertArrayEquals(new int[] { 30, 23, 31, 11, 2012 }, CommonUtils.changeTimeZone(30, 0, 1, 0, 2013, 1f, 0f));
		// 00:15 on 1 March 2012 in UTC is 20:45 on 29 February at UTC-3:30
		assertArrayEquals(new int[] { 45, 20, 29, 1, 2012 }, CommonUtils.changeTimeZone(15, 0, 1, 2, 2012, 0f, -3.5f));
		// 22:50 on 30 April at UTC+5:30 is 04:20 on 1 May at UTC+11
		assertArrayEquals(new int[] { 20, 4, 1, 4, 2013 }, CommonUtils.changeTimeZone(50, 22, 30, 3, 2013, 5.5f, 11f));
	}

	@Test
	public void downloadsFindsAndDeletesAFileOfExternalStorage() throws Exception {
		// A fresh temporary directory keeps the target of the File overload apart from the folder
		// under the root path.
		File folder = Files.createTempDirectory("downloads").toFile();
		FramesSite site = new FramesSite();
		try {
			CommonUtils.downloadFileFromUrl("http://frames-data.example/frames/a201209250001.png", "/downloads", "a.png");
			// The same file is fetched twice: once into a folder given as a String, and once into
			// a File directory.
			CommonUtils.downloadFileFromUrl("http://frames-data.example/frames/a201209250001.png", folder, "a.png");
		} finally {
			// Stopping the server in finally frees port 80 for later tests, even when a download
			// throws.
			site.stop();
		}
		assertArrayEquals(FramesSite.bytesOf("frames/a201209250001.png"), Files.readAllBytes(new File(folder, "a.png").toPath()));

		assertTrue(CommonUtils.isFileAvailable("/downloads", "a.png"));
		assertArrayEquals(FramesSite.bytesOf("frames/a201209250001.png"),
				Files.readAllBytes(new File(CommonUtils.getRootPath() + "/downloads/a.png").toPath()));
		assertTrue(CommonUtils.deleteFile("/downloads", "a.png"));
		assertFalse(CommonUtils.isFileAvailable("/downloads", "a.png"));
		// Deleting a file that is already gone returns false.
		assertFalse(CommonUtils.deleteFile("/downloads", "a.png"));
	}

	@Test
	public void aFailedDownloadLeavesNoFile() {
		// No server is started in this test, so the fetch fails, and no b.png may be left behind.
		CommonUtils.downloadFileFromUrl("http://frames-data.example/frames/a201209250001.png", "/downloads", "b.png");

		assertFalse(CommonUtils.isFileAvailable("/downloads", "b.png"));
	}
}
