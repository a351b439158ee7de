// Stand-in for the Cocos2d-x engine's ByteBufferOutputStream: an OutputStream writing into a
// (direct) ByteBuffer that native code reads; it grows when allowed to.
package org.cocos2dx.lib;

import java.io.OutputStream;
import java.nio.ByteBuffer;

public class ByteBufferOutputStream extends OutputStream {
    private ByteBuffer mBuffer;
    private final boolean mAutoEnlarge;

    public ByteBufferOutputStream(ByteBuffer buffer, boolean autoEnlarge) {
        mBuffer = buffer;
        mAutoEnlarge = autoEnlarge;
    }

    /** Empties the buffer for a frame of size bytes. */
    public void reset(int size) {
        mBuffer.clear();
        ensureRemaining(size);
    }

    public ByteBuffer getWrappedBuffer() {
        return mBuffer;
    }

    private void ensureRemaining(int size) {
        if (mAutoEnlarge && mBuffer.remaining() < size) {
            ByteBuffer bigger = ByteBuffer.allocateDirect(mBuffer.position() + size);
            mBuffer.flip();
            bigger.put(mBuffer);
            mBuffer = bigger;
        }
    }

    @Override
    public void write(int b) {
        ensureRemaining(1);
        mBuffer.put((byte) b);
    }

    @Override
    public void write(byte[] b, int off, int len) {
        ensureRemaining(len);
        mBuffer.put(b, off, len);
    }
}
