/*
 * A ByteArrayOutputStream that takes its buffer from a ByteArrayPool and gives it back on close or
 * finalization, replacing it with a larger pooled buffer whenever a write would overflow.
 */
package unnamed;

import com.mopub.volley.toolbox.ByteArrayPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PooledByteArrayStream extends ByteArrayOutputStream {
    private final ByteArrayPool pool;

    public PooledByteArrayStream(ByteArrayPool byteArrayPool, int i) {
        this.pool = byteArrayPool;
        // Requests at least 256 bytes, so a size hint of 10 still gets a 256-byte buffer.
        this.buf = byteArrayPool.getBuf(Math.max(i, 256));
    }

    @Override
    public void close() throws IOException {
        this.pool.returnBuf(this.buf);
        // Dropping the reference keeps the stream from writing into a buffer the pool may hand out
        // again.
        this.buf = null;
        super.close();
    }

    @Override
    public void finalize() {
        this.pool.returnBuf(this.buf);
    }

    private void ensureCapacity(int i) {
        if (this.count + i > this.buf.length) {
            // For example, 200 bytes held in a 256-byte buffer plus a 100-byte write needs 300, so
            // a 600-byte buffer is fetched, the 200 bytes copied over and the old buffer returned.
            byte[] buf = this.pool.getBuf((this.count + i) * 2);
            System.arraycopy(this.buf, 0, buf, 0, this.count);
            this.pool.returnBuf(this.buf);
            this.buf = buf;
        }
    }

    @Override
    public synchronized void write(byte[] bArr, int i, int i2) {
        // Growing first means the superclass write always finds enough room and never allocates
        // its own array.
        ensureCapacity(i2);
        super.write(bArr, i, i2);
    }

    @Override
    public synchronized void write(int i) {
        ensureCapacity(1);
        super.write(i);
    }
}
