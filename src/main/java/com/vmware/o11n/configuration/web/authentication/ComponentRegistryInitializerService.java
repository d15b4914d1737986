/*
 * Registers a service in a component registry on demand, building a ServiceRegistryInitializer by
 * hand instead of taking it from Spring. registerOrchestratorService wires the initializer through
 * setters: a connection provider for the given registry URI and certificate, a certificate handle
 * backed by the SSO keystore cache, the stored service identity, and a service spec for the given
 * host and registration id. It then sets retry count and wait time from system properties and runs
 * the registration, discarding the returned client manager.
 */
package com.vmware.o11n.configuration.web.authentication;

import com.vmware.cafe.registration.ServiceIdentity;
import com.vmware.o11n.integration.cafe.initialization.ServiceIdentityStore;
import com.vmware.o11n.integration.cafe.initialization.ServiceRegistryInitializer;
import com.vmware.o11n.integration.cafe.initialization.VCOServiceSpec;
import com.vmware.o11n.security.SSOKeystoreCache;
import com.vmware.o11n.security.services.IComponentRegistryInitializer;
import com.vmware.vcac.platform.security.CertificateHandle;
import com.vmware.vcac.platform.security.ICertificateStore;
import com.vmware.vcac.platform.service.config.ComponentRegistryConnectionInfoProviderImpl;

import java.net.URI;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.List;

public class ComponentRegistryInitializerService implements IComponentRegistryInitializer {

   @Override
   public void registerOrchestratorService(URI componentRegistryUri, X509Certificate componentRegistryCertificate,
         String vcoIdmFqdn, String serviceRegistrationId) {

      // Created with new, so Spring injects none of its fields; every collaborator registration
      // uses must be set through the setters below before registerVCOInComponentRegistry runs.
      ServiceRegistryInitializer serviceRegistryInitializer = new ServiceRegistryInitializer();
      serviceRegistryInitializer.setConnectionInfoProvider(
            new ComponentRegistryConnectionInfoProviderImpl(componentRegistryUri, componentRegistryCertificate));
      serviceRegistryInitializer.setSolutionUserCertificateHandle(createCertificateHandle());
      serviceRegistryInitializer.setServiceIdentity(createServiceIdentity());
      serviceRegistryInitializer.setVcoServiceSpec(createServiceSpec(vcoIdmFqdn, serviceRegistrationId));
      // Retry count and wait time can be overridden through system properties
      serviceRegistryInitializer.setRetryForMaxNumberOfTimes(
            Integer.valueOf(System.getProperty("vco.cafe.try-to-register.call.retries", "3")));
      // Both settings default to 3 here, not the initializer's own field defaults of 30 seconds
      // and 20 retries. A non-numeric property value makes Integer.valueOf throw
      // NumberFormatException before registration starts.
      serviceRegistryInitializer.setTimeToWaitInSeconds(
            Integer.valueOf(System.getProperty("vco.cafe.try-to-register.wait.seconds", "3")));

      // Any registration failure reaches the caller as a RuntimeException from this call.
      serviceRegistryInitializer.registerVCOInComponentRegistry();
   }

   private ServiceIdentity createServiceIdentity() {
      return new ServiceIdentityStore().loadVCOServiceIdentity();
   }

   private VCOServiceSpec createServiceSpec(String ownIdmFqdn, String serviceRegistrationId) {
      VCOServiceSpec vcoServiceSpec = new VCOServiceSpec();
      vcoServiceSpec.setServiceRegistrationId(serviceRegistrationId);

      vcoServiceSpec.setServiceHost(ownIdmFqdn);
      // init is called only after the id and host are set, so it works on the final values.
      vcoServiceSpec.init();

      return vcoServiceSpec;
   }

   private CertificateHandle createCertificateHandle() {
      // Read-only store backed by the SSO keystore cache
      return new CertificateHandle(new ICertificateStore() {

         @Override
         public PrivateKey getPrivateKey(String certificateName) {
            // Each lookup ignores the requested name and returns the single SSO key or certificate
            // in the keystore cache, read at call time rather than captured when the handle is
            // built.
            return SSOKeystoreCache.getInstance().getSSOKey();
         }

         @Override
         public X509Certificate getCertificate(String certificateName) {
            return SSOKeystoreCache.getInstance().getSSOCertificate();
         }

         @Override
         public void importCertificate(String certificateName, X509Certificate cert) {
         }

         @Override
         public void importCertificate(String certificateName, X509Certificate certificate,
               PrivateKey privateKey) {
         }

         @Override
         public void deleteCertificate(String certificateName) {
         }

         @Override
         public List<X509Certificate> getCertificateChain(String alias) {
            return null;
         }
      }, "solution-certificate");
   }

}
