package de.eq3.max.il.local;

import java.io.IOException;

import de.eq3.max.al.core.cubestate.DaylightSavingConfiguration;
import de.eq3.max.al.core.cubestate.IMaxCubeState;
import de.eq3.max.al.core.cubestate.MaxCubeAirtimeStatus;
import de.eq3.max.al.core.cubestate.PushButtonConfiguration;
import de.eq3.max.al.core.radiogram.IDeviceRadiogram;

/**
 * The TCP connection to a MAX! Cube. Each String returned is the Cube's whole answer line, its prefix included.
 */
public interface ICubeGateway {

    void connect(String ip) throws IOException;

    void disconnect() throws IOException;

    boolean isConnected();

    /**
     * @return a state that holds the lines the Cube sent on connecting
     */
    IMaxCubeState fetchMaxCubeState() throws IOException;

    String getDeviceList() throws IOException;

    String getConfiguration(int radioAddress) throws IOException;

    /**
     * Starts the inclusion mode.
     */
    String fetchNewDevices() throws IOException;

    void cancelInclusionMode() throws IOException;

    void sendMetaData(String metaData) throws IOException;

    void deleteDevices(int[] radioAddresses, boolean factoryReset) throws IOException;

    void wakeUpRoom(int roomId) throws IOException;

    void wakeUpDevice(int radioAddress) throws IOException;

    MaxCubeAirtimeStatus commitDeviceRadiogram(IDeviceRadiogram radiogram) throws IOException;

    /**
     * @return the airtime status of the last radiogram, null before the first one
     */
    MaxCubeAirtimeStatus getActualAirtimeStatus();

    void resetMaxCube() throws IOException;

    void adjustTimeZoneConfiguration(DaylightSavingConfiguration summerTime, DaylightSavingConfiguration winterTime,
            int utcSeconds) throws IOException;

    void setNTPServer(String ntpServer1, String ntpServer2) throws IOException;

    String queryNTPServers() throws IOException;

    void setPushButtonConfiguration(PushButtonConfiguration configuration) throws IOException;

    String getCubeIPAddress();

    String getLocalIPAddress();
}
