/* Stand-in for the maker's component registry REST client (not served by any registry). */
package com.vmware.vcac.core.componentregistry.rest.client;

import com.vmware.vcac.componentregistry.rest.stubs.EndPointProtocol;
import com.vmware.vcac.componentregistry.rest.stubs.ServiceInfo;
import com.vmware.vcac.platform.security.CertificateUtil;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the registration of a service: its names, version, solution user, SSL certificates and
 * endpoints, each endpoint at schema://host:port/path.
 */
public class ServiceSpecFactory {

   private final String serviceName;
   private final String productId;
   private final String typeId;
   private String serviceHost;
   private String servicePort;
   private String serviceSchema;
   private String serviceSolutionUser;
   private String serviceVersion;
   private final List<X509Certificate> sslCertificates = new ArrayList<>();
   private final List<String[]> endPoints = new ArrayList<>();

   public ServiceSpecFactory(String serviceName, String productId, String typeId) {
      this.serviceName = serviceName;
      this.productId = productId;
      this.typeId = typeId;
   }

   public void setServiceHost(String serviceHost) {
      this.serviceHost = serviceHost;
   }

   public void setServicePort(String servicePort) {
      this.servicePort = servicePort;
   }

   public void setServiceSchema(String serviceSchema) {
      this.serviceSchema = serviceSchema;
   }

   public void setServiceSolutionUser(String serviceSolutionUser) {
      this.serviceSolutionUser = serviceSolutionUser;
   }

   public void setServiceVersion(String serviceVersion) {
      this.serviceVersion = serviceVersion;
   }

   public void addServiceSslCertificate(X509Certificate certificate) {
      sslCertificates.add(certificate);
   }

   public void addEndPoint(String endPointTypeId, EndPointProtocol protocol, String path) {
      endPoints.add(new String[] { endPointTypeId, protocol.name(), path });
   }

   public ServiceInfo buildServiceInfo() {
      ServiceInfo serviceInfo = new ServiceInfo();
      serviceInfo.setId(serviceName + "@" + serviceHost);
      serviceInfo.put("name", serviceName);
      serviceInfo.put("product", productId);
      serviceInfo.put("type", typeId);
      serviceInfo.put("version", serviceVersion);
      serviceInfo.put("solutionUser", serviceSolutionUser);
      for (int i = 0; i < sslCertificates.size(); i++) {
         serviceInfo.put("sslCertificate." + i, CertificateUtil.encodeCertificate(sslCertificates.get(i)));
      }
      for (String[] endPoint : endPoints) {
         serviceInfo.put("endpoint." + endPoint[0],
            endPoint[1] + " " + serviceSchema + "://" + serviceHost + ":" + servicePort + "/" + endPoint[2]);
      }
      return serviceInfo;
   }
}
