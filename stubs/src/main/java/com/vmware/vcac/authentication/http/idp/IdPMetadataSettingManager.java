/* Stand-in for the maker's identity provider metadata manager (plain: sign-in services are not rebuilt; not served by any registry). */
package com.vmware.vcac.authentication.http.idp;

import com.vmware.identity.websso.client.MetadataSettingsImpl;
import com.vmware.vcac.core.componentregistry.rest.client.IdpMetadataSettingRetrieverImpl;

public class IdPMetadataSettingManager {

   public IdPMetadataSettingManager(MetadataSettingsImpl settings, IdpMetadataSettingRetrieverImpl retriever) {
   }
}
