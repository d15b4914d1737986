/*
 * Registers this service in a component registry and records the outcome for status queries.
 * registerVCOInComponentRegistry builds a registration service over a REST endpoint factory and
 * retries creating or updating the registration, using a service description built from the spec
 * and identity. It then fills the status and returns a rest client manager that authenticates to
 * the registry through a SAML token service. Collaborators come either from Spring injection or
 * from the setters, and one of the two must supply them all before registration runs. The status
 * object exists from construction and is updated in place.
 */
package com.vmware.o11n.integration.cafe.initialization;

import com.vmware.cafe.registration.RegistrationService;
import com.vmware.cafe.registration.ServiceIdentity;
import com.vmware.identity.websso.client.MetadataSettingsImpl;
import com.vmware.o11n.security.JSSECACertsCache;
import com.vmware.o11n.security.SSOKeystoreCache;
import com.vmware.o11n.service.common.StatusService;
import com.vmware.vcac.authentication.http.idp.IdPMetadataSettingManager;
import com.vmware.vcac.authentication.http.tenancy.BasicSystemDefaultTenantProvider;
import com.vmware.vcac.authentication.sts.SamlTokenService;
import com.vmware.vcac.componentregistry.rest.stubs.EndPointProtocol;
import com.vmware.vcac.componentregistry.rest.stubs.ServiceInfo;
import com.vmware.vcac.core.componentregistry.rest.client.EndPointAuthenticationManager;
import com.vmware.vcac.core.componentregistry.rest.client.IdpMetadataSettingRetrieverImpl;
import com.vmware.vcac.core.componentregistry.rest.client.RestClientEndPointFactory;
import com.vmware.vcac.core.componentregistry.rest.client.ServiceSpecFactory;
import com.vmware.vcac.core.componentregistry.rest.client.SolutionRestClientManager;
import com.vmware.vcac.platform.config.ComponentRegistryConnectionInfoProvider;
import com.vmware.vcac.platform.rest.client.support.RetriableOperation;
import com.vmware.vcac.platform.security.CertificateHandle;
import com.vmware.vcac.platform.security.CertificateUtil;
import com.vmware.vcac.platform.security.InMemoryCertificateStore;
import com.vmware.vcac.platform.service.config.ConfigurationData;

import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * This class is utility for associating VCO instantiation with the VMware cloud automation platform's component registry initialization. It is used
 * for registering the VCO service with the VMware cloud automation platform component registry upon VCO startup. The implementation will retry
 * the registration a configurable number of times, waiting a configurable number of seconds between attempts.
 */
@Component
public class ServiceRegistryInitializer implements StatusService {

   private static final Logger LOGGER = LoggerFactory.getLogger(ServiceRegistryInitializer.class);

   @Autowired
   private VCOServiceSpec vcoServiceSpec;

   @Autowired
   private ServiceIdentity serviceIdentity;

   @Autowired
   @Qualifier("solutionUserCertificateHandle")
   private CertificateHandle solutionUserCertificateHandle;

   @Autowired
   private ComponentRegistryConnectionInfoProvider connectionInfoProvider;

   /**
    * When Spring builds the bean, the property value or else 30 is injected. The field initializer
    * covers instances created with new, where no injection happens. The retry count below follows
    * the same rule with 20.
    */
   @Value("#{environment['vco.cafe.try-to-register.wait.seconds']?: 30}")
   private int timeToWaitInSeconds = 30;

   @Value("#{environment['vco.cafe.try-to-register.call.retries']?: 20}")
   private int retryForMaxNumberOfTimes = 20;

   /**
    * Created in the constructor and afterward only mutated, so registrationStatus returns a
    * non-null object even before any registration attempt.
    */
   private ServiceRegistryStatusImpl serviceStatus;

   /**
    * When null, no extra attributes are added to the service info. Keys carry the
    * vco.cafe.property. prefix, which createServiceInfo strips.
    */
   private Map<String, String> customServiceAttributes;

   public ServiceRegistryInitializer() {
      serviceStatus = new ServiceRegistryStatusImpl();
   }

   /**
    * Will register VCO as a service in the VMware cloud automation platform's component registry. Registration is retried up to
    * the configured number of times, waiting the configured number of seconds between attempts. If all attempts fail, the
    * registration status is set to failed and a runtime exception is thrown.
    *
    * @return rest client manager, used to communicate with the VMware cloud automation platform architecture.
    */
   public SolutionRestClientManager registerVCOInComponentRegistry() {
      // This one endpoint factory is shared by the registration service, the IdP metadata
      // retriever, the authentication manager and the returned rest client manager.
      RestClientEndPointFactory componentRegistryEndPoint = new RestClientEndPointFactory(connectionInfoProvider);
      LOGGER.info("Registerring VCO in CAFE component registry({}). Solution user: {}", connectionInfoProvider.getComponentRegistryUri(),
         serviceIdentity.getSolutionUser());
      try {
         RegistrationService registrationService = new RegistrationService(this.serviceIdentity, componentRegistryEndPoint);
         RetriableOperation<Void> retryToRegister = new RetriableOperation<Void>(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
               try {
                  // The service info is rebuilt on every attempt, so each retry reads the spec,
                  // the custom attributes and the cached SSL certificate again.
                  registrationService.createOrUpdateRegistrationInComponentRegistry(createServiceInfo(serviceIdentity, vcoServiceSpec));
                  return null;
               }
               catch (Exception e) {
                  // Each failed attempt is logged at debug level with its stack trace and
                  // rethrown, so the retry wrapper sees the failure.
                  LOGGER.debug(e.getMessage(), e);
                  throw e;
               }
            }
         });
         // Passes the configured wait and retry count to the retry wrapper and runs it; an
         // exception that escapes goes to the outer catch.
         retryToRegister.waitInSecondsFor(timeToWaitInSeconds).retryForMaxNumberOfTimes(retryForMaxNumberOfTimes).call();
         LOGGER.info(
            "\n\n**************************************************************\nCafe Registration Finished for [{}]\n**************************************************************\n",
            vcoServiceSpec.getServiceName());
         // Status becomes REGISTERED only after the registration call has returned without an
         // exception.
         initServiceStatus(serviceIdentity, vcoServiceSpec);
         return new SolutionRestClientManager(componentRegistryEndPoint,
            createAuthenticationManager(serviceIdentity.getSolutionUser(), componentRegistryEndPoint, registrationService));
      }
      catch (Exception e) {
         // Any exception above lands here and marks the status FAILED before it is rethrown
         // wrapped in a RuntimeException. That includes one raised while building the
         // authentication manager, which overwrites a status already set to REGISTERED.
         serviceStatus.setServiceInitializationStatus("FAILED");
         serviceStatus.setErrorMessage(e.getMessage());
         serviceStatus.setInitialized(false);
         LOGGER.error("Failed to register in Component Registry: {} ", e.getMessage());
         throw new RuntimeException(e);
      }
   }

   private void initServiceStatus(ServiceIdentity serviceIdentity, VCOServiceSpec vcoServiceSpec) {
      serviceStatus.setDefaultServiceEndpointType(vcoServiceSpec.getDefaultEndPointTypeId());
      serviceStatus.setServiceName(serviceIdentity.getServiceName());
      serviceStatus.setSolutionUser(serviceIdentity.getSolutionUser());
      serviceStatus.setStartedTime(new Date());
      serviceStatus.setServiceRegistrationId(vcoServiceSpec.getServiceRegistrationId());
      serviceStatus.setServiceInitializationStatus("REGISTERED");
      // Either cached certificate may be null; createCertificateInfo then stores null for that
      // entry.
      serviceStatus.setSslCertificateInfo(createCertificateInfo(JSSECACertsCache.getInstance().getSSLCertificate()));
      serviceStatus.setIdentityCertificateInfo(createCertificateInfo(SSOKeystoreCache.getInstance().getSSOCertificate()));
      serviceStatus.setInitialized(true);
   }

   @Override
   public ServiceRegistryStatusImpl registrationStatus() {
      return serviceStatus;
   }

   private ServiceInfo createServiceInfo(ServiceIdentity serviceIdentity, VCOServiceSpec vcoServiceSpec) {
      ServiceInfo serviceInfo = createServiceSpecFactory(serviceIdentity, vcoServiceSpec).buildServiceInfo();
      // The spec's registration id becomes the service id, so every attempt sends the same id.
      serviceInfo.setId(vcoServiceSpec.getServiceRegistrationId());
      if (customServiceAttributes != null) {
         for (Map.Entry<String, String> entry : customServiceAttributes.entrySet()) {
            // replace strips every occurrence of the prefix, not just a leading one; for example,
            // vco.cafe.property.region becomes the attribute region.
            String attributeKey = entry.getKey().replace("vco.cafe.property.", "");
            serviceInfo.putAttribute(attributeKey, entry.getValue());
         }
      }
      return serviceInfo;
   }

   private EndPointAuthenticationManager createAuthenticationManager(String solutionUser,
      RestClientEndPointFactory componentRegistryEndPoint, RegistrationService registrationService) {
      MetadataSettingsImpl settings = new MetadataSettingsImpl();
      IdpMetadataSettingRetrieverImpl settingRetriever = new IdpMetadataSettingRetrieverImpl(componentRegistryEndPoint);
      IdPMetadataSettingManager metadataSettingManager = new IdPMetadataSettingManager(settings, settingRetriever);
      // The same configuration data goes to both the SAML token service and the authentication
      // manager, so both see the registry URL, its SSL certificate handle and the solution user
      // handle.
      ConfigurationData configurationData = createAuthenticationManagerProperties(solutionUser);
      SamlTokenService samlTokenService = new SamlTokenService(metadataSettingManager);
      samlTokenService.setConfigurationData(configurationData);
      EndPointAuthenticationManager epAuthManager = new EndPointAuthenticationManager(componentRegistryEndPoint,
         new BasicSystemDefaultTenantProvider(registrationService.getDefaultSystemTenant()), samlTokenService);
      epAuthManager.setConfigurationData(configurationData);
      epAuthManager.setSecurityContextProvider(new ExplicitSecurityContextProvider());
      return epAuthManager;
   }

   private ConfigurationData createAuthenticationManagerProperties(String solutionUser) {
      Properties props = new Properties();
      props.put("csp.component.registry.url", connectionInfoProvider.getComponentRegistryUri().toString());
      // getCertificate is overridden to return the provider's registry certificate on each call,
      // so the in-memory store and alias given to the constructor play no part in that lookup.
      CertificateHandle sslCertificateHandle = new CertificateHandle(new InMemoryCertificateStore(), "") {
         @Override
         public synchronized X509Certificate getCertificate() {
            return connectionInfoProvider.getComponentRegistrySslCertificate();
         }
      };
      return new ConfigurationData(props) {
         @Override
         public CertificateHandle getComponentRegistrySslCertificateHandle() {
            return sslCertificateHandle;
         }

         @Override
         public CertificateHandle getSolutionUserCertificateHanlde() {
            // Read from the field when called, so it returns whatever handle was injected or set
            // last.
            return solutionUserCertificateHandle;
         }
      };
   }

   private ServiceSpecFactory createServiceSpecFactory(ServiceIdentity serviceIdentity, VCOServiceSpec serviceSpec) {
      // Describes the service from the spec's name, product and type ids, host, port, schema and
      // version. It adds the solution user from the identity and the SSL certificate from the JSSE
      // CA cache.
      ServiceSpecFactory serviceSpecFactory = new ServiceSpecFactory(serviceSpec.getServiceName(), serviceSpec.getProductId(),
         serviceSpec.getTypeId());
      serviceSpecFactory.setServiceHost(serviceSpec.getHost());
      serviceSpecFactory.setServicePort(serviceSpec.getServicePort());
      serviceSpecFactory.setServiceSchema(serviceSpec.getServiceSchema());
      serviceSpecFactory.setServiceSolutionUser(serviceIdentity.getSolutionUser());
      serviceSpecFactory.setServiceVersion(serviceSpec.getServiceVersion());
      serviceSpecFactory.addServiceSslCertificate(JSSECACertsCache.getInstance().getSSLCertificate());

      // Adds four endpoints, each at its path from the spec: the default REST endpoint at the root
      // context, then an HTTP docs endpoint, a REST callback listener and a REST registration
      // status endpoint.
      serviceSpecFactory.addEndPoint(serviceSpec.getDefaultEndPointTypeId(), EndPointProtocol.REST, serviceSpec.getRootContext());
      serviceSpecFactory.addEndPoint("com.vmware.csp.core.cafe.service.registry.docs", EndPointProtocol.HTTP, serviceSpec.getDocsUrlPath());
      serviceSpecFactory.addEndPoint("com.vmware.csp.core.cafe.service.callback.listener", EndPointProtocol.REST,
         serviceSpec.getUpdatesListenerUrlPath());
      serviceSpecFactory.addEndPoint("com.vmware.csp.core.cafe.service.registry.status", EndPointProtocol.REST,
         serviceSpec.getRegistrationStatusUrlPath());
      return serviceSpecFactory;
   }

   @Override
   public CertificateInfoImpl createCertificateInfo(X509Certificate certificate) {
      // A null certificate yields null instead of an error, so the status can be filled even when
      // a cache holds no certificate.
      if (certificate == null) {
         return null;
      }
      CertificateInfoImpl certInfo = new CertificateInfoImpl();
      // Both names come in the RFC 2253 string form that X500Principal.getName() returns.
      certInfo.setIssuerName(certificate.getIssuerX500Principal().getName());
      certInfo.setPrincipalName(certificate.getSubjectX500Principal().getName());
      certInfo.setNotValidAfter(certificate.getNotAfter());
      certInfo.setNotValidBefore(certificate.getNotBefore());
      certInfo.setThumbprint(CertificateUtil.computeCertificateThumbprint(certificate));
      return certInfo;
   }

   /**
    * Must be called before registration for the attributes to appear; createServiceInfo reads the
    * map on every attempt.
    */
   public void setCustomServiceAttributes(Map<String, String> customServiceAttributes) {
      this.customServiceAttributes = customServiceAttributes;

   }

   /**
    * These setters let callers outside Spring supply what injection would, and they replace any
    * injected value.
    */
   public void setConnectionInfoProvider(ComponentRegistryConnectionInfoProvider infoProvider) {
      this.connectionInfoProvider = infoProvider;
   }

   public void setSolutionUserCertificateHandle(CertificateHandle solutionCertificateHandle) {
      this.solutionUserCertificateHandle = solutionCertificateHandle;
   }

   public void setServiceIdentity(ServiceIdentity identity) {
      this.serviceIdentity = identity;
   }

   public void setVcoServiceSpec(VCOServiceSpec serviceSpec) {
      this.vcoServiceSpec = serviceSpec;
   }

   public void setRetryForMaxNumberOfTimes(int maxTimes) {
      this.retryForMaxNumberOfTimes = maxTimes;
   }

   public void setTimeToWaitInSeconds(int seconds) {
      this.timeToWaitInSeconds = seconds;
   }
}
