/*
 * Checks that Format takes its id from the leading field of a slash-separated string, and that
 * equality compares that id alone and nothing of another type.
 */
package com.pelsaria.android.core.media.youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class FormatTest {

	@Test
	public void parsesTheIdAndComparesById() {
		Format format = new Format("22/1280x720/9/0/115");

		assertEquals(22, format.getId());
		assertEquals(new Format(22), format);
		assertFalse(format.equals(new Format(18)));
		assertFalse(format.equals("22"));
	}
}
