package com.vmware.o11n.integration.cafe.config;

import com.vmware.o11n.integration.cafe.OwnerCacheManager;
import com.vmware.o11n.integration.cafe.initialization.JSSECACertificateStore;
import com.vmware.o11n.integration.cafe.initialization.ServiceRegistryInitializer;
import com.vmware.o11n.integration.cafe.initialization.VCOServiceSpec;
import com.vmware.o11n.integration.cafe.services.CafeServicesFactory;
import com.vmware.o11n.integration.cafe.services.ComponentRegistry;
import com.vmware.o11n.integration.cafe.sso.DelegationChainVerifierImpl;
import com.vmware.o11n.security.JSSECACertsCache;
import com.vmware.vcac.core.componentregistry.rest.client.SolutionRestClientManager;
import com.vmware.vcac.platform.config.ComponentRegistryConnectionInfoProvider;
import com.vmware.vcac.platform.security.CertificateHandle;
import com.vmware.vcac.platform.service.config.ComponentRegistryConnectionInfoProviderImpl;

import java.net.URI;
import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

/**
 * CAFE related spring beans configuration. Will configure:<br/>
 * <ul>
 * <li>{@link ServiceRegistryInitializer} responsible for registering VCO into VMware cloud automation platform's component registry.
 * <li>{@link DelegationChainVerifierImpl} for validation of delegation tokens.
 * <li>{@link SolutionRestClientManager} component registry rest client manager,
 * used to communicate with the component registry. Created once VCO is registered to the component registry
 * by the {@link ServiceRegistryInitializer} bean.
 * </ul>
 */
@Configuration
@Profile("cafe")
public class CafeServicesIntegrationConfig {

   /**
    * URL for the VMware cloud automation platform's component registry.
    */
   @Value("#{environment['vco.cafe.component-registry.url']}")
   private String componentRegistryUrl;

   /**
    * Certificate alias for the VMware cloud automation platform's component registry SSL certificate.
    */
   @Value("#{environment['vco.cafe.component-registry.cert.alias']?:'vco.cafe.component-registry.ssl.certificate'}")
   private String componentRegistrySslCertAlias;

   /**
    * Collects every system property whose key starts with the prefix. The prefix is stripped
    * later, so vco.cafe.property.region=eu becomes attribute region=eu.
    */
   @Value("#{systemProperties.?[key.startsWith('vco.cafe.property.')]}")
   private Map<String, String> customServiceAttributes;

   /**
    * Spring calls init once the spec is constructed and injected.
    */
   @Bean(initMethod = "init")
   public VCOServiceSpec vcoServiceSpec() {
      return new VCOServiceSpec();
   }

   @Bean
   public DelegationChainVerifierImpl delegatingChainVerifier() {
      return new DelegationChainVerifierImpl();
   }

   @Bean
   public CafeServicesFactory cafeServicesFactory() {
      return new CafeServicesFactory();
   }

   @Bean
   public ComponentRegistryConnectionInfoProvider componentRegistryConnectionInfoProvider() {
      // Any failure, such as a malformed URL or a failed certificate lookup, is rethrown unchecked
      // and aborts context startup.
      try {
         return new ComponentRegistryConnectionInfoProviderImpl(
            new URI(componentRegistryUrl), JSSECACertsCache.getInstance().getCertificate(
              componentRegistrySslCertAlias));
      }
      catch (Throwable t) {
         throw new RuntimeException(t);
      }
   }

   @Bean(name = "componentRegistrySslCertificateHandle")
   public CertificateHandle componentRegistrySslCertificateHandle() {
      // Reads the registry SSL certificate from the JSSE CA store under the configured alias, or
      // under the default alias when none is set.
      return new CertificateHandle(new JSSECACertificateStore(), componentRegistrySslCertAlias);
   }

   @Bean
   public ServiceRegistryInitializer vcoServicePublisher() {
      ServiceRegistryInitializer serviceRegistryInitializer = new ServiceRegistryInitializer();
      serviceRegistryInitializer.setCustomServiceAttributes(customServiceAttributes);
      return serviceRegistryInitializer;
   }

   @Bean
   public SolutionRestClientManager solutionRestClientManager() {
      return vcoServicePublisher().registerVCOInComponentRegistry();
   }

   @Bean
   public ComponentRegistry componentRegistry() {
      // Depends on the manager above, so the registry client exists only after a successful
      // registration.
      return new ComponentRegistry(solutionRestClientManager());
   }

   @Bean
   public OwnerCacheManager ownerCacheManager() {
      return new OwnerCacheManager();
   }

}
