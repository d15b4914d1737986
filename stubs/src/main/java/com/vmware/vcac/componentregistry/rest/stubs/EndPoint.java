/* Stand-in for the maker's component registry REST stubs (not served by any registry). */
package com.vmware.vcac.componentregistry.rest.stubs;

import java.util.List;

import org.springframework.http.MediaType;

/**
 * An endpoint of a registered service: its URL, and the certificates (Base64 DER) and thumbprints
 * that a client of it trusts, none unless a subclass gives them.
 */
public class EndPoint {

   private String id;
   private String url;

   public void setId(String id) {
      this.id = id;
   }

   public String getUrl() {
      return url;
   }

   public void setUrl(String url) {
      this.url = url;
   }

   public List<String> getSslTrusts() {
      return List.of();
   }

   public List<String> getTrustedCertificateThumbprints() {
      return List.of();
   }

   public MediaType getMediaType() {
      return MediaType.APPLICATION_JSON;
   }
}
