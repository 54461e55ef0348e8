/*
 * Turns requery transaction callbacks into an RxJava stream that emits the set of entity types in
 * a transaction just before it commits. Listeners is a thread-safe queue that is itself a
 * TransactionListener, so one instance can receive each callback and pass it on to every queued
 * listener. Each subscription adds one ListenerDisposable to that shared queue. Disposing removes
 * it, so later commits no longer reach that observer.
 */
package com.allenex.eventicious.db;

import io.requery.TransactionIsolation;

import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class TransactionObservable extends io.reactivex.Observable<Set<io.requery.meta.Type<?>>> {

  /**
   * Shared by every subscription of one observable; subscribers join and leave by adding and
   * removing themselves here.
   */
  final Listeners listeners;

  private TransactionObservable(final Listeners listeners) {
    this.listeners = listeners;
  }

  /**
   * The returned stream never calls onComplete or onError; a subscriber stops receiving only by
   * disposing.
   */
  static io.reactivex.Observable<Set<io.requery.meta.Type<?>>> create(final Listeners listeners) {
    return new ListenerObservable(listeners);
  }

  /**
   * Iteration over a ConcurrentLinkedQueue is weakly consistent. A listener added or removed while
   * a callback is being delivered may or may not get that callback, and no
   * ConcurrentModificationException is thrown.
   */
  public static class Listeners extends ConcurrentLinkedQueue<io.requery.TransactionListener> implements io.requery.TransactionListener {

    @Override
    public void beforeBegin(final TransactionIsolation isolation) {

      // Listeners are called in queue order, which is subscription order. An exception from one
      // listener stops delivery to those queued after it.
      for(final io.requery.TransactionListener listener: this) {
        listener.beforeBegin(isolation);
      }
    }

    @Override
    public void afterBegin(final TransactionIsolation isolation) {

      for(final io.requery.TransactionListener listener: this) {
        listener.afterBegin(isolation);
      }
    }

    @Override
    public void afterCommit(final Set<io.requery.meta.Type<?>> set) {

      for(final io.requery.TransactionListener listener: this) {
        listener.afterCommit(set);
      }
    }

    @Override
    public void beforeCommit(final Set<io.requery.meta.Type<?>> set) {

      for(final io.requery.TransactionListener listener: this) {
        listener.beforeCommit(set);
      }
    }

    @Override
    public void beforeRollback(final Set<io.requery.meta.Type<?>> set) {

      for(final io.requery.TransactionListener listener: this) {
        listener.beforeRollback(set);
      }
    }

    @Override
    public void afterRollback(final Set<io.requery.meta.Type<?>> set) {

      for(final io.requery.TransactionListener listener: this) {
        listener.afterRollback(set);
      }
    }
  }

  private static final class ListenerObservable extends TransactionObservable {

    private ListenerObservable(final Listeners listeners) {
      super(listeners);
    }

    @Override
    protected void subscribeActual(final io.reactivex.Observer<? super Set<io.requery.meta.Type<?>>> observer) {

      // Only beforeCommit is forwarded to the observer; every other callback falls to the empty bodies
      // in ListenerDisposable.
      final ListenerDisposable disposable = new ListenerDisposable(listeners) {

        @Override
        public void beforeCommit(final Set<io.requery.meta.Type<?>> set) {
          // Runs on whatever thread runs the commit, since no scheduler is applied here.
          observer.onNext(set);
        }
      };

      // Calling onSubscribe before registering means the observer holds its disposable before any
      // onNext can arrive.
      observer.onSubscribe(disposable);

      listeners.add(disposable);
    }
  }

  /**
   * Abstract so each subscription can override only the callback it needs; all six callbacks
   * default to doing nothing.
   */
  private abstract static class ListenerDisposable implements io.reactivex.disposables.Disposable, io.requery.TransactionListener {

    private final AtomicBoolean disposed = new AtomicBoolean();
    private final Listeners listeners;

    ListenerDisposable(final Listeners listeners) {
      this.listeners = listeners;
    }

    @Override
    public void dispose() {

      // compareAndSet makes dispose idempotent. Only the first call removes the listener, and
      // repeated or concurrent calls do nothing.
      if(disposed.compareAndSet(false, true)) {
        listeners.remove(this);
      }
    }

    @Override
    public boolean isDisposed() {
      return disposed.get();
    }

    @Override
    public void beforeBegin(final TransactionIsolation isolation) {
    }

    @Override
    public void beforeCommit(final Set<io.requery.meta.Type<?>> set) {
    }

    @Override
    public void afterBegin(final TransactionIsolation isolation) {
    }

    @Override
    public void afterCommit(final Set<io.requery.meta.Type<?>> set) {
    }

    @Override
    public void beforeRollback(final Set<io.requery.meta.Type<?>> set) {
    }

    @Override
    public void afterRollback(final Set<io.requery.meta.Type<?>> set) {
    }
  }
}
