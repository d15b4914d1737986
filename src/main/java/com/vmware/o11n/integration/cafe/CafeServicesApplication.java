/*
 * Builds a Spring context with the cafe and sso profiles plus the SSO, CAFE, settings and tenant
 * beans, then refreshes it. start returns the context still open, so the caller owns closing it.
 * main opens it in try-with-resources, prints the fields of the ServiceRegistryInitializer bean's
 * status, and closes the context on exit.
 */
package com.vmware.o11n.integration.cafe;

import com.vmware.o11n.integration.cafe.config.CafeServicesIntegrationConfig;
import com.vmware.o11n.integration.cafe.config.SSOServicesConfig;
import com.vmware.o11n.integration.cafe.initialization.ServiceRegistryInitializer;
import com.vmware.o11n.security.sso.SSOSettings;
import com.vmware.o11n.service.common.ServiceRegistryStatus;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Starts the CAFE and SSO services: refreshing the context registers VCO with the component
 * registry named by vco.cafe.component-registry.url.
 */
public class CafeServicesApplication {

   public static AnnotationConfigApplicationContext start() {
      AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
      // Profiles are set first: register and refresh evaluate profile conditions, so setting them
      // later would leave out beans tied to cafe or sso.
      context.getEnvironment().setActiveProfiles("cafe", "sso");
      context.register(SSOServicesConfig.class, CafeServicesIntegrationConfig.class, SSOSettings.class,
         TenantExtractor.class, TenantResolverImpl.class);
      // Refresh creates every singleton bean, so a failing bean makes start throw before any
      // status can be read.
      context.refresh();
      return context;
   }

   public static void main(String[] args) {
      try (AnnotationConfigApplicationContext context = start()) {
         ServiceRegistryStatus status = context.getBean(ServiceRegistryInitializer.class).registrationStatus();
         System.out.println("Status: " + status.getServiceInitializationStatus());
         System.out.println("Registration id: " + status.getServiceRegistrationId());
         System.out.println("Solution user: " + status.getSolutionUser());
         System.out.println("Default endpoint type: " + status.getDefaultServiceEndpointType());
         System.out.println("SSL certificate thumbprint: " + status.getSslCertificateInfo().getThumbprint());
         System.out.println("Identity certificate thumbprint: " + status.getIdentityCertificateInfo().getThumbprint());
      }
   }
}
