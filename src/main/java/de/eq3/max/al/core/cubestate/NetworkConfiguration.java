/*
 * Mutable bean holding the Cube's network settings: IP address, netmask, gateway and DNS server as
 * plain strings, plus an encryption flag. The setters store values without parsing or checking
 * them, so any string, null included, is kept as given, and the flag starts false.
 */
package de.eq3.max.al.core.cubestate;

public class NetworkConfiguration {

    private String ipAddress;
    private String netmask;
    private String gateway;
    private String dnsServer;
    private boolean encryptionEnabled;

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getNetmask() {
        return netmask;
    }

    public void setNetmask(String netmask) {
        this.netmask = netmask;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getDnsServer() {
        return dnsServer;
    }

    public void setDnsServer(String dnsServer) {
        this.dnsServer = dnsServer;
    }

    public boolean isEncryptionEnabled() {
        return encryptionEnabled;
    }

    public void setEncryptionEnabled(boolean encryptionEnabled) {
        this.encryptionEnabled = encryptionEnabled;
    }
}
