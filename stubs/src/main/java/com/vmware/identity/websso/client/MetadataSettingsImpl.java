/* Stand-in for the maker's WebSSO client metadata settings (plain: sign-in services are not rebuilt; not served by any registry). */
package com.vmware.identity.websso.client;

public class MetadataSettingsImpl {
}
