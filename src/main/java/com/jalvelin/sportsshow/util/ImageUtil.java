/*
 * Declares ImageUtil as an empty class, with no fields or methods.
 */
package com.jalvelin.sportsshow.util;

public class ImageUtil
{
}
