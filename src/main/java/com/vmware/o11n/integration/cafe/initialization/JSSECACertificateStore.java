/*
 * Adapts JSSECACertsCache to ICertificateStore. Certificate lookups go by alias to the singleton's
 * trust store, key and chain lookups return null, and import and delete calls do nothing. The
 * first getCertificate call is what triggers the cache's one-time load.
 */
package com.vmware.o11n.integration.cafe.initialization;

import com.vmware.o11n.security.JSSECACertsCache;
import com.vmware.vcac.platform.security.ICertificateStore;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.List;

/**
 * Read-only store backed by the JSSE CA certificates cache. It holds no private keys.
 */
public class JSSECACertificateStore implements ICertificateStore {

   @Override
   public PrivateKey getPrivateKey(String certificateName) {
      return null;
   }

   @Override
   public X509Certificate getCertificate(String certificateName) {
      return JSSECACertsCache.getInstance().getCertificate(certificateName);
   }

   @Override
   public void importCertificate(String certificateName, X509Certificate cert) {
   }

   @Override
   public void importCertificate(String certificateName, X509Certificate certificate, PrivateKey privateKey) {
   }

   @Override
   public void deleteCertificate(String certificateName) {
   }

   @Override
   public List<X509Certificate> getCertificateChain(String alias) {
      return null;
   }
}
