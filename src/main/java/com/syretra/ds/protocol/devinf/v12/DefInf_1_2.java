/*
 * Device information whose only change from the base is reporting "1.2" as the default DTD
 * version.
 */
package com.syretra.ds.protocol.devinf.v12;

import com.syretra.ds.protocol.devinf.DevInf;

public class DefInf_1_2 extends DevInf
{
    public String getDefaultVerDTD() { return "1.2"; }    
}
