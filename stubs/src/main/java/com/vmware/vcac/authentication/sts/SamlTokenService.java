/* Stand-in for the maker's STS SAML token service (plain: sign-in services are not rebuilt; not served by any registry). */
package com.vmware.vcac.authentication.sts;

import com.vmware.vcac.authentication.http.idp.IdPMetadataSettingManager;
import com.vmware.vcac.platform.service.config.ConfigurationData;

public class SamlTokenService {

   public SamlTokenService(IdPMetadataSettingManager metadataSettingManager) {
   }

   public void setConfigurationData(ConfigurationData configurationData) {
   }
}
