package com.obdera.lib.common;

import android.graphics.Color;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Colours taken from HTML. */
public class ColorUtil {

	/**
	 * Group 1 holds a CSS background or background-color value, and group 2 holds a bgcolor
	 * attribute. Only #rgb and #rrggbb match, not colour names or rgb().
	 */
	private static final Pattern BACKGROUND = Pattern.compile(
			"background(?:-color)?\\s*[:=]\\s*[\"']?\\s*(#[0-9a-fA-F]{6}|#[0-9a-fA-F]{3})\\b|bgcolor\\s*=\\s*[\"']?(#[0-9a-fA-F]{6}|#[0-9a-fA-F]{3})\\b");

	/** The first background colour the HTML declares, or white when it declares none. */
	public static int matchColor(String html) {
		if (html != null) {
			Matcher m = BACKGROUND.matcher(html);
			if (m.find()) {
				String hex = m.group(1) != null ? m.group(1) : m.group(2);
				// Color.parseColor takes no three-digit form, so #abc is widened to #aabbcc.
				if (hex.length() == 4) {
					hex = "#" + hex.charAt(1) + hex.charAt(1) + hex.charAt(2) + hex.charAt(2)
							+ hex.charAt(3) + hex.charAt(3);
				}
				try {
					return Color.parseColor(hex);
				} catch (IllegalArgumentException e) {
					// fall through to the default
				}
			}
		}
		return Color.WHITE;
	}
}
