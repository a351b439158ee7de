/*
 * Forwards single calls through static methods: reading a per-class cached value, building a
 * string joiner and an empty future, and passing styled attribute data to a layout. None of them
 * keeps state, so call order does not matter.
 */
package kotlin.streams.jdk8

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import java.util.StringJoiner
import java.util.concurrent.CompletableFuture
import net.aihelp.ui.widget.material.CoordinatorLayout

object ApiModelOutline3 {
  // The receiver is the anonymous ClassValue held by ClassValueCtorCache.
  @JvmStatic
  public fun getCachedValue(receiver: ClassValue<*>, type: Class<*>?): Any? = receiver.get(type)

  /**
   * Prefix and suffix wrap the result even when nothing is added. With delimiter ", ", prefix "["
   * and suffix "]", joining a and b gives "[a, b]", and adding nothing gives "[]".
   */
  @JvmStatic
  public fun newStringJoiner(
    delimiter: CharSequence,
    prefix: CharSequence,
    suffix: CharSequence
  ): StringJoiner = StringJoiner(delimiter, prefix, suffix)

  @JvmStatic
  public fun <T> newCompletableFuture(): CompletableFuture<T> = CompletableFuture<T>()

  @JvmStatic
  public fun saveAttributeData(
    receiver: CoordinatorLayout,
    context: Context?,
    attrs: IntArray?,
    attrsParent: AttributeSet?,
    array: TypedArray?,
    defStyleAttr: Int,
    defStyleRes: Int
  ) {
    receiver.saveAttributeDataForStyleable(context, attrs, attrsParent, array, defStyleAttr,
        defStyleRes)
  }
}
