/*
 * Wraps androidx SynchronizedPool instances so that acquiring never depends on the pool holding
 * anything: an empty pool falls back to a Factory that makes a new object, logged at verbose
 * level. On release, a Resetter clears the object before it is offered back. Objects implementing
 * Poolable have their StateVerifier flagged as recycled on release and as live again on acquire.
 * List pools clear their lists; other pools share a no-op resetter.
 */
package com.bumptech.glide.util.pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {
  /**
   * Does nothing; shared by every pool that needs no cleanup and cast to each element type in
   * emptyResetter.
   */
  private static final Resetter<Object> EMPTY_RESETTER = new Resetter<Object>() {
    @Override
    public void reset(@NonNull Object object) {
    }
  };

  @NonNull
  public static <T> Pools.Pool<List<T>> threadSafeList(int size) {
    return pool(new Pools.SynchronizedPool(size), new Factory<List<T>>() {
      @Override
      public List<T> create() {
        return new ArrayList();
      }
    }, new Resetter<List<T>>() {
      @Override
      public void reset(@NonNull List<T> object) {
        // A released list is emptied first, so the next acquirer gets an empty list.
        object.clear();
      }
    });
  }

  @NonNull
  public static <T extends Poolable> Pools.Pool<T> threadSafe(int size, @NonNull Factory<T> factory) {
    return pool(new Pools.SynchronizedPool(size), factory);
  }

  @NonNull
  private static <T extends Poolable> Pools.Pool<T> pool(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory) {
    return pool(pool, factory, FactoryPools.<T>emptyResetter());
  }

  @NonNull
  private static <T> Pools.Pool<T> pool(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
    return new FactoryPools.FactoryPool(pool, factory, resetter);
  }

  @NonNull
  private static <T> Resetter<T> emptyResetter() {
    // The unchecked cast holds because reset never touches its argument.
    return (Resetter<T>) EMPTY_RESETTER;
  }

  @NonNull
  public static <T> Pools.Pool<List<T>> threadSafeList() {
    // Default capacity is 20 lists.
    return threadSafeList(20);
  }

  private static final class FactoryPool<T> implements Pools.Pool<T> {
    @NonNull
    private final Factory<T> factory;
    @NonNull
    private final Pools.Pool<T> pool;
    @NonNull
    private final Resetter<T> resetter;

    FactoryPool(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public T acquire() {
      T result = this.pool.acquire();
      // SynchronizedPool returns null when it holds nothing, so the factory makes a fresh object.
      if (result == null) {
        result = this.factory.create();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }
      if (result instanceof Poolable) {
        ((Poolable)result).getVerifier().setRecycled(false);
      }
      return result;
    }

    @Override
    public boolean release(@NonNull T resource) {
      if (resource instanceof Poolable) {
        ((Poolable)resource).getVerifier().setRecycled(true);
      }
      // The reset runs before the object is offered back, so even an object that a full pool
      // refuses has been cleared and flagged.
      this.resetter.reset(resource);
      // False when the underlying pool is already at capacity, in which case the object is not
      // kept.
      return this.pool.release(resource);
    }
  }

  public interface Factory<T> {
    T create();
  }

  public interface Poolable {
    @NonNull
    StateVerifier getVerifier();
  }

  public interface Resetter<T> {
    void reset(@NonNull T object);
  }
}
