/*
 * Gets and sets a transporter's representation type string.
 */
package com.syretra.ds.api.io.transport;

public interface TransporterConfiguration
{
    String getRepresentationType();
    void setRepresentationType(String repType);
}
