// Stand-in for com.facebook.internal.Mutable (Facebook Android SDK): a value holder.
package com.facebook.internal;

public class Mutable<T> {
    public T value;

    public Mutable(T value) {
        this.value = value;
    }
}
