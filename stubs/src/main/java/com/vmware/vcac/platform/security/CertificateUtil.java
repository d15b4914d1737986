/* Stand-in for the maker's platform security library (not served by any registry). */
package com.vmware.vcac.platform.security;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.HexFormat;

public final class CertificateUtil {

   private CertificateUtil() {
   }

   /**
    * @return the SHA-1 digest of the certificate's DER encoding, in upper case hex pairs split by colons
    */
   public static String computeCertificateThumbprint(X509Certificate certificate) {
      try {
         byte[] digest = MessageDigest.getInstance("SHA-1").digest(certificate.getEncoded());
         return HexFormat.ofDelimiter(":").withUpperCase().formatHex(digest);
      }
      catch (GeneralSecurityException e) {
         throw new IllegalArgumentException(e);
      }
   }

   /**
    * @return the Base64 text of the certificate's DER encoding
    */
   public static String encodeCertificate(X509Certificate certificate) {
      try {
         return Base64.getEncoder().encodeToString(certificate.getEncoded());
      }
      catch (GeneralSecurityException e) {
         throw new IllegalArgumentException(e);
      }
   }
}
