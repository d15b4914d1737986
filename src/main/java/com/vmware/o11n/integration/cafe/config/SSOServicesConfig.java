/*
 * Defines Spring beans, active only under the sso profile, for the service identity, two
 * certificate handles and the SSO REST client factory. The solution user handle reads through an
 * SSOCertificateStore keyed by the identity's solution user. That handle goes into the client
 * factory together with a trust manager over the JSSE CA certificates. The SSO SSL handle uses a
 * configured alias, or else the alias under which the STS server's SSL certificate is held in the
 * JSSE CA certificate cache.
 */
package com.vmware.o11n.integration.cafe.config;

import ch.dunes.net.SSLCertificateGetter;
import ch.dunes.util.StringUtil;
import ch.dunes.vso.sdk.cafe.SsoRestClientFactory;

import com.vmware.cafe.registration.ServiceIdentity;
import com.vmware.o11n.integration.cafe.initialization.JSSECACertificateStore;
import com.vmware.o11n.integration.cafe.initialization.SSOCertificateStore;
import com.vmware.o11n.integration.cafe.initialization.ServiceIdentityStore;
import com.vmware.o11n.integration.sso.SsoRestClientFactoryImpl;
import com.vmware.o11n.security.JSSECACertsCache;
import com.vmware.o11n.security.JSSECACertsTrustManager;
import com.vmware.o11n.security.sso.SSOSettings;
import com.vmware.vcac.platform.security.CertificateHandle;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

/**
 * SSO related spring beans configuration. Will configure:<br/>
 * <ul>
 * <li>{@link ServiceIdentity} data store for the VCO service registration identity.
 * <li>{@link CertificateHandle} handle for the SSO solution user certificate (which is the VCO service registration
 * identity).
 * <li>{@link SsoRestClientFactory} used to create SSO rest clients.
 * </ul>
 */
@Configuration
@Profile("sso")
public class SSOServicesConfig {

   /**
    * Alias for the SSO ssl certificate to be used
    */
   @Value("#{environment['vco.sso.ssl-certificate.alias']}")
   private String ssoSslCertificateAlias;


   @Bean
   public ServiceIdentity serviceIdentity() {
      return new ServiceIdentityStore().loadVCOServiceIdentity();
   }

   @Bean
   public CertificateHandle solutionUserCertificateHandle() {
      // serviceIdentity() is called twice, but in a @Configuration class Spring returns the same
      // singleton bean from both calls, so the identity is loaded once.
      return new CertificateHandle(new SSOCertificateStore(serviceIdentity().getSolutionUser()),
         serviceIdentity().getSolutionUser());
   }

   @Bean(initMethod = "init")
   public SsoRestClientFactory ssoRestClientFactory(
      @Qualifier("solutionUserCertificateHandle") CertificateHandle solutionUserCertificateHandle) {
      SsoRestClientFactoryImpl ssoRestClientFactory = new SsoRestClientFactoryImpl();
      // The handle arrives through the qualifier, so it is the solutionUserCertificateHandle bean
      // rather than the SSO SSL handle of the same type.
      ssoRestClientFactory.setSolutionUserCertificateHandle(solutionUserCertificateHandle);
      ssoRestClientFactory.setTrustManager(new JSSECACertsTrustManager());
      return ssoRestClientFactory;
   }

   @Bean
   public CertificateHandle ssoSslCertificateHandle(SSOSettings ssoSettings) {
      // A configured alias takes precedence, and then no connection to the STS is made.
      if (StringUtil.hasText(ssoSslCertificateAlias)) {
         return new CertificateHandle(new JSSECACertificateStore(), ssoSslCertificateAlias);
      }
      else {
         String alias = null;
         try {
            // Fetches the certificates presented at the STS URL taken from the SSO settings.
            SSLCertificateGetter sslCertificateGetter = new SSLCertificateGetter(ssoSettings.getSTSURL());
            Certificate[] sslCerts = sslCertificateGetter.getPeerCertificates();
            // Only the first peer certificate is looked up
            for (Certificate cert : sslCerts) {
               // Only the first peer certificate is looked up. If the array is empty, or the cache
               // yields no alias for it, alias stays null and the handle cannot be built below. A
               // certificate that is not X.509 makes the cast throw, and that error is wrapped
               // like any other.
               alias = JSSECACertsCache.getInstance().getCertificateAlias((X509Certificate) cert);
               break;
            }
         }
         catch (Exception e) {
            throw new RuntimeException(e);
         }
         if (alias != null) {
            return new CertificateHandle(new JSSECACertificateStore(), alias);
         }
         else {
            throw new RuntimeException("Unable to create SSO ssl certificate handle.");
         }
      }
   }

}
