package io.github.calsatro.library;

import android.annotation.TargetApi;
import android.os.Build;

/**
 * Declares nothing of its own, so it behaves exactly like the Jellybean MR1 implementation.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
/**
 * API 21 (Lollipop) Implementation of CardView.
 */
class FakeCardViewApi21 extends FakeCardViewJellybeanMr1 {
}
