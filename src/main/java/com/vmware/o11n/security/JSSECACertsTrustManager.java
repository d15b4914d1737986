/*
 * Delegates every check to a PKIX X509TrustManager, built once per instance over the trust store
 * of JSSECACertsCache; the only change it makes is the authType adjustment for server checks.
 */
package com.vmware.o11n.security;

import java.security.GeneralSecurityException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts what the JSSE CA certificates trust, through the JDK's PKIX trust manager over that store.
 */
public class JSSECACertsTrustManager implements X509TrustManager {

   private final X509TrustManager trustManager;

   public JSSECACertsTrustManager() {
      try {
         TrustManagerFactory factory = TrustManagerFactory.getInstance("PKIX");
         // When the trust store property is unset this passes null, and the factory then falls
         // back to the JDK's default trust store.
         factory.init(JSSECACertsCache.getInstance().getTrustStore());
         // The PKIX factory returns its X509 trust manager first in the array; the cast depends on
         // that.
         trustManager = (X509TrustManager) factory.getTrustManagers()[0];
      }
      catch (GeneralSecurityException e) {
         throw new IllegalStateException(e);
      }
   }

   @Override
   public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
      trustManager.checkClientTrusted(chain, authType);
   }

   /**
    * A chain checked outside a handshake has no key exchange: an empty authType is checked as UNKNOWN.
    */
   @Override
   public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
      trustManager.checkServerTrusted(chain, authType.isEmpty() ? "UNKNOWN" : authType);
   }

   @Override
   public X509Certificate[] getAcceptedIssuers() {
      return trustManager.getAcceptedIssuers();
   }
}
