package com.vmware.o11n.integration.cafe.initialization;

import com.vmware.vcac.core.componentregistry.rest.client.SecurityContextProvider;

/**
 * Security context provider of the endpoint authentication manager built at registration.
 */
public class ExplicitSecurityContextProvider implements SecurityContextProvider {
}
