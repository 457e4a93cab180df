package de.eq3.max.al.local;

import de.eq3.max.al.core.admin.software.ISoftwareInformation;
import de.eq3.max.al.core.command.ClientCommand;
import de.eq3.max.al.core.cubestate.AdditionalInformation;
import de.eq3.max.al.core.cubestate.DaylightSavingConfiguration;
import de.eq3.max.al.core.cubestate.FirmwareInfo;
import de.eq3.max.al.core.cubestate.IMaxCubeState;
import de.eq3.max.al.core.cubestate.INewDevice;
import de.eq3.max.al.core.cubestate.IRoom;
import de.eq3.max.al.core.cubestate.MaxCubeAirtimeStatus;
import de.eq3.max.al.core.cubestate.NetworkConfiguration;
import de.eq3.max.al.core.cubestate.ProductActivation;
import de.eq3.max.al.core.cubestate.ProductInformation;
import de.eq3.max.al.core.cubestate.PushButtonConfiguration;
import de.eq3.max.al.core.security.IRemoteCredentials;
import de.eq3.max.al.core.update.IUpdateStatus;
import de.eq3.max.cl.dto.CubeInfo;

import java.util.List;

/**
 * Interface responsible for getting data from the MAX! Cube currently in use via local connection.
 */
public interface ICommunicationService {

	/**
	 * @return a MaxCubeState object containing all data of connected Rooms, Devices and more [AttributeTable]
	 */
	public IMaxCubeState getMaxCubeState();

	/**
	 * @return a list of all new found MAX! product that are ready to be added to a MAX! Cube.
	 */
	public List<INewDevice> getNewDevices();

	/**
	 * Cancels the getter-method Devices maybe still running in pairing state.
	 */
	public void cancelGetNewDevices();

	/**
	 * @param name - of the Room to add
	 * @return room ID created [AttributeTable]
	 */
	public int addRoom(String name);

	/**
	 * Queries a room with the given identifier
	 *
	 * @param id of the Room which is queried
	 * @return Room matching the identifier
	 */
	public IRoom getRoom(int id);

	/**
	 * Removes the device with the given addresses. This can e.g. be performed with devices drawn from the cube
	 * 
	 * @param rfAddresses - a list of radio addresses pointing to devices/products to remove  [AttributeTable]
	 * @param performFactoryReset a bool indicating whether the devices shall be factory reset [AttributeTable]
	 * @return successful [AttributeTable]
	 */
	public boolean removeDevice(int[] rfAddresses, boolean performFactoryReset);

	/**
	 * Removes the room with the given index. Also all products within that room are being deleted. Rooms containing
	 * products not compatible with this device revision are being ignored for this device revision but not they will not be
	 * touched.
	 *
	 * @param roomId            the index of the room to remove [AttributeTable]
	 * @param performFactoryReset if false, only the room data is disposed, otherwise products
	 *                            within the room will go into factory state; exception might be thrown if radio devices do not confirm
	 *                            successful factory state in time. This might result in an corrupted room removal. [AttributeTable]
	 * @return true if room has been removed successfully (exception if not has been facilitated)
	 */
	public boolean removeRoom(int roomId, boolean performFactoryReset);

	/**
	 * Changes the name of the device in the given room [AttributeTable]
	 *
	 * @param rfAddress - the radio address being quintessential for the product to be renamed
	 * @param roomId      - the room id of the device which's name is to be changed
	 * @param newName   - the new name to set [AttributeTable]
	 * @return - when true is accepted; exception for false
	 */
	public boolean changeDeviceName(int rfAddress, int roomId, String newName);

	/**
	 * Changes the name of the room with the given index [AttributeTable]
	 *
	 * @param roomIndex - index of the room which name shall be changed [AttributeTable]
	 * @param newName   - the new name to set [AttributeTable]
	 * @return - accepted
	 */
	public boolean changeRoomName(int roomIndex, String newName);

	/**
	 * Adds a new house specific device. This method takes houseSpecificDeviceModes into account.
	 *
	 * @param rfAddress - the radio address being quintessential for the product to be rearranged [AttributeTable]
	 * @param name      - the new name for the device
	 * @return id of the device [AttributeTable]
	 */
	public int arrangeNewHouseSpecificDevice(int rfAddress, String name);

	/**
	 * Adds a new Device to the desired room. This method ignores any houseSpecificDeviceModes and instructs the
	 * cube to request the actual device mode from the device via radio.
	 *
	 * @param rfAddress - the radio address serving as unique identifier for the product to be rearranged within the house [AttributeTable]
	 * @param name      - the new name for the device
	 * @param roomName  - name of the room the device shall be moved to [AttributeTable]
	 * @return id of the device [AttributeTable]
	 */
	public int arrangeNewDevice(int rfAddress, String name, String roomName);

	/**
	 * Sets the client commands to the MAX! Cube
	 *
	 * @param clientCommands - List of client commands [AttributeTable]
	 */
	public void setClientCommand(List<ClientCommand> clientCommands);

	/**
	 * MAX! Cube should not close the current TCP connection
	 *
	 * @return - airtimeStatus - to pause or continue radio communitcation due to throttling
	 */
	public MaxCubeAirtimeStatus stillAlivePing();

	/**
	 * Connects the MaxController Service with the MAX! Cube that has the given IP address
	 *
	 * @param ip - IP addresss of the MAX! Cube
	 * @return true if successful
	 */
	public boolean connect(String ip);

	/**
	 * Disconnects the MaxController Service from its current MAX! Cube
	 *
	 * @return true if successful
	 */
	public boolean disconnect();

	/**
	 * Sets the remote credentials; it is allowed to reset only the user name or the password or both; attempts to set the
	 * remote credentials to a non constraint state will be rejected (i.e. no empty credentials are allowed); user name will be
	 * converted to lower case letters after successfully setting the user name field [AttributeTable]
	 *
	 * @param newUserName - the new user name to be set [AttributeTable]
	 * @param newPassword - the new password to be set [AttributeTable]
	 * @param isRemoteAccessEnabled - whether remote access shall be enabled [AttributeTable]
	 * @return true in case of success
	 */
	public boolean setRemoteCredentials(String newUserName, String newPassword, boolean isRemoteAccessEnabled);

	/**
	 * Gets the currently registered remote access credentials [AttributeTable]
	 * @return the RemoteCredentials object currently in use; exception if none is set
	 */
	public IRemoteCredentials getRemoteCredentials();

	/**
	 * Factory resets the MAX! Cube. All rooms and devices are removed completely.
	 */
	public void resetMaxCube();

	/**
	 * Lists all available MAX! Cubes [AttributeTable]
	 * @return A list of information on the available MAX! Cubes [AttributeTable]
	 */
	public List<CubeInfo> listAvailableMaxCubes();
	
	/**
	 * Starts a firmware update for all devices associated with the Cube of the given serial number. Only one update
	 * per Cube can be run and an error is thrown in case an update is already running. [AttributeTable]
	 *
	 * @param serialNumber of the MAX! Cube in which all devices shall be updated [AttributeTable]
	 * @return an UpdateStatus object with the status of the current update (which most certainly is pending) [AttributeTable]
	 */
	public IUpdateStatus performFirmwareUpdate(String serialNumber); 
	
	/**
	 * Checks the status of the currently running firmware update [AttributeTable]
	 *
	 * @return an UpdateStatus object containing the status of the current (or latest) firmware update [AttributeTable]
	 */
	public IUpdateStatus checkFirmwareUpdateStatus(); 

	/**
	 * Queries the latest firmware version available online and returns the according url, the firmware version downloadable under this url and a
	 * list of products covered by this firmware version [AttributeTable] 
	 *
	 * @return a FirmwareInfo object containing data on latest available firmware files
	 */
	public FirmwareInfo getLatestFirmwareVersion();

	/**
	 * Checks whether a software update is available and returns the latest firmware version, url to download the latest software version from,
	 * changelog as string and a bool indicating whether this update is exceptional (e.g. caused due to a recently detected security vulnerability) [AttributeTable]
	 *
	 * @return a SoftwareInformation containing all required information about availability of a new software release
	 */
	public ISoftwareInformation isNewSoftwareAvailable();

	/**
	 * Removes the house specific devices with the given radio addresses [AttributeTable]
	 *
	 * @param radioAddresses - a list of radio addresses pointing to devices/products to remove
	 * @return true in case of success [AttributeTable]
	 */
	public boolean removeHouseSpecificDevices(int[] radioAddresses);

	/**
	 * Rearranges the rooms order
	 * @param roomIds - array of indexes in the order the rooms shall be sorted in [AttributeTable]
	 * @return true in case of success
	 */
	public boolean rearrangeRoomOrder(int[] roomIds);

	/**
	 * Sets the remote user data; to be used to store setup progress data etc. [AttributeTable]
	 *
	 * @param field - the identifying field of the data set [AttributeTable]
	 * @param value - the actual data which shall be written into this field [AttributeTable]
	 * @return true on success [AttributeTable]
	 */
	public boolean setRemoteUserData(String field, String value);

	/**
	 * Gets the remote user data; to be used to store setup progress data etc. [AttributeTable]
	 * @param field - the identifying field of the requested data set [AttributeTable]
	 * @return the actual data stored in this field; an exception if entry does not exist [AttributeTable]
	 */
	public String getRemoteUserData(String field);

	/**
	 * Gets the local network configuration data in a NetworkConfiguration object [AttributeTable]
	 *
	 * @param ip of the MAX! Cube [AttributeTable]
	 * @return a NetworkConfiguration object containing all current IP-related settings, whether static or DHCP assigned
	 */
	public NetworkConfiguration getNetworkConfiguration(String ip);

	/**
	 * Sets the local network configuration data using a NetworkConfiguration object [AttributeTable]
	 *
	 * @param ip of the MAX! Cube [AttributeTable]
	 * @param networkConfiguration - local network configuration data to be set [AttributeTable]
	 * @return true in case of success
	 */
	public boolean setNetworkConfiguration(String ip, NetworkConfiguration networkConfiguration);

	/**
	 * Sets the firmware push button configuration stored in the PushButtonConfiguration object [AttributeTable]
	 *
	 * @param pushButtonConfiguration - the object containing the new push button configuration settings that shall be written
	 *                                to the MAX! Cube firmware [AttributeTable]
	 * @return true in case of success
	 *
	 */
	public boolean setPushButtonConfiguration(PushButtonConfiguration pushButtonConfiguration);

	/**
	 * Adjusts the current time zone configuration using two DST objects, generated using the corresponding constructor
	 * @param summerTimeDST - the DST object containing the summer time configuration information (in relation to UTC time)  [AttributeTable]
	 * @param winterTimeDST - the DST object containing the winter time configuration information (in relation to UTC time) [AttributeTable]
	 * @param secondsUTC - seconds relating to UTC
	 */
	public void adjustTimeZoneConfiguration(DaylightSavingConfiguration summerTimeDST, DaylightSavingConfiguration winterTimeDST, int secondsUTC);

	/**
	 * Adjusts the current time zone configuration using two DST objects, generated using the corresponding constructor [AttributeTable]
	 * @param summerTimeDST - the DST object containing the summer time configuration information (in relation to UTC time)
	 * @param winterTimeDST - the DST object containing the winter time configuration information (in relation to UTC time)
	 */
	public void adjustTimeZoneConfiguration(DaylightSavingConfiguration summerTimeDST, DaylightSavingConfiguration winterTimeDST);
	
	/**
	 * Detects the configured time zone and enables/disables DST accordingly. This only works in the sense 
	 * that both summer and winter time are known and properly set in the underlying .properties file 
	 * of the corresponding device revision. [AttributeTable]
	 * @return the time zone ID of the detected time zone or the ID of the default time zone in case no
	 * valid time zone could be detected 
	 */
	public String autoSetupTimeZoneConfiguration();
	
	/**
	 * Adjusts the time zone and the DST configuration accordingly. This method takes the DST from 
	 * the underlying .properties files and tries to match those with the given time zone ID. 
	 * In case of success returns true, otherwise false. [AttributeTable]
	 * @param ID - the target time zone ID [AttributeTable]
	 * @param summerTimeEnabled - whether daylight saving time shall be used
	 * @return true in case of success
	 */
	public boolean setTimeZoneConfiguration(String ID, boolean summerTimeEnabled);

	/**
	 * Sets the NTP server filed using one or two URLs defining the desired NTP servers [AttributeTable]
	 *
	 * @param url1 - the first URL which is the primary choice [AttributeTable]
	 * @param url2 - the second URL string which can be left empty [AttributeTable]
	 */
	public void setNTPServer(String url1, String url2);

	/**
	 * The current NTP servers which are set
	 * @return URLs to the currently registered NTP server [AttributeTable]
	 */
	public String queryNTPServers();

	/**
	 * Checks the product activation status [AttributeTable]
	 *
	 * @return check result
	 */
	public ProductInformation checkProductActivation();

	/**
	 * Activates the product with the given key [AttributeTable]
	 *
	 * @param key - product key to use
	 * @return activation state
	 */
	public ProductActivation activateProduct(String key);

	/**
	 * Sets the status of the remote access to active/inactive after initial setup [AttributeTable]
	 *
	 * @param enableRemoteAccess status [AttributeTable]
	 * @return success
	 */
	public boolean setRemoteAccess(boolean enableRemoteAccess);
	
	/**
	 * Returns an object, containing e.g. the current Cube's MAC address [AttributeTable]
	 * @return AdditionalInformation object
	 */
	public AdditionalInformation getAdditionalInformation();
	
	/**
	 * Attempts to set the preferred locale for the application
	 * @param languageTag using IETF BCP 47 standard
	 */
	public void setLocale(String languageTag);
	
	/**
	 * 
	 * Attempts to return the preferred locale as stored in the application settings
	 * @return languageTag using IETF BCP 47 standard
	 */
	public String getLocale();
}
