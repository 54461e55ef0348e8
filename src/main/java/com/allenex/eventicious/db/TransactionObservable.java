package com.allenex.eventicious.db;

import io.requery.TransactionIsolation;

import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Observable that emits sets of type metadata taken from transaction callbacks, fed by a shared
 * Listeners queue.
 */
abstract class TransactionObservable extends io.reactivex.n<Set<io.requery.meta.o<?>>> {

  final Listeners listeners;

  private TransactionObservable(final Listeners listeners) {
    this.listeners = listeners;
  }

  /**
   * Every subscription registers on the Listeners instance passed here, so one queue can feed any
   * number of subscribers.
   */
  static io.reactivex.n<Set<io.requery.meta.o<?>>> create(final Listeners listeners) {
    return new ListenerObservable(listeners);
  }

  /**
   * Fans each callback out to every registered listener. The concurrent queue's iterator is weakly
   * consistent, so subscribers may be added or removed while a loop runs without
   * ConcurrentModificationException.
   */
  static class Listeners extends ConcurrentLinkedQueue<io.requery.h> implements io.requery.h {

    @Override
    public void a(final TransactionIsolation isolation) {

      for(final io.requery.h listener: this) {
        listener.a(isolation);
      }
    }

    @Override
    public void b(final TransactionIsolation isolation) {

      for(final io.requery.h listener: this) {
        listener.b(isolation);
      }
    }

    @Override
    public void b(final Set<io.requery.meta.o<?>> set) {

      for(final io.requery.h listener: this) {
        listener.b(set);
      }
    }

    @Override
    public void a(final Set<io.requery.meta.o<?>> set) {

      for(final io.requery.h listener: this) {
        listener.a(set);
      }
    }

    @Override
    public void c(final Set<io.requery.meta.o<?>> set) {

      for(final io.requery.h listener: this) {
        listener.c(set);
      }
    }

    @Override
    public void d(final Set<io.requery.meta.o<?>> set) {

      for(final io.requery.h listener: this) {
        listener.d(set);
      }
    }
  }

  private static final class ListenerObservable extends TransactionObservable {

    private ListenerObservable(final Listeners listeners) {
      super(listeners);
    }

    /**
     * Each subscriber gets its own listener, which is also the handle it disposes to unregister.
     */
    @Override
    protected void a(final io.reactivex.s<? super Set<io.requery.meta.o<?>>> observer) {

      // Only a(Set) is forwarded to the observer; every other callback falls to the empty bodies
      // in ListenerDisposable.
      final ListenerDisposable disposable = new ListenerDisposable(listeners) {

        @Override
        public void a(final Set<io.requery.meta.o<?>> set) {
          observer.d_(set);
        }
      };

      // The observer receives its handle before the listener is queued, so it holds the handle
      // before any set can reach it.
      observer.a(disposable);

      listeners.add(disposable);
    }
  }

  /**
   * Both the disposable handle and a listener with empty callbacks; subclasses override only the
   * callbacks they forward.
   */
  private abstract static class ListenerDisposable implements io.reactivex.disposables.b_2, io.requery.h {

    private final AtomicBoolean disposed = new AtomicBoolean();
    private final Listeners listeners;

    ListenerDisposable(final Listeners listeners) {
      this.listeners = listeners;
    }

    @Override
    public void a() {

      // compareAndSet lets the removal run once even if disposal is called repeatedly or from
      // several threads.
      if(disposed.compareAndSet(false, true)) {
        listeners.remove(this);
      }
    }

    @Override
    public boolean b() {
      return disposed.get();
    }

    @Override
    public void a(final TransactionIsolation isolation) {
    }

    @Override
    public void a(final Set<io.requery.meta.o<?>> set) {
    }

    @Override
    public void b(final TransactionIsolation isolation) {
    }

    @Override
    public void b(final Set<io.requery.meta.o<?>> set) {
    }

    @Override
    public void c(final Set<io.requery.meta.o<?>> set) {
    }

    @Override
    public void d(final Set<io.requery.meta.o<?>> set) {
    }
  }
}
