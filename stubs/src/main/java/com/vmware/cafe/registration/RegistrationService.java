/* Stand-in for the maker's CAFE registration library (not served by any registry). */
package com.vmware.cafe.registration;

import com.vmware.vcac.componentregistry.rest.stubs.ServiceInfo;
import com.vmware.vcac.core.componentregistry.rest.client.RestClientEndPointFactory;
import com.vmware.vcac.platform.rest.client.RestClient;
import com.vmware.vcac.platform.rest.client.authentication.NoAuthenticationRequired;

/**
 * Registers a service in the component registry and reads the registry's default tenant.
 */
public class RegistrationService {

   private final RestClient componentRegistry;

   public RegistrationService(ServiceIdentity serviceIdentity, RestClientEndPointFactory restClientEndPointFactory) {
      this.componentRegistry = restClientEndPointFactory.createComponentRegistryRestClient(
         NoAuthenticationRequired.INSTANCE);
   }

   public void createOrUpdateRegistrationInComponentRegistry(ServiceInfo serviceInfo) {
      componentRegistry.put("/services/" + serviceInfo.getId(), serviceInfo.toString());
   }

   public String getDefaultSystemTenant() {
      return componentRegistry.get("/tenants/default").trim();
   }
}
