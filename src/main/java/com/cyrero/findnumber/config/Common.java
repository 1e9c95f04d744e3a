/*
 * Static helpers for a number-finding game. createImages scatters a requested count of Image
 * positions at random within a width-by-height area, keeping each candidate from genImage only
 * when detectImageLocationIsAccordant finds it far enough from every position already kept.
 * createImages stores its arguments and the spacing in static fields, and genImage reads that
 * spacing, so createImages must set it first. Other helpers pick distinct numbers and map a score
 * and the locale to drawables.
 */
package com.cyrero.findnumber.config;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.widget.TextView;

import com.cyrero.findnumber.model.Image;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class Common {
	/**
	 * These are shared by all callers. createImages overwrites them on each call.
	 */
	static int mWidth, mHeight, mNumber, distance;

	public static ArrayList<Image> createImages(int number, int width,
			int height) {

		mWidth = width;
		mHeight = height;
		mNumber = number;

		// minimum spacing between images, doubled area when there are few of them
		if (number > 60) {
			// For a 1000 by 500 area, sqrt(3200) is about 56.57, and 56.57 times 65/70 truncates
			// to 52.
			distance = (int) (Math.sqrt(mWidth * mHeight * 0.0064) * 65 / 70);
		} else {
			distance = (int) (Math.sqrt(mWidth * mHeight * 2 * 0.0064) * 65 / 70);
		}
		System.out.println("Distance: " + distance);

		ArrayList<Image> arr = new ArrayList<Image>();

		// Keeps drawing until exactly number positions have passed the spacing check, and rejected
		// candidates are discarded.
		do {
			Image image = genImage(width, height);
			if (detectImageLocationIsAccordant(arr, image, distance)) {
				arr.add(image);
			}
		} while (arr.size() < number);

		Log.d("Tedomi", "Numbers Size: " + arr.size());

		return arr;
	}

	/**
	 * Returns true for an empty list. Otherwise it returns false at the first kept image whose
	 * distance is equal to or less than distance.
	 */
	public static boolean detectImageLocationIsAccordant(
			ArrayList<Image> arr, Image image, int distance) {
		boolean result = true;

		for (int i = 0; i < arr.size(); i++) {
			if (distanceBetweenTwoImages(arr.get(i), image) > distance) {
				result = true;
				continue;
			} else {
				result = false;
				break;
			}
		}
		return result;
	}

	/**
	 * Euclidean distance between the two top-left margin points.
	 */
	public static double distanceBetweenTwoImages(Image image1,
			Image image2) {
		double lengthX = Math.abs(image1.getMarginLeft()
				- image2.getMarginLeft());
		double lengthY = Math.abs(image1.getMarginTop()
				- image2.getMarginTop());
		return Math.sqrt(Math.pow(lengthX, 2) + Math.pow(lengthY, 2));
	}

	public static Image genImage(int width, int height) {
		Image image = new Image();

		// random
		Random rand = new Random();
		// Uses the static distance set by createImages; width and height must exceed it or
		// nextInt throws.
		int randomWidth = rand.nextInt(width - distance);
		int randomHeight = rand.nextInt(height - distance);

		image.setMarginLeft(randomWidth);
		image.setMarginTop(randomHeight);

		return image;
	}

	/**
	 * Draws from 0 to range-1 and adds value+1 to numbers if it is not already there, or draws
	 * again recursively on a repeat. The returned int is the zero-based draw.
	 */
	public static int genNumber(ArrayList<Integer> numbers, int range) {
		Random random = new Random();
		int number = random.nextInt(range);
		if (!numbers.contains(number + 1)) {
			numbers.add(number + 1);

			String numbersText = "";

			for (int i = 0; i < numbers.size(); i++) {
				numbersText += " " + numbers.get(i);
			}

			Log.d("Tedomi", "Numbbers: " + numbersText);
		} else {
			number = genNumber(numbers, range);
		}

		return number;
	}

	/**
	 * For position 3 this looks up the drawable named so3.
	 */
	public static int getDrawableByPosition(Context context,
			int position) {
		return context.getResources().getIdentifier("so" + position,
				"drawable", context.getPackageName());
	}

	public static void playMusicMultiPlayer(Context context) {

	}

	/**
	 * Loads the typeface from assets again on every call.
	 */
	public static void changeFont(Context context, TextView view) {
		Typeface font = Typeface.createFromAsset(context.getAssets(),
				"thuphap.ttf");
		view.setTypeface(font);
	}

	public static int getLevelImage(Context context, int score) {
		String nameImageGet = "";

		// Bands follow the image names: 0-149, then 100 points each up to 849, 850-899, and 900 up.
		switch (score < 150 ? 0 : score < 900 ? (score - 50) / 100 : 9) {
		// A score of 420 gives (420-50)/100 = 3, which selects so350_449. A score of 899 gives 8.
		case 0:
			nameImageGet = "so0_149";
			break;
		case 1:
			nameImageGet = "so150_249";
			break;
		case 2:
			nameImageGet = "so250_349";
			break;
		case 3:
			nameImageGet = "so350_449";
			break;
		case 4:
			nameImageGet = "so450_549";
			break;
		case 5:
			nameImageGet = "so550_649";
			break;
		case 6:
			nameImageGet = "so650_749";
			break;
		case 7:
			nameImageGet = "so750_849";
			break;
		case 8:
			nameImageGet = "so850_899";
			break;
		case 9:
			nameImageGet = "so900_1000";
			break;

		default:
			break;
		}
		
		// non-Vietnamese locales use the English variant of the image
		if(!Locale.getDefault().getCountry().equals("VN")){
			nameImageGet = nameImageGet + "_en";
		}

		// Outside Vietnam, a score of 420 resolves so350_449_en.
		return context
				.getResources().getIdentifier(nameImageGet,
				"drawable", context.getPackageName());
	}
}
