/*
 * Eager singleton: INSTANCE is built during class initialization and reads the key store system
 * properties only then, so later changes to them are not seen. Only the trust store and the SSL
 * certificate are kept. getCertificate and getCertificateAlias query the trust store.
 * loadKeyStore, password and firstKeyAlias are package helpers that SSOKeystoreCache reuses. A
 * load failure is rethrown as IllegalStateException from the initializer, which reaches the first
 * user as ExceptionInInitializerError.
 */
package com.vmware.o11n.security;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.X509Certificate;
import java.util.Collections;

/**
 * The JSSE CA certificates (the trust store named by javax.net.ssl.trustStore) and this server's
 * SSL certificate (the first key entry of the key store named by javax.net.ssl.keyStore), loaded
 * once. A store whose property is unset gives null.
 */
public final class JSSECACertsCache {

   private static final JSSECACertsCache INSTANCE = new JSSECACertsCache();

   private final KeyStore trustStore;
   private final X509Certificate sslCertificate;

   private JSSECACertsCache() {
      try {
         trustStore = loadKeyStore("javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword");
         KeyStore keyStore = loadKeyStore("javax.net.ssl.keyStore", "javax.net.ssl.keyStorePassword");
         // The key store serves only to find this alias and its certificate; the store is not kept
         // and its private key is never read.
         String alias = firstKeyAlias(keyStore);
         sslCertificate = alias == null ? null : (X509Certificate) keyStore.getCertificate(alias);
      }
      catch (GeneralSecurityException | IOException e) {
         throw new IllegalStateException(e);
      }
   }

   public static JSSECACertsCache getInstance() {
      return INSTANCE;
   }

   KeyStore getTrustStore() {
      return trustStore;
   }

   public X509Certificate getCertificate(String alias) {
      try {
         // An unknown alias gives null. The checked KeyStoreException is wrapped so callers need
         // not declare it.
         return trustStore == null ? null : (X509Certificate) trustStore.getCertificate(alias);
      }
      catch (KeyStoreException e) {
         throw new IllegalStateException(e);
      }
   }

   /**
    * @return the alias under which the trust store holds the certificate, or null
    */
   public String getCertificateAlias(X509Certificate certificate) throws KeyStoreException {
      return trustStore == null ? null : trustStore.getCertificateAlias(certificate);
   }

   public X509Certificate getSSLCertificate() {
      return sslCertificate;
   }

   static KeyStore loadKeyStore(String pathProperty, String passwordProperty)
         throws GeneralSecurityException, IOException {
      String path = System.getProperty(pathProperty);
      // KeyStore.getInstance(File, char[]) detects the store type from the file contents; an unset
      // path property gives null rather than an error.
      return path == null ? null : KeyStore.getInstance(new File(path), password(passwordProperty));
   }

   static char[] password(String passwordProperty) {
      return System.getProperty(passwordProperty, "").toCharArray();
   }

   static String firstKeyAlias(KeyStore keyStore) throws KeyStoreException {
      if (keyStore != null) {
         // Returns the first alias, in the store's enumeration order, that holds a key.
         // Certificate-only entries are skipped, and a null store or one without key entries gives
         // null.
         for (String alias : Collections.list(keyStore.aliases())) {
            if (keyStore.isKeyEntry(alias)) {
               return alias;
            }
         }
      }
      return null;
   }
}
