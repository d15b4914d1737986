/*
 * Starts HTTPS servers on loopback with keys from the two key stores named by system properties.
 * Each test builds an sso-profile context whose environment is seeded by a map placed ahead of all
 * other property sources. One test checks that REST clients from SsoRestClientFactory connect only
 * to the server whose certificate the trust store holds, and that they honour a per-client socket
 * timeout. The other checks how the ssoSslCertificateHandle bean is chosen, from an alias or from
 * the STS server's certificate. Servers are stopped in finally blocks.
 */
package com.vmware.o11n.integration.cafe.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import ch.dunes.vso.sdk.api.ISamlToken;
import ch.dunes.vso.sdk.cafe.HttpClientConnectionConfig;
import ch.dunes.vso.sdk.cafe.SsoRestClientFactory;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.vmware.o11n.security.sso.SSOSettings;
import com.vmware.vcac.platform.rest.client.RestClient;
import com.vmware.vcac.platform.security.CertificateHandle;
import com.vmware.vim.sso.client.SamlToken;

import java.io.File;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.BeanCreationException;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.env.MapPropertySource;

/**
 * The "sso" beans against local HTTPS servers: one with the certificate that the trust store
 * holds (the JSSE key store's), one with a certificate that it doesn't (the SSO key store's).
 */
class SSOServicesConfigTest {

   /**
    * A method reference to the SamlToken constructor implements ISamlToken, so each getSamlToken
    * call builds a new SamlToken.
    */
   private static final ISamlToken TOKEN = SamlToken::new;

   @Test
   void restClientsReachTrustedServersOnly() throws Exception {
      HttpsServer trusted = https(System.getProperty("javax.net.ssl.keyStore"));
      HttpsServer untrusted = https(System.getProperty("vco.sso.keystore"));
      try (AnnotationConfigApplicationContext context = ssoContext(
         Map.of("vco.sso.ssl-certificate.alias", "sso-server"))) {
         SsoRestClientFactory factory = context.getBean(SsoRestClientFactory.class);
         // A request to the trusted server returns the handler's echo of the path.
         assertEquals("answer to /hello", factory.credentialPropagatingRestClientByUri(uri(trusted), TOKEN).get("/hello"));
         // Creating the client for the untrusted server already fails, before any request is made,
         // with a CertificateException as the cause.
         RuntimeException refused = assertThrows(RuntimeException.class,
            () -> factory.credentialPropagatingRestClientByUri(uri(untrusted), TOKEN));
         assertInstanceOf(CertificateException.class, refused.getCause());

         HttpClientConnectionConfig config = new HttpClientConnectionConfig();
         // 200 ms is below the half-second delay of /slow, so only that path times out.
         config.setSocketTimeout(200);
         RestClient impatient = factory.credentialPropagatingRestClientByUri(uri(trusted), TOKEN, config);
         // A fast path still succeeds under the short timeout.
         assertEquals("answer to /hello", impatient.get("/hello"));
         // The socket timeout reaches the caller as an UncheckedIOException wrapping a
         // SocketTimeoutException.
         UncheckedIOException timeout = assertThrows(UncheckedIOException.class, () -> impatient.get("/slow"));
         assertInstanceOf(SocketTimeoutException.class, timeout.getCause());
      }
      finally {
         trusted.stop(0);
         untrusted.stop(0);
      }
   }

   @Test
   void ssoSslCertificateHandleUsesTheAliasOrTheStsCertificate() throws Exception {
      // With an alias set and no STS URL, the handle comes from that alias and its subject is
      // CN=localhost.
      try (AnnotationConfigApplicationContext context = ssoContext(
         Map.of("vco.sso.ssl-certificate.alias", "sso-server"))) {
         assertEquals("CN=localhost", handleSubject(context));
      }
      HttpsServer sts = https(System.getProperty("javax.net.ssl.keyStore"));
      HttpsServer untrustedSts = https(System.getProperty("vco.sso.keystore"));
      // Without an alias but with an STS URL, the handle takes the certificate that the STS server
      // presents, here the trusted one.
      try (AnnotationConfigApplicationContext context = ssoContext(Map.of("vco.sso.sts-url", uri(sts).toString()))) {
         assertEquals("CN=localhost", handleSubject(context));
         // An STS whose certificate the trust store lacks makes the refresh inside ssoContext
         // fail, so no context is left to close; the innermost cause carries the handle message.
         BeanCreationException failure = assertThrows(BeanCreationException.class,
            () -> ssoContext(Map.of("vco.sso.sts-url", uri(untrustedSts).toString())));
         assertEquals("Unable to create SSO ssl certificate handle.", failure.getMostSpecificCause().getMessage());
      }
      finally {
         sts.stop(0);
         untrustedSts.stop(0);
      }
   }

   /**
    * Reads the subject DN of the certificate behind the ssoSslCertificateHandle bean.
    */
   private static String handleSubject(AnnotationConfigApplicationContext context) {
      return context.getBean("ssoSslCertificateHandle", CertificateHandle.class).getCertificate()
         .getSubjectX500Principal().getName();
   }

   /**
    * The settings go first among the property sources, so they win over system properties and
    * environment variables. The profile is set before register. A refresh failure propagates to
    * the caller.
    */
   private static AnnotationConfigApplicationContext ssoContext(Map<String, Object> settings) {
      AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
      context.getEnvironment().setActiveProfiles("sso");
      context.getEnvironment().getPropertySources().addFirst(new MapPropertySource("test", settings));
      context.register(SSOServicesConfig.class, SSOSettings.class);
      context.refresh();
      return context;
   }

   /**
    * An HTTPS server on 127.0.0.1 with the first key of the key store; it answers "answer to PATH",
    * after half a second for /slow.
    */
   private static HttpsServer https(String keyStore) throws Exception {
      // Both key stores are opened with the same fixed password, which serves for the store and
      // for its keys.
      char[] password = "changeit".toCharArray();
      KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      keys.init(KeyStore.getInstance(new File(keyStore), password), password);
      SSLContext sslContext = SSLContext.getInstance("TLS");
      // No trust managers are given; the server only needs its own key to present.
      sslContext.init(keys.getKeyManagers(), null, null);
      // Port 0 picks a free port, and a backlog of 0 leaves the system default.
      HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
      server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
      server.createContext("/", exchange -> {
         String path = exchange.getRequestURI().getPath();
         if (path.equals("/slow")) {
            // Parks the handler thread for 500 ms before answering, longer than the 200 ms client
            // timeout used above.
            LockSupport.parkNanos(500_000_000L);
         }
         byte[] body = ("answer to " + path).getBytes(StandardCharsets.UTF_8);
         exchange.sendResponseHeaders(200, body.length);
         exchange.getResponseBody().write(body);
         // Closing the exchange finishes the response, so the client's read returns.
         exchange.close();
      });
      server.start();
      return server;
   }

   private static URI uri(HttpsServer server) {
      // The server's bound port on loopback with no path; clients append their request paths.
      return URI.create("https://127.0.0.1:" + server.getAddress().getPort());
   }
}
