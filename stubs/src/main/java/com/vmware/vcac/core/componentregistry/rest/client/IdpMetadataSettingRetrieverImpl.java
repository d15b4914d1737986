/* Stand-in for the maker's component registry REST client (not served by any registry). */
package com.vmware.vcac.core.componentregistry.rest.client;

/**
 * Retrieves identity provider metadata settings (plain: sign-in is not rebuilt).
 */
public class IdpMetadataSettingRetrieverImpl {

   public IdpMetadataSettingRetrieverImpl(RestClientEndPointFactory restClientEndPointFactory) {
   }
}
