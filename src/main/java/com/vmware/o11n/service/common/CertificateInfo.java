/*
 * Read-only view of a certificate's issuer, subject, validity window and thumbprint.
 */
package com.vmware.o11n.service.common;

import java.util.Date;

public interface CertificateInfo {

   String getIssuerName();

   String getPrincipalName();

   Date getNotValidAfter();

   Date getNotValidBefore();

   String getThumbprint();
}
