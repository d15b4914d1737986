/* Stand-in for the maker's component registry REST client (not served by any registry). */
package com.vmware.vcac.core.componentregistry.rest.client.service;

import com.vmware.vcac.componentregistry.rest.stubs.EndPoint;
import com.vmware.vcac.componentregistry.rest.stubs.EndPointType;
import com.vmware.vcac.platform.rest.client.RestClient;
import com.vmware.vcac.platform.rest.data.PagedResources;

import java.net.URI;
import java.util.Collection;

import org.springframework.data.domain.Pageable;

/**
 * Endpoint lookups in the component registry. The stand-in's registry serves the SSO endpoint alone.
 */
public class EndpointService {

   private final RestClient restClient;

   public EndpointService(RestClient restClient) {
      this.restClient = restClient;
   }

   public EndPoint getSsoEndPoint() {
      EndPoint endPoint = new EndPoint();
      endPoint.setUrl(restClient.get("/endpoints/sso").trim());
      return endPoint;
   }

   /**
    * Every lookup except getSsoEndPoint throws UnsupportedOperationException in this stub, unlike
    * the real EndpointService, which answers these lookups from the component registry.
    */
   public EndPoint getEndPoint(URI url) {
      throw new UnsupportedOperationException();
   }

   public EndPoint getEndPoint(String endpointId) {
      throw new UnsupportedOperationException();
   }

   public EndPoint getIdentityTokenServiceEndPoint() {
      throw new UnsupportedOperationException();
   }

   public PagedResources<EndPoint> getAllEndPoints(Pageable pageable) {
      throw new UnsupportedOperationException();
   }

   public Collection<EndPointType> getAllEndpointTypes(Pageable pageable) {
      throw new UnsupportedOperationException();
   }

   public EndPoint getDefaultEndPointForEndPointType(String endPointTypeId) {
      throw new UnsupportedOperationException();
   }

   public PagedResources<EndPoint> getAllEndPointsForEndPointType(Pageable pageable, String endPointTypeId) {
      throw new UnsupportedOperationException();
   }
}
