/*
 * Wraps single platform calls in static methods: four build new objects, including a priority
 * queue, and three pass one value to a setter on a view. None of them keeps state, so they may be
 * called in any order, and each returns or applies only what it was given.
 */
package com.google.firebase

import android.media.MediaCodecInfo
import android.media.metrics.PlaybackMetrics
import android.media.metrics.TrackChangeEvent
import android.webkit.WebViewRenderProcessClient
import com.google.android.material.appbar.AppBarLayout
import com.unity3d.services.ads.video.VideoPlayerView
import com.vungle.warren.ui.view.VungleBannerView
import java.util.Comparator
import java.util.PriorityQueue

object ApiModelOutline0 {
  @JvmStatic
  public fun newPerformancePoint(width: Int, height: Int, frameRate: Int): MediaCodecInfo.VideoCapabilities.PerformancePoint =
      MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate)

  @JvmStatic
  public fun newPlaybackMetricsBuilder(): PlaybackMetrics.Builder = PlaybackMetrics.Builder()

  @JvmStatic
  public fun newTrackChangeEventBuilder(type: Int): TrackChangeEvent.Builder =
      TrackChangeEvent.Builder(type)

  /**
   * A null comparator makes the queue order its elements by their natural ordering instead.
   */
  @JvmStatic
  public fun <T> newPriorityQueue(comparator: Comparator<in T>?): PriorityQueue<T> =
      PriorityQueue<T>(comparator)

  @JvmStatic
  public fun noOp() {
    // This space intentionally left blank
  }

  @JvmStatic
  public fun applyKeyboardNavigationCluster(receiver: AppBarLayout, value: Boolean) {
    receiver.setKeyboardNavigationCluster(value)
  }

  @JvmStatic
  public fun applyAudioFocusRequest(receiver: VideoPlayerView, value: Int) {
    // The int goes to the view's setter unchanged, and nothing here checks its value.
    receiver.setAudioFocusRequest(value)
  }

  @JvmStatic
  public fun applyWebViewRenderProcessClient(receiver: VungleBannerView,
      value: WebViewRenderProcessClient) {
    receiver.webViewRenderProcessClient = value
  }
}
