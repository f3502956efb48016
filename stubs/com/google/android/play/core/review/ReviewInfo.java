package com.google.android.play.core.review;

/**
 * Stand-in for the Play Store's in-app review flow: the token that a review request gives and the
 * review flow takes.
 */
public class ReviewInfo {
    ReviewInfo() {
    }
}
