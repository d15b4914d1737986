/* Stand-in for the maker's component registry REST client (not served by any registry). */
package com.vmware.vcac.core.componentregistry.rest.client;

import com.vmware.vcac.componentregistry.rest.stubs.EndPoint;
import com.vmware.vcac.core.componentregistry.rest.client.service.EndpointService;
import com.vmware.vcac.platform.config.ComponentRegistryConnectionInfoProvider;
import com.vmware.vcac.platform.rest.client.ConnectionConfiguration;
import com.vmware.vcac.platform.rest.client.RestClient;
import com.vmware.vcac.platform.rest.client.authentication.Authentication;
import com.vmware.vcac.platform.rest.client.impl.RestClientImpl;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Builds REST clients for the component registry and for its endpoints. A client trusts the SSL
 * certificate of the registry, or the SSL trusts of the endpoint.
 */
public class RestClientEndPointFactory {

   private ComponentRegistryConnectionInfoProvider connectionInfoProvider;

   protected RestClientEndPointFactory() {
   }

   public RestClientEndPointFactory(ComponentRegistryConnectionInfoProvider connectionInfoProvider) {
      this.connectionInfoProvider = connectionInfoProvider;
   }

   public RestClient createComponentRegistryRestClient(Authentication authentication) {
      List<Certificate> trusts = new ArrayList<>();
      if (connectionInfoProvider.getComponentRegistrySslCertificate() != null) {
         trusts.add(connectionInfoProvider.getComponentRegistrySslCertificate());
      }
      return new RestClientImpl(connectionInfoProvider.getComponentRegistryUri(), authentication,
         sslContextTrusting(trusts), null, ConnectionConfiguration.defaultConfiguration());
   }

   public EndpointService getEndPointService(Authentication authentication) {
      return new EndpointService(createComponentRegistryRestClient(authentication));
   }

   public RestClient createRestClient(Authentication authentication, EndPoint endPoint) {
      return createRestClient(authentication, endPoint, ConnectionConfiguration.defaultConfiguration());
   }

   public RestClient createRestClient(Authentication authentication, EndPoint endPoint,
         ConnectionConfiguration configuration) {
      List<Certificate> trusts = new ArrayList<>();
      try {
         CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
         for (String sslTrust : endPoint.getSslTrusts()) {
            trusts.add(certificateFactory.generateCertificate(
               new ByteArrayInputStream(Base64.getDecoder().decode(sslTrust))));
         }
      }
      catch (GeneralSecurityException e) {
         throw new IllegalArgumentException(e);
      }
      return new RestClientImpl(URI.create(endPoint.getUrl()), authentication, sslContextTrusting(trusts), null,
         configuration);
   }

   private static SSLContext sslContextTrusting(List<Certificate> certificates) {
      try {
         KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
         trustStore.load(null, null);
         for (int i = 0; i < certificates.size(); i++) {
            trustStore.setCertificateEntry("trust" + i, certificates.get(i));
         }
         TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("PKIX");
         trustManagerFactory.init(trustStore);
         SSLContext sslContext = SSLContext.getInstance("TLS");
         sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
         return sslContext;
      }
      catch (Exception e) {
         throw new IllegalStateException(e);
      }
   }
}
