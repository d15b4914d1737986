/* Stand-in for the maker's platform security library (not served by any registry). */
package com.vmware.vcac.platform.security;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/**
 * The certificate and key that a store holds under one alias, read from the store on each call.
 */
public class CertificateHandle {

   private final ICertificateStore store;
   private final String alias;

   public CertificateHandle(ICertificateStore store, String alias) {
      this.store = store;
      this.alias = alias;
   }

   public synchronized X509Certificate getCertificate() {
      return store.getCertificate(alias);
   }

   public synchronized PrivateKey getPrivateKey() {
      return store.getPrivateKey(alias);
   }
}
