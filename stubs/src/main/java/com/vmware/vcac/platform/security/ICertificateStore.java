/* Stand-in for the maker's platform security library (not served by any registry). */
package com.vmware.vcac.platform.security;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.List;

/**
 * Certificates, with or without their private keys, kept under names.
 */
public interface ICertificateStore {

   PrivateKey getPrivateKey(String certificateName);

   X509Certificate getCertificate(String certificateName);

   void importCertificate(String certificateName, X509Certificate certificate);

   void importCertificate(String certificateName, X509Certificate certificate, PrivateKey privateKey);

   void deleteCertificate(String certificateName);

   List<X509Certificate> getCertificateChain(String alias);
}
