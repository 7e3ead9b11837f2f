/*
 * Holds a representation type string for a transporter. The no-argument constructor leaves it null
 * until setRepresentationType is called.
 */
package com.syretra.ds.api.io.transport;

public class StandardTransporterConfiguration implements TransporterConfiguration
{
    private String representationType;

    public StandardTransporterConfiguration()
    {
    }

    public StandardTransporterConfiguration(String repType)
    {
       representationType = repType;
    }

    public String getRepresentationType()
    {
        return this.representationType;
    }

    public void setRepresentationType(String type)
    {
        this.representationType = type;
    }
}
