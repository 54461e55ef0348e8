/*
 * Classifies RxJava errors that could not be delivered, after unwrapping an UndeliverableException
 * to its cause. IOException and InterruptedException are dropped silently. JVM-fatal errors,
 * NullPointerException, IllegalArgumentException and IllegalStateException are logged and then
 * passed to the current thread's uncaught-exception handler. Any other throwable is only logged.
 */
package com.allenex.eventicious.services;

import com.allenex.eventicious.logging.Logger2;

import io.reactivex.functions.Consumer;
import io.reactivex.exceptions.UndeliverableException;

import java.io.IOException;

public class UndeliverableErrorHandler implements Consumer<Throwable> {

  @Override
  public void accept(Throwable throwable) {
    handleUndeliverable(throwable);
  }

  public void handleUndeliverable(Throwable throwable) {
    if (throwable instanceof UndeliverableException) {
      // Only one level is unwrapped. A null cause matches no instanceof test, so it reaches the
      // final branch, where it is logged and counted as handled.
      throwable = throwable.getCause();
    }

    boolean handled;

    if (throwable instanceof VirtualMachineError
        || throwable instanceof ThreadDeath
        || throwable instanceof LinkageError) {

      Logger2.warn("RxJava", "Undeliverable exception received", throwable);
      handled = false;
    }
    else if (throwable instanceof IOException) {
      handled = true;
    }
    else if (throwable instanceof InterruptedException) {
      handled = true;
    }
    else if (throwable instanceof NullPointerException
        || throwable instanceof IllegalArgumentException) {

      Logger2.warn("RxJava", "Undeliverable exception received", throwable);
      handled = false;
    }
    else if (throwable instanceof IllegalStateException) {

      Logger2.warn("RxJava", "Undeliverable exception received", throwable);
      handled = false;
    }
    else {
      Logger2.warn("RxJava", "Undeliverable exception received", throwable);
      handled = true;
    }

    // getUncaughtExceptionHandler returns the thread's own handler or, if none is set, its
    // ThreadGroup, so the throwable always reaches some handler.
    if (!handled) {
      Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(
          Thread.currentThread(),
          throwable
      );
    }
  }
}
