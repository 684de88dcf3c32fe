// Stand-in: the Octopus ad network's host controller (what the host lets it read), as OctopusSdkInitializer overrides it.
package com.alratec.ad;

public class OctopusAdSdkController {

    public boolean isCanUsePhoneState() {
        return true;
    }

    public String getImei() {
        return null;
    }

    public String getOaid() {
        return null;
    }
}
