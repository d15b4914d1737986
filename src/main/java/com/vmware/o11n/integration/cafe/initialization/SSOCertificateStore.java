/*
 * Adapts SSOKeystoreCache to ICertificateStore. getPrivateKey and getCertificate ignore the
 * requested name and return the single cached key and certificate, which are null when
 * vco.sso.keystore is unset. Imports and deletes do nothing, and getCertificateChain returns null.
 */
package com.vmware.o11n.integration.cafe.initialization;

import com.vmware.o11n.security.SSOKeystoreCache;
import com.vmware.vcac.platform.security.ICertificateStore;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.List;

/**
 * Read-only store backed by the SSO keystore cache, which holds the key and certificate of one
 * solution user: lookups under any name answer with them.
 */
public class SSOCertificateStore implements ICertificateStore {

   /**
    * The solution user name is accepted but not kept; only the key store property selects the
    * entry.
    */
   public SSOCertificateStore(String solutionUser) {
   }

   @Override
   public PrivateKey getPrivateKey(String certificateName) {
      return SSOKeystoreCache.getInstance().getSSOKey();
   }

   @Override
   public X509Certificate getCertificate(String certificateName) {
      return SSOKeystoreCache.getInstance().getSSOCertificate();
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
