/*
 * Robolectric tests of the Common helpers. They check that placed circles stay inside the area and
 * apart, that number draws never repeat, and which level image each score band maps to under
 * English and Vietnamese resources.
 */
package com.cyrero.findnumber.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrero.findnumber.model.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {

	static void assertSpaced(int number, int width, int height, int distance) {
		ArrayList<Image> images = Common.createImages(number, width, height);
		// Common.distance is a static that createImages sets, so it is read right after the call:
		// 46 for 100 circles and 65 for 10 on a 480 by 800 area.
		assertEquals(distance, Common.distance);
		assertEquals(number, images.size());
		for (int i = 0; i < images.size(); i++) {
			// Each circle's top-left corner must lie more than distance inside the right and
			// bottom edges.
			assertTrue(images.get(i).getMarginLeft() < width - distance);
			assertTrue(images.get(i).getMarginTop() < height - distance);
			for (int j = 0; j < i; j++) {
				// j < i compares each pair once, and every pair must be more than distance apart.
				assertTrue(Common.distanceBetweenTwoImages(images.get(i), images.get(j)) > distance);
			}
		}
	}

	@Test
	public void createImagesKeepsItsSpacing() {
		assertSpaced(100, 480, 800, 46);
		assertSpaced(10, 480, 800, 65);
	}

	@Test
	public void genNumberNeverRepeats() {
		ArrayList<Integer> numbers = new ArrayList<Integer>();
		ArrayList<Integer> drawn = new ArrayList<Integer>();
		for (int i = 0; i < 10; i++) {
			// genNumber returns a 0-based index and adds the 1-based number to the list it is
			// given. After ten draws out of ten, every number has been used once.
			int number = Common.genNumber(numbers, 10);
			assertTrue(number >= 0 && number < 10 && !drawn.contains(number));
			drawn.add(number);
			assertEquals(number + 1, (int) numbers.get(i));
		}
	}

	static String levelImage(int score) {
		return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(
				Common.getLevelImage(RuntimeEnvironment.getApplication(), score));
	}

	@Test
	public void getLevelImageBands() {
		// 149 and 150 sit either side of the first band edge. Scores above 1000, such as 1500,
		// stay in the top band.
		assertEquals("so0_149_en", levelImage(0));
		assertEquals("so0_149_en", levelImage(149));
		assertEquals("so150_249_en", levelImage(150));
		assertEquals("so250_349_en", levelImage(260));
		assertEquals("so350_449_en", levelImage(400));
		assertEquals("so850_899_en", levelImage(899));
		assertEquals("so900_1000_en", levelImage(900));
		assertEquals("so900_1000_en", levelImage(1000));
		assertEquals("so900_1000_en", levelImage(1500));
	}

	@Test
	@Config(qualifiers = "vi-rVN")
	public void getLevelImageInVietnamese() {
		// Vietnamese resources use the image names without the _en suffix.
		assertEquals("so250_349", levelImage(320));
	}
}
