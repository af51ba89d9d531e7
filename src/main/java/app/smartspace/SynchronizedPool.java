package app.smartspace;

/**
 * Acquire and release both run under one lock, so calls from different threads never interleave
 * inside the pool.
 */
public class SynchronizedPool<T> extends SimplePool<T> {
    public final Object lock = new Object();

    public SynchronizedPool(int size) {
        super(size);
    }

    @Override // app.smartspace.SimplePool
    public T acquire() {
        T acquireLocked;
        synchronized (this.lock) {
            acquireLocked = (T) super.acquire();
        }
        return acquireLocked;
    }

    @Override // app.smartspace.SimplePool
    public boolean release(T instance) {
        boolean zRelease;
        synchronized (this.lock) {
            zRelease = super.release(instance);
        }
        return zRelease;
    }
}
