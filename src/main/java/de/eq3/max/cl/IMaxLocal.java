/*
 * Declares the operations a client calls on the local controller: reading the Cube state,
 * including and arranging devices and rooms, remote access, firmware and software updates, time
 * and network settings, and product activation. Its object parameters and results are cl.dto
 * classes. These are separate from the al.core.cubestate classes of the same names that
 * ICubeGateway uses. Most methods declare the checked ClientException. addRoom,
 * rearrangeRoomOrder, the remote user data and remote access methods, and the locale methods do
 * not.
 */
package de.eq3.max.cl;

import de.eq3.max.cl.dto.AdditionalInformation;
import de.eq3.max.cl.dto.CubeInfo;
import de.eq3.max.cl.dto.DaylightSavingConfiguration;
import de.eq3.max.cl.dto.FirmwareInfo;
import de.eq3.max.cl.dto.MaxCubeAirtimeStatus;
import de.eq3.max.cl.dto.MaxCubeState;
import de.eq3.max.cl.dto.NetworkConfiguration;
import de.eq3.max.cl.dto.NewDevice;
import de.eq3.max.cl.dto.ProductActivation;
import de.eq3.max.cl.dto.ProductInformation;
import de.eq3.max.cl.dto.PushButtonConfiguration;
import de.eq3.max.cl.dto.RemoteCredentials;
import de.eq3.max.cl.dto.Room;
import de.eq3.max.cl.dto.SoftwareInformation;
import de.eq3.max.cl.dto.UpdateStatus;
import de.eq3.max.cl.dto.command.ClientCommand;
import de.eq3.max.cl.exception.ClientException;

import java.util.List;

/**
 * The client API of the local MAX! controller.
 */
public interface IMaxLocal {

    /**
     * The returned state holds rooms, a separate house Room, and a list of devices kept outside
     * both.
     */
    MaxCubeState getMaxCubeState() throws ClientException;

    List<NewDevice> getNewDevices() throws ClientException;

    void cancelGetNewDevices() throws ClientException;

    int addRoom(String roomName);

    Room getRoom(int roomId) throws ClientException;

    /**
     * Both variants take the device's radio address as an int. The house-specific one takes no
     * room, while arrangeNewDevice names the room by string rather than by id.
     */
    int arrangeNewHouseSpecificDevice(int rfAddress, String deviceName) throws ClientException;

    int arrangeNewDevice(int rfAddress, String deviceName, String roomName) throws ClientException;

    boolean changeRoomName(int roomId, String newName) throws ClientException;

    /**
     * The device is identified by its radio address together with a room id.
     */
    boolean changeDeviceName(int rfAddress, int roomId, String newName) throws ClientException;

    /**
     * The factory-reset choice is made once for all the addresses in the array, not per device.
     */
    boolean removeDevices(int[] rfAddresses, boolean performFactoryReset) throws ClientException;

    boolean removeRoom(int roomId, boolean performFactoryReset) throws ClientException;

    /**
     * ClientCommand declares no members, so an implementation can tell commands such as
     * SetDeviceDisplaySetPointActual apart only by their concrete class.
     */
    void setClientCommands(List<ClientCommand> clientCommands) throws ClientException;

    MaxCubeAirtimeStatus stillAlivePing() throws ClientException;

    boolean connect(String ip) throws ClientException;

    boolean disconnect() throws ClientException;

    /**
     * Takes the same three values that RemoteCredentialsValidator.validate checks.
     */
    boolean setRemoteCredentials(String newUserName, String newPassword, boolean isRemoteAccessEnabled) throws ClientException;

    /**
     * The returned RemoteCredentials holds only the user name and the remote access flag, never a
     * password.
     */
    RemoteCredentials getRemoteCredentials() throws ClientException;

    void resetMaxCube() throws ClientException;

    List<CubeInfo> listAvailableMaxCubes() throws ClientException;

    UpdateStatus performFirmwareUpdate(String serialNumber) throws ClientException;

    /**
     * The UpdateStatus error is null unless the underlying status reported one, so check it before
     * using it as a message.
     */
    UpdateStatus checkFirmwareUpdateStatus() throws ClientException;

    FirmwareInfo getLatestFirmwareVersion() throws ClientException;

    /**
     * The result holds values copied from an ISoftwareInformation when it was built.
     */
    SoftwareInformation getCurrentAvailableSoftware() throws ClientException;

    boolean removeHouseSpecificDevices(int[] radioAddresses) throws ClientException;

    boolean rearrangeRoomOrder(int[] roomIds);

    boolean setRemoteUserData(String field, String data);

    String getRemoteUserData(String field);

    int reArrangeDevice(String newName, int rfAddress, String roomName) throws ClientException;

    /**
     * Both network configuration methods take an IP of their own, separate from the one passed to
     * connect.
     */
    NetworkConfiguration getNetworkConfiguration(String ip) throws ClientException;

    boolean setNetworkConfiguration(String ip, NetworkConfiguration networkConfiguration) throws ClientException;

    boolean setPushButtonConfiguration(PushButtonConfiguration newConfiguration) throws ClientException;

    /**
     * adjustTimeZoneConfiguration and setCubeTime both take a summer and a winter
     * DaylightSavingConfiguration. setCubeTime also takes a UTC time in seconds as an int.
     */
    void adjustTimeZoneConfiguration(DaylightSavingConfiguration summerTimeDST, DaylightSavingConfiguration winterTimeDST) throws ClientException;

    String autoSetupTimeZoneConfiguration() throws ClientException;

    boolean setTimeZoneConfiguration(String ID, boolean summerTimeDST) throws ClientException;

    void setCubeTime(DaylightSavingConfiguration summerTimeDST, DaylightSavingConfiguration winterTimeDST, int secondsUTC) throws ClientException;

    void setNTPServer(String url1, String url2) throws ClientException;

    String queryNTPServer() throws ClientException;

    ProductInformation checkProductActivation() throws ClientException;

    ProductActivation activateProduct(String key) throws ClientException;

    boolean setRemoteAccess(boolean enableRemoteAccess);

    AdditionalInformation getAdditionalInformation() throws ClientException;

    void setLocale(String languageTag);

    String getLocale();
}
