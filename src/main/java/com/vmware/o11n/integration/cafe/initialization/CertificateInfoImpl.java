/*
 * Holds the details of an X.509 certificate reported through CertificateInfo: issuer, subject
 * principal, validity window and thumbprint. Values are set one by one and none is checked, so any
 * field left unset reads as null.
 */
package com.vmware.o11n.integration.cafe.initialization;

import com.vmware.o11n.service.common.CertificateInfo;

import java.util.Date;

public class CertificateInfoImpl implements CertificateInfo {

   private String issuerName;
   private String principalName;
   private Date notValidAfter;
   private Date notValidBefore;
   /**
    * Stored as given; ServiceRegistryInitializer fills it from
    * CertificateUtil.computeCertificateThumbprint.
    */
   private String thumbprint;

   public void setIssuerName(String issuerName) {
      this.issuerName = issuerName;
   }

   public void setPrincipalName(String principalName) {
      this.principalName = principalName;
   }

   public void setNotValidAfter(Date notValidAfter) {
      this.notValidAfter = notValidAfter;
   }

   public void setNotValidBefore(Date notValidBefore) {
      this.notValidBefore = notValidBefore;
   }

   public void setThumbprint(String certificateThumbprint) {
      this.thumbprint = certificateThumbprint;
   }

   public String getIssuerName() {
      return issuerName;
   }

   public String getPrincipalName() {
      return principalName;
   }

   public Date getNotValidAfter() {
      return notValidAfter;
   }

   public Date getNotValidBefore() {
      return notValidBefore;
   }

   public String getThumbprint() {
      return thumbprint;
   }

}
