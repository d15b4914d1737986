/* Stand-in for the maker's platform REST client library (not served by any registry). */
package com.vmware.vcac.platform.rest.client.support;

import java.util.concurrent.Callable;

/**
 * Calls an operation up to the given number of times in all, waiting between attempts, and
 * rethrows the last failure.
 */
public class RetriableOperation<V> implements Callable<V> {

   private final Callable<V> operation;
   private int waitInSeconds;
   private int maxNumberOfTimes = 1;

   public RetriableOperation(Callable<V> operation) {
      this.operation = operation;
   }

   public RetriableOperation<V> waitInSecondsFor(int seconds) {
      this.waitInSeconds = seconds;
      return this;
   }

   public RetriableOperation<V> retryForMaxNumberOfTimes(int maxTimes) {
      this.maxNumberOfTimes = maxTimes;
      return this;
   }

   @Override
   public V call() throws Exception {
      for (int attempt = 1;; attempt++) {
         try {
            return operation.call();
         }
         catch (Exception e) {
            if (attempt >= maxNumberOfTimes) {
               throw e;
            }
            Thread.sleep(waitInSeconds * 1000L);
         }
      }
   }
}
