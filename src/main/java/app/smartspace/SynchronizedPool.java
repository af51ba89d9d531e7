package app.smartspace;

import androidx.core.util.Pools.SimplePool;

/**
 * Acquire and release both run under one lock, so calls from different threads never interleave
 * inside the pool.
 */
public class SynchronizedPool<T> extends SimplePool<T> {
    public final Object lock = new Object();

    public SynchronizedPool(int size) {
        super(size);
    }

    @Override // androidx.core.util.Pools.SimplePool
    public T acquire() {
        T acquireLocked;
        synchronized (this.lock) {
            acquireLocked = (T) super.acquire();
        }
        return acquireLocked;
    }

    @Override // androidx.core.util.Pools.SimplePool
    public boolean release(T instance) {
        boolean zRelease;
        synchronized (this.lock) {
            zRelease = super.release(instance);
        }
        return zRelease;
    }
}
