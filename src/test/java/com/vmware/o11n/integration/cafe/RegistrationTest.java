/*
 * Starts a local component registry server on a free port, then the full application context
 * against it. The registry URL and service settings exist as system properties only during
 * startup. The tests read back what the server stored for a registration id over HTTP, as a
 * properties file. They check the status reported by ServiceRegistryInitializer, run a
 * registration against a closed port, register through ComponentRegistryInitializerService and
 * look up SSO endpoints through the componentRegistry bean. The shared context and server are
 * created once and closed after all tests.
 */
package com.vmware.o11n.integration.cafe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.vmware.o11n.configuration.web.authentication.ComponentRegistryInitializerService;
import com.vmware.o11n.integration.cafe.initialization.ServiceIdentityStore;
import com.vmware.o11n.integration.cafe.initialization.ServiceRegistryInitializer;
import com.vmware.o11n.integration.cafe.initialization.VCOServiceSpec;
import com.vmware.o11n.security.services.ILookupService;
import com.vmware.o11n.security.services.ISSOServiceEndPoint;
import com.vmware.o11n.service.common.ServiceRegistryStatus;
import com.vmware.vcac.componentregistry.ComponentRegistryStandIn;
import com.vmware.vcac.platform.service.config.ComponentRegistryConnectionInfoProviderImpl;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URI;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Registration with the component registry stand-in, and the SSO endpoint lookup in it.
 */
class RegistrationTest {

   /**
    * Shared by every test: the registry server, its base URL and the started context, all set once
    * in startRegistryAndContext.
    */
   private static HttpServer registry;
   private static String registryUrl;
   private static AnnotationConfigApplicationContext context;

   @BeforeAll
   static void startRegistryAndContext() throws IOException {
      // Port 0 lets the system pick a free port. The SSO base URL and the tenant given here are
      // what componentRegistryLooksUpTheSsoEndPoint later expects inside the looked-up URLs.
      registry = ComponentRegistryStandIn.start(0, "https://sso.example.test:7444", "vsphere.local");
      // The port actually bound is read back from the server, because 0 was requested.
      registryUrl = "http://127.0.0.1:" + registry.getAddress().getPort();
      Map<String, String> settings = Map.of("vco.cafe.component-registry.url", registryUrl,
         "vco.cafe.service.host", "vco.example.test", "vco.cafe.service.registrationid", "vco-started",
         "vco.cafe.property.region", "eu", "vco.sso.ssl-certificate.alias", "sso-server");
      // Set as system properties so that the context's environment sees them during refresh.
      settings.forEach(System::setProperty);
      try {
         context = CafeServicesApplication.start();
      }
      finally {
         // Cleared in finally, even if startup throws, so later tests in the same JVM do not see
         // these settings.
         settings.keySet().forEach(System::clearProperty);
      }
   }

   @AfterAll
   static void stop() {
      context.close();
      registry.stop(0);
   }

   @Test
   void startedContextRegistersAndReportsRegistered() throws IOException {
      // A registration stored under the id from vco.cafe.service.registrationid shows that the
      // refresh itself registered the service.
      Properties registration = registration("vco-started");
      assertEquals("vco-started", registration.get("id"));
      assertEquals("vco-solution", registration.get("solutionUser"));
      // The region setting passed at startup comes back under attribute.region.
      assertEquals("eu", registration.get("attribute.region"));
      // Each of the four endpoint types must point at the configured service host on port 8281;
      // the type is passed as the assertion message so a failure names it.
      for (String type : List.of("com.vmware.vco.o11n.api", "com.vmware.csp.core.cafe.service.registry.docs",
         "com.vmware.csp.core.cafe.service.callback.listener", "com.vmware.csp.core.cafe.service.registry.status")) {
         assertTrue(registration.getProperty("endpoint." + type).contains("https://vco.example.test:8281/"), type);
      }
      // Read from the running context's initializer bean, after the registration that happened
      // during refresh.
      ServiceRegistryStatus status = context.getBean(ServiceRegistryInitializer.class).registrationStatus();
      assertEquals("REGISTERED", status.getServiceInitializationStatus());
      // The identity certificate's thumbprint is expected as a fixed string of colon-separated hex
      // pairs.
      assertEquals("E4:A2:C0:D5:37:1E:0E:2C:01:11:59:0F:25:37:D6:1D:A0:3A:01:EF",
         status.getIdentityCertificateInfo().getThumbprint());
   }

   @Test
   void unreachableRegistryFailsTheRegistration() throws IOException {
      int port;
      // Binding to port 0 and closing the socket again yields a port that is very likely free, so
      // connections to it are refused.
      try (ServerSocket socket = new ServerSocket(0)) {
         port = socket.getLocalPort();
      }
      // Built by hand outside any context and wired through setters with the registry address,
      // identity and service spec.
      ServiceRegistryInitializer initializer = new ServiceRegistryInitializer();
      initializer.setConnectionInfoProvider(
         new ComponentRegistryConnectionInfoProviderImpl(URI.create("http://127.0.0.1:" + port), null));
      initializer.setServiceIdentity(new ServiceIdentityStore().loadVCOServiceIdentity());
      initializer.setVcoServiceSpec(new VCOServiceSpec());
      // A single attempt with no wait between attempts makes the failure immediate.
      initializer.setRetryForMaxNumberOfTimes(1);
      initializer.setTimeToWaitInSeconds(0);
      // The thrown exception's cause carries the connection error, and the status records FAILED
      // with that same message.
      RuntimeException failure = assertThrows(RuntimeException.class, initializer::registerVCOInComponentRegistry);
      assertEquals("FAILED", initializer.registrationStatus().getServiceInitializationStatus());
      assertEquals(failure.getCause().getMessage(), initializer.registrationStatus().getErrorMessage());
      assertTrue(failure.getCause().getMessage().contains("Connection refused"));
   }

   @Test
   void registerOrchestratorServiceRegistersTheGivenHost() throws Exception {
      ComponentRegistryInitializerService service = new ComponentRegistryInitializerService();
      // Registers against the same running server as the context, so this registration sits next
      // to the startup one under its own id; no registry certificate is passed.
      service.registerOrchestratorService(URI.create(registryUrl), null, "vco.idm.test", "vco-idm");
      Properties registration = registration("vco-idm");
      // The API endpoint is stored as its type, REST, followed by a URL built from the given host,
      // port 8281 and /vco/api.
      assertEquals("REST https://vco.idm.test:8281/vco/api", registration.get("endpoint.com.vmware.vco.o11n.api"));
      assertEquals("vco-solution", registration.get("solutionUser"));
      // sslCertificate.0 holds the first registered certificate as Base64 of its encoding;
      // decoding and parsing it exposes the subject.
      X509Certificate sslCertificate = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(
         new ByteArrayInputStream(Base64.getDecoder().decode(registration.getProperty("sslCertificate.0"))));
      assertEquals("CN=localhost", sslCertificate.getSubjectX500Principal().getName());

      // A non-numeric retry count makes the next registration throw NumberFormatException, which
      // shows the property is read and parsed on each call rather than once.
      System.setProperty("vco.cafe.try-to-register.call.retries", "many");
      try {
         assertThrows(NumberFormatException.class,
            () -> service.registerOrchestratorService(URI.create(registryUrl), null, "vco.idm.test", "vco-idm"));
      }
      finally {
         // Cleared in finally so the bad value cannot leak into other tests.
         System.clearProperty("vco.cafe.try-to-register.call.retries");
      }
   }

   @Test
   void componentRegistryLooksUpTheSsoEndPoint() {
      // The endpoint is derived from the SSO base URL and default tenant that the registry server
      // was started with; the tenant-specific getters change only the last path segment.
      ISSOServiceEndPoint sso = context.getBean("componentRegistry", ILookupService.class).getSSOServiceEndPoint();
      assertEquals("https://sso.example.test:7444/sts/STSService/vsphere.local", sso.getSTSURL());
      assertEquals("https://sso.example.test:7444/sso-adminserver/sdk/vsphere.local", sso.getAdminURL());
      assertEquals("https://sso.example.test:7444/sts/STSService/tenant-a", sso.getSTSURL("tenant-a"));
      assertEquals("https://sso.example.test:7444/sso-adminserver/sdk/tenant-a", sso.getAdminURL("tenant-a"));
   }

   /**
    * Fetches /services/{id} from the registry server and parses the body as java.util.Properties,
    * so registration fields appear as keys such as id, solutionUser and endpoint.<type>.
    */
   private static Properties registration(String id) throws IOException {
      Properties registration = new Properties();
      try (InputStream in = URI.create(registryUrl + "/services/" + id).toURL().openStream()) {
         registration.load(in);
      }
      return registration;
   }
}
