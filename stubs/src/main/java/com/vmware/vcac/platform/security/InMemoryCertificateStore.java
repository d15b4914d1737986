/* Stand-in for the maker's platform security library (not served by any registry). */
package com.vmware.vcac.platform.security;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InMemoryCertificateStore implements ICertificateStore {

   private final Map<String, X509Certificate> certificates = new ConcurrentHashMap<>();
   private final Map<String, PrivateKey> privateKeys = new ConcurrentHashMap<>();

   @Override
   public PrivateKey getPrivateKey(String certificateName) {
      return privateKeys.get(certificateName);
   }

   @Override
   public X509Certificate getCertificate(String certificateName) {
      return certificates.get(certificateName);
   }

   @Override
   public void importCertificate(String certificateName, X509Certificate certificate) {
      certificates.put(certificateName, certificate);
   }

   @Override
   public void importCertificate(String certificateName, X509Certificate certificate, PrivateKey privateKey) {
      importCertificate(certificateName, certificate);
      privateKeys.put(certificateName, privateKey);
   }

   @Override
   public void deleteCertificate(String certificateName) {
      certificates.remove(certificateName);
      privateKeys.remove(certificateName);
   }

   @Override
   public List<X509Certificate> getCertificateChain(String alias) {
      X509Certificate certificate = certificates.get(alias);
      return certificate == null ? List.of() : List.of(certificate);
   }
}
