/*
 * SimplePool whose acquire and release run under a single shared lock, so that several threads can
 * take and return instances without overlapping.
 */
package app.smartspace;

import androidx.core.util.Pools.SimplePool;

public class SynchronizedPool<T> extends SimplePool<T> {
    public final Object lock = new Object();

    public SynchronizedPool(int size) {
        super(size);
    }

    @Override // androidx.core.util.Pools.SimplePool
    public T acquire() {
        synchronized (this.lock) {
            return super.acquire();
        }
    }

    @Override // androidx.core.util.Pools.SimplePool
    public boolean release(T instance) {
        synchronized (this.lock) {
            return super.release(instance);
        }
    }
}
