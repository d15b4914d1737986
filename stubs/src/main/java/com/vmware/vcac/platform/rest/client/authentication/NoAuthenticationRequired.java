/* Stand-in for the maker's platform REST client library (not served by any registry). */
package com.vmware.vcac.platform.rest.client.authentication;

public final class NoAuthenticationRequired implements Authentication {

   public static final NoAuthenticationRequired INSTANCE = new NoAuthenticationRequired();

   private NoAuthenticationRequired() {
   }
}
