/* Stand-in for the maker's component registry REST client (not served by any registry). */
package com.vmware.vcac.core.componentregistry.rest.client;

import com.vmware.vcac.core.componentregistry.rest.client.service.EndpointService;
import com.vmware.vcac.platform.rest.client.authentication.NoAuthenticationRequired;

/**
 * REST clients of a registered solution. The stand-in's registry asks for no authentication.
 */
public class SolutionRestClientManager {

   private final RestClientEndPointFactory restClientEndPointFactory;

   public SolutionRestClientManager(RestClientEndPointFactory restClientEndPointFactory,
         EndPointAuthenticationManager authenticationManager) {
      this.restClientEndPointFactory = restClientEndPointFactory;
   }

   public EndpointService getEndPointService() {
      return restClientEndPointFactory.getEndPointService(NoAuthenticationRequired.INSTANCE);
   }
}
