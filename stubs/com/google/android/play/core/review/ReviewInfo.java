/* Stand-in for Play in-app review's ReviewInfo (no store here): the token of a granted review flow. */
package com.google.android.play.core.review;

public class ReviewInfo {
}
