/*
 * Eager singleton, built during class initialization from vco.sso.keystore and its password
 * property, so both are read only once. The private key is recovered with the same password as the
 * store itself. Because it calls JSSECACertsCache helpers, that class is initialized as well, so
 * its stores also load and its failures surface here. Load failures are rethrown as
 * IllegalStateException.
 */
package com.vmware.o11n.security;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/**
 * The SSO solution user's key and certificate: the first key entry of the key store named by
 * vco.sso.keystore, loaded once. Both are null when the property is unset.
 */
public final class SSOKeystoreCache {

   private static final SSOKeystoreCache INSTANCE = new SSOKeystoreCache();

   private final PrivateKey ssoKey;
   private final X509Certificate ssoCertificate;

   private SSOKeystoreCache() {
      try {
         KeyStore keyStore = JSSECACertsCache.loadKeyStore("vco.sso.keystore", "vco.sso.keystore.password");
         String alias = JSSECACertsCache.firstKeyAlias(keyStore);
         // The key and the certificate come from the same alias, so they always belong together;
         // both stay null when the store has no key entry.
         ssoKey = alias == null ? null
            : (PrivateKey) keyStore.getKey(alias, JSSECACertsCache.password("vco.sso.keystore.password"));
         ssoCertificate = alias == null ? null : (X509Certificate) keyStore.getCertificate(alias);
      }
      catch (GeneralSecurityException | IOException e) {
         throw new IllegalStateException(e);
      }
   }

   public static SSOKeystoreCache getInstance() {
      return INSTANCE;
   }

   public PrivateKey getSSOKey() {
      return ssoKey;
   }

   public X509Certificate getSSOCertificate() {
      return ssoCertificate;
   }
}
