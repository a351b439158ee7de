// Stand-in for Play In-App Review's ReviewInfo: the token of a review flow (none is ever handed out here).
package com.google.android.play.core.review;

public abstract class ReviewInfo {
}
