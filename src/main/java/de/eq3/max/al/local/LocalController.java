package de.eq3.max.al.local;

import de.eq3.max.al.core.ClientCommandScope;
import de.eq3.max.al.core.admin.software.ISoftwareInformation;
import de.eq3.max.al.core.command.AbstractRoomClientCommand;
import de.eq3.max.al.core.command.AssociateNewDeviceToRoom;
import de.eq3.max.al.core.command.ClientCommand;
import de.eq3.max.al.core.command.DisassociateDeviceFromRoom;
import de.eq3.max.al.core.command.IPersistentMetaDataUpdate;
import de.eq3.max.al.core.command.SetDeviceDisplaySetPointActual;
import de.eq3.max.al.core.cubestate.AdditionalInformation;
import de.eq3.max.al.core.cubestate.DayOfWeek;
import de.eq3.max.al.core.cubestate.DaylightSavingConfiguration;
import de.eq3.max.al.core.cubestate.FirmwareInfo;
import de.eq3.max.al.core.cubestate.IDevice;
import de.eq3.max.al.core.cubestate.IHouse;
import de.eq3.max.al.core.cubestate.IMaxCubeState;
import de.eq3.max.al.core.cubestate.IMaxCubeStateFactory;
import de.eq3.max.al.core.cubestate.IMaxCubeStateHolder;
import de.eq3.max.al.core.cubestate.INewDevice;
import de.eq3.max.al.core.cubestate.IRoom;
import de.eq3.max.al.core.cubestate.MaxCubeAirtimeStatus;
import de.eq3.max.al.core.cubestate.NetworkConfiguration;
import de.eq3.max.al.core.cubestate.NewDevice;
import de.eq3.max.al.core.cubestate.ProductActivation;
import de.eq3.max.al.core.cubestate.ProductInformation;
import de.eq3.max.al.core.cubestate.PushButtonConfiguration;
import de.eq3.max.al.core.cubestate.adopter.RoomStateAdopter;
import de.eq3.max.al.core.radiogram.IDeviceRadiogram;
import de.eq3.max.al.core.radiogram.IRadiogramBuilder;
import de.eq3.max.al.core.security.IRemoteCredentials;
import de.eq3.max.al.core.update.IUpdateStatus;
import de.eq3.max.al.core.util.ValidationUtils;
import de.eq3.max.al.local.core.ILocalConfiguration;
import de.eq3.max.al.local.core.settings.ApplicationSettings;
import de.eq3.max.al.local.core.settings.SettingsProvider;
import de.eq3.max.al.local.finder.CubeConnectionInfo;
import de.eq3.max.al.local.finder.CubeFinder;
import de.eq3.max.al.local.remoteproxy.IMaxRemoteProxy;
import de.eq3.max.al.local.remoteproxy.RemoteServiceUnavailableException;
import de.eq3.max.al.local.update.CubeUdpProxy;
import de.eq3.max.al.local.update.ICubeUpdateService;
import de.eq3.max.al.local.update.software.ISoftwareInformationParser;
import de.eq3.max.al.local.validators.IConfigureDeviceValidator;
import de.eq3.max.al.local.validators.IRemoteCredentialsValidator;
import de.eq3.max.al.local.validators.ISoftwareInformationValidator;
import de.eq3.max.al.local.validators.exceptions.InvalidDeviceRadioAddressException;
import de.eq3.max.al.local.validators.exceptions.RoomNameAlreadyExistsException;
import de.eq3.max.cl.dto.CubeInfo;
import de.eq3.max.il.local.AlreadyConnectedToCubeException;
import de.eq3.max.il.local.CubeCommunicationFailedException;
import de.eq3.max.il.local.CubeIsInInclusionModeException;
import de.eq3.max.il.local.ICubeGateway;
import de.eq3.max.il.local.NotConnectedToCubeException;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import javax.validation.ValidationException;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

//-----------------------------------------------------------------------------
/**
 * This is the central class of the Cube Library.
 * 
 * It implements the {@link ICommunicationService} interface. Thus, it provides
 * all methods needed in order to interact with a Max! Cube.
 * 
 * Before using any of the provided methods, connect to the Max! Cube using
 * {@link #connect(String)}. Before committing values to the Cube, make sure all
 * changes are valid.
 */
@Component("localController")
public class LocalController implements ICommunicationService, IConnectionTimeoutHandler {

    /**
     * The logger shared by all instances of {@link LocalController}
     */
    private static final Logger logger = Logger.getLogger(LocalController.class);

    /**
     * A list of all {@link CubeInfo Cubes} in the network
     */
    private Set<CubeInfo> availableCubes;

    /**
     * Indicates whether we have a connection to the Max-Cube for the first time
     */
    private boolean firstConnect = true;

    // ------------------------------------------------------------------------
    // automatic dependencies
    // ------------------------------------------------------------------------

    /**
     * The Cube's state holder
     */
    @Autowired
    @Qualifier("cubeStateHolder")
    private IMaxCubeStateHolder cubeStateHolder;

    /**
     * This validator checks whether a new device can be arranged to a new room
     */
    @Autowired
    @Qualifier("configureDeviceValidator")
    private IConfigureDeviceValidator configureDeviceValidator;

    /**
     * This validator checks remote credentials
     */
    @Autowired
    @Qualifier("remoteCredentialsValidator")
    private IRemoteCredentialsValidator remoteCredentialsValidator;

    /**
     * This validator checks software information
     */
    @Autowired
    @Qualifier("softwareInformationValidator")
    private ISoftwareInformationValidator softwareInformationValidator;

    /**
     * This parser produces software information which can be displayed in the user interface
     */
    @Autowired
    @Qualifier("softwareInformationParser")
    private ISoftwareInformationParser softwareInformationParser;

    /**
     * The radiogram builder creates radiograms for the Max! Devices based on the client commands
     */
    @Autowired
    @Qualifier("radiogramBuilder")
    private IRadiogramBuilder radiogramBuilder;

    /**
     * The remote proxy is responsible for the communication with the remote server
     */
    @Autowired
    @Qualifier("maxRemoteProxy")
    private IMaxRemoteProxy remoteProxy;

    /**
     * This service handles firmware updates for the Cube
     */
    @Autowired
    @Qualifier("cubeUpdateService")
    private ICubeUpdateService cubeUpdateService;

    /**
     * The cubeStateFactory creates the necessary objects to represent the Cube State related information
     */
    @Autowired
    @Qualifier("cubeStateFactory")
    private IMaxCubeStateFactory cubeStateFactory;

    /**
     * The gateway connects to the Max! Cube and is used to transfer information
     */
    @Autowired
    @Qualifier("cubeGateway")
    private ICubeGateway cubeGateway;

    /**
     * Activated while connected and restarted by every call that checks the connection.
     */
    @Autowired
    private ConnectionWatchDog connectionWatchDog;

    @Autowired
    private ILocalConfiguration localConfiguration;

    // ------------------------------------------------------------------------

    /*
     * (non-Javadoc)
     * @see de.eq3.max.al.local.ICommunicationService#getMaxCubeState()
     */
    @Override
    public IMaxCubeState getMaxCubeState() {
        checkConnection();
        IMaxCubeState cubeState = this.cubeState();
        // it should always be the most recent state
        // thus, since the other cube state related stuff is requested
        // from the cache, this one is explicitly always refreshed.
        // this guarantees that upon connecting we will get the actual devices.
        cubeStateUpdateDeviceState();
        return cubeState;
    }

    /**
     * Set up time zone configuration.
     */
    @Override
    public void adjustTimeZoneConfiguration(DaylightSavingConfiguration summerTime, DaylightSavingConfiguration winterTime) {
        // Passes 0 as the NTP UTC seconds.
        adjustTimeZoneConfiguration(summerTime, winterTime, 0);
    }

    /**
     * Set up time zone configuration.
     * 
     * This methods reads the default TimeZone information of the JVM and sets
     * it up on the Cube with daylight saving enabled.
     * 
     * @return the id of the time zone that was set up
     */
    @Override
    public String autoSetupTimeZoneConfiguration() {
        TimeZone timeZone = TimeZone.getDefault();

        System.out.println("--> autoSetupTimeZoneConfiguration to " + timeZone.getDisplayName(Locale.UK));

        // TimeZone offsets are in milliseconds and the Cube expects seconds. For a zone one hour
        // ahead with one hour of daylight saving, this gives 3600000 / 1000 = 3600 and a DST
        // offset of 3600.
        int utcOffset = (timeZone.getRawOffset() / 1000);
        int dstOffset = (timeZone.getDSTSavings() / 1000);

        writeNewTimezoneConfiguration(timeZone, utcOffset, dstOffset, true);

        return timeZone.getID();
    }

    @Override
    public boolean setTimeZoneConfiguration(String id, boolean useDaylightSaving) {
        TimeZone timeZone = TimeZone.getTimeZone(id);

        System.out.println("--> @setTimeZoneConfiguration: " + id + ", " + useDaylightSaving);

        if (timeZone == null) {
            return false;
        }

        int utcOffset = (timeZone.getRawOffset() / 1000);
        int dstOffset = (timeZone.getDSTSavings() / 1000);

        writeNewTimezoneConfiguration(timeZone, utcOffset, dstOffset, useDaylightSaving);

        return true;
    }

    /**
     * Builds the summer and winter time configurations from the given offsets
     * (in seconds) and sends them to the Cube.
     */
    private void writeNewTimezoneConfiguration(TimeZone timeZone, int utcOffset, int dstOffset, boolean useDaylightSaving) {
        // With daylight saving, summer is UTC + DST, for example 3600 + 3600 = 7200, and winter
        // stays 3600. Without it, both offsets are 3600.
        int summerTimeOffset = useDaylightSaving ? utcOffset + dstOffset : utcOffset;
        int winterTimeOffset = utcOffset;

        // Short names are taken in Locale.UK, so they do not depend on the JVM's default locale.
        DaylightSavingConfiguration summerTime = new DaylightSavingConfiguration(timeZone.getDisplayName(true, TimeZone.SHORT, Locale.UK),
                3,
                DayOfWeek.Sunday,
                2,
                summerTimeOffset);
        DaylightSavingConfiguration winterTime = new DaylightSavingConfiguration(timeZone.getDisplayName(false, TimeZone.SHORT, Locale.UK),
                10,
                DayOfWeek.Sunday,
                3,
                winterTimeOffset);

        adjustTimeZoneConfiguration(summerTime, winterTime);
    }

    /**
     * Set up time zone configuration.
     */
    @Override
    public void adjustTimeZoneConfiguration(DaylightSavingConfiguration summerTime,
            DaylightSavingConfiguration winterTime,
            int ntpUTCSeconds) {
        try {
            checkConnection();
            // Both configurations are validated before anything is sent to the Cube.
            ValidationUtils.validate(summerTime, winterTime);
            cubeGateway.adjustTimeZoneConfiguration(summerTime, winterTime, ntpUTCSeconds);

            // The daylight flag is written to the metadata only when it differs from the cached
            // value, which avoids a metadata write on every call.
            boolean daylightSaving = !summerTime.equals(winterTime);

            if (daylightSaving != this.cubeState().isDaylightSaving()) {
                this.cubeState().setDaylightSaving(daylightSaving);
                saveMetadata();
            }
        } catch (IOException e) {
            throw new CubeCommunicationFailedException("Can not adjust time zone", e);
        }
    }

    /**
     * Set up NTP servers
     */
    @Override
    public void setNTPServer(String ntpServer1, String ntpServer2) {
        try {
            checkConnection();
            this.cubeGateway.setNTPServer(ntpServer1, ntpServer2);
        } catch (IOException e) {
            throw new CubeCommunicationFailedException("Can not set new NTP server", e);
        }
    }

    /**
     * Return NTP server configuration
     */
    @Override
    public String queryNTPServers() {
        try {
            checkConnection();
            String ntpServers = this.cubeGateway.queryNTPServers();

            // Drops the first two characters of the gateway reply. A reply shorter than two
            // characters throws StringIndexOutOfBoundsException.
            return ntpServers.substring(2);
        } catch (IOException e) {
            throw new CubeCommunicationFailedException("Can not query existing NTP servers", e);
        }
    }

    /**
     * Check the activation status.
     * 
     * This method is used to retrieve information about the current activation
     * status of the Cube from the remote server.
     * 
     * @return the product information retrieved from the remote server.
     */
    @Override
    public ProductInformation checkProductActivation() {
        logger.debug("@LocalController: checkProductActivation");

        try {
            return this.remoteProxy.checkProductActivation();
        } catch (IOException e) {
            throw new RemoteServiceUnavailableException("Can not check product activation", e);
        }
    }

    /**
     * Activate the Cube with the given product key.
     * 
     * This method is used to send the specified product key to the server, so
     * that the product can be activated. It returns a model object of type
     * {@link ProductActivation} that indicates the result of the activation
     * process.
     * 
     * @param productKey the product key to be sent to the server
     * @return result of the activation returned by the server
     */
    @Override
    public ProductActivation activateProduct(String productKey) {
        logger.debug("@LocalController: activateProduct");

        try {
            return this.remoteProxy.activateProduct(productKey);
        } catch (IOException e) {
            throw new RemoteServiceUnavailableException("Can not activate product", e);
        }
    }

    /**
     * Start a search for new devices.
     * 
     * This method is used to query the Cube for newly detected devices.
     * 
     * @see INewDevice
     * @return A List of new Devices
     */
    @Override
    public List<INewDevice> getNewDevices() {
        try {
            checkConnection();
            List<INewDevice> newDevices = cubeStateFactory.parseNewDevices(cubeGateway
                    .fetchNewDevices());
            // The parsed list and the time of the call are stored in the holder, and the holder's
            // list is what callers receive.
            cubeStateHolder.setNewDevices(newDevices);
            cubeStateHolder.setLastTimeGetNewDevicesWasCalled();
            return cubeStateHolder.getNewDevices();
        } catch (IOException e) {
            throw new CubeCommunicationFailedException("Can not get new Devices", e);
        }
    }

    /**
     * Stop the currently active search for new devices.
     * 
     * This method is used to abort a previously started device search.
     */
    @Override
    public void cancelGetNewDevices() {
        try {
            // No connection check here, so disconnect() can call this after its own check.
            cubeGateway.cancelInclusionMode();
        } catch (IOException e) {
            throw new CubeCommunicationFailedException("Can not cancel inclusion mode", e);
        }
    }

    /**
     * Add a new room named <strong>roomName</strong>.
     * 
     * This method is used to add a new room and send the updated metadata to
     * the Cube.
     * 
     * @param roomName name of the new room
     * @return the id of the new room
     */
    @Override
    public int addRoom(String roomName) {
        checkConnection();
        // The metadata is sent after the holder resolves the name, so the Cube gets the holder's
        // current rooms.
        int roomId = cubeStateHolder.getRoomId(roomName);
        try {
            cubeGateway.sendMetaData(this.cubeStateFactory.createMetaData(this.cubeState()));

        } catch (IOException e) {
            throw new CubeCommunicationFailedException("Can not update metadata", e);
        }
        return roomId;
    }

    /*
     * (non-Javadoc)
     * @see de.eq3.max.al.local.ICommunicationService#getRoom(int)
     */
    @Override
    public IRoom getRoom(int roomId) {
        checkConnection();
        return cubeState().getRoom(roomId);
    }

    /**
     * Delete one or more devices with specific radio addresses.
     * 
     * This method is used to remove some devices from the Cube. Rooms
     * containing the devices are woken up, the devices are disassociated from
     * their rooms and either deleted from the Cube (factory reset) or put back
     * into the list of new devices.
     * 
     * @see INewDevice
     * @param radioAddresses the radio addresses of the devices to remove
     * @return true
     */
    @Override
    public synchronized boolean removeDevice(int[] radioAddresses, boolean deviceFactoryReset) {
        // A null array is rejected before the connection check. An empty array passes, changes
        // nothing, and still sends the metadata.
        if (radioAddresses == null) {
            throw new ValidationException("Array of device radio addresses is null");
        }

        checkConnection();

        try {
            removeNewDevice(radioAddresses, deviceFactoryReset);
            removeRoomDevices(radioAddresses, deviceFactoryReset);
            saveMetadata();
        } catch (IOException e) {
            throw new CubeCommunicationFailedException("Can not disassociate device", e);
        }

        return true;
    }

    /**
     * delete new devices with given radio addresses from the cube if a
     * factory reset is requested
     * 
     * @param radioAddresses
     * @throws IOException
     */
    private void removeNewDevice(int[] radioAddresses, boolean deviceFactoryReset) throws IOException {
        if (deviceFactoryReset) {
            for (INewDevice newDevice : this.cubeStateHolder
                    .getNewDevicesFilteredBy(radioAddresses)) {
                // Only devices still in the new-device list are deleted here, one address per
                // call. Without a reset, this method does nothing.
                cubeGateway.deleteDevices(new int[] { newDevice.getRadioAddress() }, true);
            }
        }
    }

    /**
     * remove room devices with given radio addresses
     * 
     * @param radioAddresses
     * @throws IOException
     */
    private void removeRoomDevices(int[] radioAddresses, boolean deviceFactoryReset) throws IOException {
        for (IRoom room : cubeState().getRoomsFilteredByDevice(radioAddresses)) {
            // The room is woken once, before any of its devices are disassociated.
            wakeUpDevicesInRoom(room.getId());

            for (IDevice device : room.getDevicesFiltered(radioAddresses)) {
                removeRoomDevice(room, device, deviceFactoryReset);
            }
        }
    }

    /**
     * disassociate given device from the room
     * 
     * @param room
     * @param device
     * @throws IOException
     */
    private void removeRoomDevice(IRoom room, IDevice device, boolean deviceFactoryReset) throws IOException {
        // The disassociation radiogram is sent before the local state changes, so a failed send
        // leaves the room unchanged locally.
        executeClientCommand(new DisassociateDeviceFromRoom(room.getId(), device.getRadioAddress(), deviceFactoryReset));
        this.cubeState().removeDeviceFromNotAssociatedList(device);
        room.removeDevice(device);
        if (deviceFactoryReset) {
            cubeGateway.deleteDevices(new int[] { device.getRadioAddress() }, true);
        } else {
            // Without a factory reset, the device returns to the new-device list with its type,
            // address and serial number, so it can be arranged again.
            INewDevice newDevice = new NewDevice();
            newDevice.setDeviceType(device.getDeviceType());
            newDevice.setRadioAddress(device.getRadioAddress());
            newDevice.setSerialNumber(device.getSerialNumber());

            cubeStateHolder.addNewDevice(newDevice);
        }
    }

    @Override
    public boolean removeHouseSpecificDevices(int[] radioAddresses) {
        checkConnection();

        try {
            for (int radioAddress : radioAddresses) {
                // Each address is looked up before the Cube is contacted. An unknown one raises
                // ValidationException before deleteDevices is sent.
                IDevice device = getHouseSpecificDevice(radioAddress);

                this.cubeState().getHouse().getDevices().remove(device);
                this.cubeState().removeDeviceFromNotAssociatedList(device);
            }
            // All given addresses are deleted in a single call.
            cubeGateway.deleteDevices(radioAddresses, true);
            saveMetadata();
            return true;
        } catch (IOException ex) {
            throw new CubeCommunicationFailedException("Can not remove house specific device", ex);
        }
    }

    private IDevice getHouseSpecificDevice(int radioAddress) {
        for (IDevice device : this.cubeState().getHouse().getDevices()) {
            if (device.getRadioAddress() == radioAddress) {
                return device;
            }
        }
        throw new ValidationException("unknown device");
    }

    /**
     * Delete the room specified by the given <strong>roomId</strong>.
     * 
     * This method is used to remove the specific room from the Cube's
     * configuration.
     * 
     * @param roomId the id of the room to remove
     */
    @Override
    public boolean removeRoom(int roomId, boolean deviceFactoryReset) {
        checkConnection();

        IRoom roomToRemove = cubeState().getRoom(roomId);
        // An unknown room id returns true without touching the Cube.
        if (roomToRemove != null) {
            int[] radioAddress = new int[roomToRemove.getDevices().size()];
            int index = 0;

            for (IDevice device : roomToRemove.getDevices()) {
                radioAddress[index++] = device.getRadioAddress();
            }

            // Remove the room's devices
            removeDevice(radioAddress, deviceFactoryReset);

            // Remove from local room list
            this.cubeState().removeRoom(roomToRemove);

            // Update Metadata
            try {
                cubeGateway.sendMetaData(this.cubeStateFactory.createMetaData(this
                        .cubeState()));
            } catch (IOException e) {
                throw new CubeCommunicationFailedException("Can not update metadata after removing a room", e);
            }
        }

        return true;
    }

    /**
     * Rename a room's <strong>roomId</strong> to <strong>roomName</strong>.
     * 
     * This method is used to update the name of a certain room. Each entry has
     * to have a unique name, otherwise this method throws an
     * {@link RoomNameAlreadyExistsException}.
     * 
     * @param roomId id of the room to alter
     * @param roomName new name of the room
     */
    @Override
    public boolean changeRoomName(int roomId, String roomName) {
        checkConnection();

        // Uniqueness is checked against the whole holder before the room is looked up.
        if (this.cubeStateHolder.isRoomNameUnique(roomName)) {
            IRoom room = cubeState().getRoom(roomId);
            room.setName(roomName);

            try {
                cubeGateway.sendMetaData(this.cubeStateFactory.createMetaData(this
                        .cubeState()));
            } catch (IOException e) {
                throw new CubeCommunicationFailedException("Can not update metadata after renaming room", e);
            }

            return true;
        } else {
            throw new RoomNameAlreadyExistsException();
        }
    }

    /**
     * Rename a device name to <strong>deviceName</strong>.
     * 
     * This method is used to update the name of a certain device.
     * 
     * @param radioAddress the radio address of the device to alter
     * @param deviceName the new device name
     * @param roomId the id of the room which the device belongs to, 0 for the house
     */
    @Override
    public boolean changeDeviceName(int radioAddress, int roomId, String deviceName) {
        try {
            checkConnection();

            IDevice device;

            // Room id 0 selects the house. The house validator does not take a radio address, and
            // the room validator gets false where arrangeNewDevice passes true.
            if (roomId == 0) { // house
                IHouse house = this.cubeState().getHouse();
                device = house.getDevice(radioAddress);
                this.configureDeviceValidator.validate(deviceName, house);
            } else { // room
                IRoom room = this.cubeState().getRoom(roomId);
                device = room.getDevice(radioAddress);
                this.configureDeviceValidator
                        .validate(radioAddress, deviceName, room.getName(), false);
            }

            // Checked only after validation, so a name error is reported before an unknown
            // address.
            if (device == null) {
                throw new InvalidDeviceRadioAddressException();
            }

            device.setName(deviceName);
            cubeGateway.sendMetaData(this.cubeStateFactory.createMetaData(this.cubeState()));
            return true;
        } catch (IOException e) {
            throw new CubeCommunicationFailedException("Can not arrange new house specific device", e);
        }
    }

    /**
     * Arrange a new house specific device.
     * 
     * This method is used to arrange a new device to the house.
     * 
     * @param radioAddress the radio address of the new device
     * @param deviceName the name of the new device
     * @return id of the house
     */
    @Override
    public synchronized int arrangeNewHouseSpecificDevice(int radioAddress, String deviceName) {
        try {
            checkConnection();

            this.configureDeviceValidator
                    .validate(radioAddress, deviceName, this.cubeState().getHouse());

            // The device must be configured in the holder first, or getHouseSpecificDevice below
            // throws ValidationException. It is also taken off the new-device list before its
            // configuration is fetched.
            this.cubeStateHolder.configureHouseSpecificDevice(radioAddress, deviceName);
            this.cubeStateHolder.removeDeviceFromNewDevicesList(radioAddress);

            updateDeviceConfiguration(getHouseSpecificDevice(radioAddress));

            cubeGateway.sendMetaData(this.cubeStateFactory.createMetaData(this.cubeState()));
            return this.cubeState().getHouse().getId();
        } catch (IOException e) {
            throw new CubeCommunicationFailedException("Can not arrange new house specific device", e);
        }
    }

    /**
     * Arrange a new device to a specific room.
     * 
     * This method is used to arrange a new device to a room.
     * 
     * @param radioAddress the radio address of the new device
     * @param deviceName the name of the new device
     * @param roomName name of the room
     * @return id of the room
     */
    @Override
    public synchronized int arrangeNewDevice(int radioAddress, String deviceName, String roomName) {
        // This initial value is returned unchanged only when CubeIsInInclusionModeException is
        // thrown before configureDevice assigns the real id. After that point the assigned id is
        // returned.
        int roomId = 99;
        try {
            checkConnection();

            this.configureDeviceValidator
                    .validate(radioAddress, deviceName, roomName, true);

            roomId = this.cubeStateHolder.configureDevice(radioAddress, deviceName, roomName);

            // The room is woken before the association radiogram is sent. The device configuration
            // is then read back from the Cube, and the room's current settings are pushed to the
            // new device before the metadata is saved.
            wakeUpDevicesInRoom(roomId);
            executeClientCommand(new AssociateNewDeviceToRoom(roomId, radioAddress));

            this.cubeStateHolder.removeDeviceFromNewDevicesList(radioAddress);

            // Looks the room up through getRoom, which requires a connection. A null room or an
            // unknown address yields null here.
            IDevice device = getDeviceByRadioAddress(getRoom(roomId), radioAddress);
            updateDeviceConfiguration(device);
            adoptRoomState(roomId, radioAddress);

            cubeGateway.sendMetaData(this.cubeStateFactory.createMetaData(this.cubeState()));
        } catch (CubeIsInInclusionModeException e) {
            // the cube is in inclusion mode; the room id is returned as is
        } catch (IOException e) {
            throw new CubeCommunicationFailedException("Can not arrange new device", e);
        }

        return roomId;
    }

    /**
     * Send a "Wake Up" Radiogram to the room's devices if the room is
     * temperature controllable.
     * 
     * 
     * @param roomId roomId of the room
     * @throws IOException
     */
    private void wakeUpDevicesInRoom(int roomId) throws IOException {
        if (cubeState().getRoom(roomId).isTemperatureControllable()) {
            cubeGateway.wakeUpRoom(roomId);
        }
    }

    /**
     * Send a "Wake Up" Radiogram to the specified thermostat.
     * 
     * 
     * @param deviceRadioAddress radio address of the thermostat
     * @throws IOException
     */
    private void wakeUpSingleDevice(int deviceRadioAddress) throws IOException {
        cubeGateway.wakeUpDevice(deviceRadioAddress);
    }

    /**
     * Transfer altered values to the Max! Cube.
     * 
     * This method executes the given client commands one after another,
     * committing their radiograms to the Cube.
     * 
     * @param commands the client commands to execute
     */
    @Override
    public void setClientCommand(List<ClientCommand> commands) {
        checkConnection();
        try {
            for (ClientCommand clientCommand : commands) {
                executeClientCommand(clientCommand);
            }
        } catch (IOException e) {
            throw new CubeCommunicationFailedException("Can not execute client commands", e);
        }
    }

    /**
     * create a radiogram for the cube state changes and commit to cube
     * 
     * @param clientCommand
     * @return radiogram acknowledge
     * @throws IOException
     */
    private MaxCubeAirtimeStatus executeClientCommand(ClientCommand clientCommand) throws IOException {
        // Any command with RoomConfiguration scope must be an AbstractRoomClientCommand, or this
        // cast throws ClassCastException. The room is woken before its radiograms are built and
        // sent.
        if (clientCommand.info() != null && ClientCommandScope.RoomConfiguration.equals(clientCommand.info().scope())) {
            wakeUpDevicesInRoom(((AbstractRoomClientCommand) clientCommand).getRoomId());
        }

        // Within DeviceConfiguration scope, only SetDeviceDisplaySetPointActual wakes its room.
        // Other device commands go out without a wake-up.
        if (clientCommand.info() != null && ClientCommandScope.DeviceConfiguration.equals(clientCommand.info().scope())
                && clientCommand instanceof SetDeviceDisplaySetPointActual) {
            wakeUpDevicesInRoom(((SetDeviceDisplaySetPointActual) clientCommand).getRoomId());
        }

        IMaxCubeState maxCubeState = cubeState();
        List<IDeviceRadiogram> deviceRadiograms = radiogramBuilder
                .createDeviceRadiograms(clientCommand, maxCubeState);

        // Only the status of the last committed radiogram is returned. If the builder yields no
        // radiograms, the result is null.
        MaxCubeAirtimeStatus result = null;
        for (IDeviceRadiogram deviceRadiogram : deviceRadiograms) {
            result = cubeGateway.commitDeviceRadiogram(deviceRadiogram);
        }

        // The command gets the state it was built against before updateState, so it updates that
        // same instance.
        clientCommand.setCubeState(maxCubeState);
        if (clientCommand instanceof IPersistentMetaDataUpdate) {
            // The flag is read before updateState runs, so it reflects the state as it was before
            // the command was applied.
            boolean metadataChange = ((IPersistentMetaDataUpdate) clientCommand)
                    .persistentMetaDataUpdateNeeded();

            clientCommand.updateState();

            if (metadataChange) {
                logger.debug("ClientCommand requested persistent meta data update: " + clientCommand);
                // Saved after updateState so the metadata sent to the Cube already contains the
                // change.
                saveMetadata();
            }
        } else {
            clientCommand.updateState();
        }

        return result;
    }

    /**
     * Stay alive
     * 
     * @return the actual airtime status
     */
    @Override
    public MaxCubeAirtimeStatus stillAlivePing() {
        // Restarts the watchdog without requiring a connection. If the gateway has no airtime
        // status yet, the one stored in the holder is returned.
        connectionWatchDog.reset();
        if (cubeGateway.getActualAirtimeStatus() == null) {
            return cubeStateHolder.getActualAirtimeStatus();
        } else {
            return cubeGateway.getActualAirtimeStatus();
        }
    }

    /**
     * Establish the connection to a Max! Cube.
     * 
     * This method is used to connect to the Max! Cube specified by the given
     * <strong>ip</strong>.
     * 
     * A {@link AlreadyConnectedToCubeException} is thrown if the method is
     * called while already connected, i.e. before invoking the
     * {@link #disconnect()} method. Use {@link #listAvailableMaxCubes()} to
     * discover available cubes.
     * 
     * @param ip the ip to connect to
     * @see #disconnect()
     * @see #listAvailableMaxCubes()
     */
    @Override
    public boolean connect(String ip) {
        try {
            if (isConnected()) {
                throw new AlreadyConnectedToCubeException();
            }

            // Before any listing this set is null, and nothing is persisted. Settings are written
            // before the gateway connects, so they are kept even if the connect below fails.
            if (availableCubes != null) {
                for (CubeInfo info : availableCubes) {
                    if (info.getIpAddress().equalsIgnoreCase(ip)) {
                        ApplicationSettings appSettings = SettingsProvider.getApplicationSettings();
                        appSettings.setCubeIpAddress(ip);
                        appSettings.setCubeFwVersion(String.valueOf(info.getFirmwareVersion()));
                        appSettings.setCubeSerialNo(info.getSerialNumber());
                        SettingsProvider.saveSettings(appSettings, "");
                    }
                }
            }

            cubeGateway.connect(ip);
            this.setConnected(true);
            // After every new connection the remote proxy is marked uninitialized.
            this.remoteProxy.setInitialized(false);
            return true;
        } catch (IOException e) {
            throw new CubeCommunicationFailedException("Can not connect", e);
        }
    }

    /**
     * Disconnect from the Max! Cube.
     * 
     * If connected to the Cube, this method is used to gracefully shut down the
     * communication. The cached cube state is cleared.
     * 
     * @see #connect(String)
     */
    @Override
    public boolean disconnect() {
        try {
            // Safe to call when already disconnected; the cached state is still cleared. Inclusion
            // mode is cancelled before the gateway closes, because cancelGetNewDevices does not
            // check the connection itself.
            if (isConnected()) {
                checkConnection();
                cancelGetNewDevices();
                cubeGateway.disconnect();
            }
            this.setConnected(false);
            // Clearing the cache forces cubeState() to fetch fresh state on the next connection.
            cubeStateHolder.setMaxCubeState(null);
            return true;
        } catch (IOException e) {
            throw new CubeCommunicationFailedException("Can not disconnect", e);
        }
    }

    @Override
    public void onConnectionTimeout() {
        disconnect();
    }

    private boolean isConnected() {
        return cubeGateway.isConnected();
    }

    /**
     * "Connected" here only switches the watchdog on or off. The real link status always comes
     * from the gateway.
     */
    private void setConnected(boolean isConnected) {
        connectionWatchDog.setActive(isConnected);
    }

    /**
     * Every guarded call also restarts the watchdog timer, so regular use keeps the connection
     * from timing out.
     */
    private void checkConnection() {
        if (isConnected()) {
            connectionWatchDog.reset();
        } else {
            throw new NotConnectedToCubeException();
        }
    }

    /**
     * Set remote access credentials.
     * 
     * This methods validates the given credentials and enables/disables the
     * <em>remote access</em> feature of the Max! Cube.
     * 
     * @param userName the remote access user name
     * @param password the remote access password
     * @param isRemoteAccessEnabled whether remote access should be enabled
     * @return the result reported by the remote proxy
     */
    @Override
    public boolean setRemoteCredentials(String userName, String password, boolean isRemoteAccessEnabled) {
        try {
            checkConnection();
            this.remoteCredentialsValidator.validate(userName, password, isRemoteAccessEnabled);

            return this.remoteProxy.setRemoteCredentials(userName, password, isRemoteAccessEnabled);
        } catch (IOException e) {
            throw new RemoteServiceUnavailableException("Can not set remote credentials", e);
        }
    }

    /**
     * Rearrange the room order.
     * 
     * This methods organizes the order of the rooms
     * 
     * @param roomIds array of room ids in the correct order
     * @return true
     */
    @Override
    public boolean rearrangeRoomOrder(int[] roomIds) {
        checkConnection();

        List<IRoom> rooms = cubeState().getRooms();

        // Equal length plus every existing room appearing in roomIds means roomIds is a
        // permutation of the room ids, as long as room ids are distinct. For rooms {1,2,3},
        // [3,1,2] passes, while [3,1,1] fails on missing room 2.
        if (rooms.size() != roomIds.length) {
            throw new ValidationException("invalid length");
        }
        for (IRoom room : rooms) {
            boolean isPresent = false;
            for (int id : roomIds) {
                if (room.getId() == id) {
                    isPresent = true;
                }
            }
            if (!isPresent) {
                throw new ValidationException(String.format("missing room %d", room.getId()));
            }
        }

        cubeState().rearrangeRoomOrder(roomIds);
        saveMetadata();
        return true;
    }

    /**
     * Get remote access credentials.
     * 
     * This method is used to retrieve the access credentials to connect to the
     * Max! Cube remotely.
     * 
     * @return {@link IRemoteCredentials}
     */
    @Override
    public IRemoteCredentials getRemoteCredentials() {
        try {
            checkConnection();
            return this.remoteProxy.getRemoteCredentials();
        } catch (IOException ex) {
            throw new RemoteServiceUnavailableException("Can not get remote credentials", ex);
        }
    }

    /**
     * Reset Max! Cube
     * 
     * This method is used to send the Reset Cube command to the Max! Cube.
     */
    @Override
    public void resetMaxCube() {
        try {
            checkConnection();
            cubeGateway.resetMaxCube();
        } catch (IOException e) {
            throw new CubeCommunicationFailedException("Can not disconnect", e);
        }
    }

    /**
     * Discover all Cube devices in the local network.
     * 
     * This method is used to broadcast a find Cube request in the local network
     * and record the Max! Cube that responds within the
     * {@link ILocalConfiguration#getCubeScanTime() cube scan time}.
     * 
     * On the first call, if the local ip address matches the stored one and a
     * Cube ip address is known, the stored Cube values are returned and no
     * packets are sent to the network.
     * 
     * @return list of found Cubes
     */
    @Override
    public List<CubeInfo> listAvailableMaxCubes() {
        try {
            // Replaced on every call. connect() matches its ip against this set to decide which
            // Cube details to persist.
            availableCubes = new HashSet<CubeInfo>();
            ApplicationSettings appSettings = SettingsProvider.getApplicationSettings();
            String knownIpAddress = appSettings.getLocalIpAddress();
            // If the local host name cannot be resolved, the UnknownHostException ends up as a
            // CubeCommunicationFailedException.
            String currentIpAddress = Inet4Address.getLocalHost().getHostAddress();
            if (knownIpAddress != null) {
                // Stored values are reused only on the first call of this instance, only when the
                // local address is unchanged, and only when a Cube address was saved. In every
                // other case the network is scanned.
                if (!knownIpAddress.equalsIgnoreCase(currentIpAddress) || !firstConnect || appSettings.getCubeIpAddress() == null) {
                    // stored values can not be reused ->
                    // do real listing
                } else {
                    // current local ip same as known local ip -> reuse known
                    // values
                    availableCubes.add(new CubeInfo(appSettings.getCubeSerialNo(),
                            appSettings.getCubeFwVersion(),
                            appSettings.getCubeIpAddress(),
                            false));
                    firstConnect = false;
                    return new ArrayList<CubeInfo>(availableCubes);
                }
            } else {
                // no known local ip so far -> do real listing
                if (currentIpAddress != null) {
                    // The first run only records the local address and then scans. A later start
                    // on the same address can reuse the saved Cube.
                    appSettings.setLocalIpAddress(currentIpAddress);
                    SettingsProvider.saveSettings(appSettings, "");
                }
            }

            // Cleared on every path, so every later call within this instance performs a real
            // scan.
            firstConnect = false;
            Set<CubeConnectionInfo> cubes = CubeFinder.listCubes(
                    localConfiguration.getCubeScanTime());

            for (CubeConnectionInfo info : cubes) {
                availableCubes.add(new CubeInfo(info.getSerialNumber(), info.getFirmwareVersion(),
                        info.getAddress().getHostAddress(), info.isInBootLoader()));
            }

            return new ArrayList<CubeInfo>(availableCubes);
        } catch (IOException e) {
            throw new CubeCommunicationFailedException("Can not disconnect", e);
        }
    }

    /*
     * (non-Javadoc)
     * @see de.eq3.max.al.local.ICommunicationService#performFirmwareUpdate()
     */
    @Override
    public IUpdateStatus performFirmwareUpdate(String serialNumber) {
        // Firmware updates and status queries are only allowed while no Cube is connected.
        assertNotConnected();
        return cubeUpdateService.performUpdate(serialNumber);
    }

    /*
     * (non-Javadoc)
     * @see de.eq3.max.al.local.ICommunicationService#checkFirmwareUpdateStatus
     * ()
     */
    @Override
    public IUpdateStatus checkFirmwareUpdateStatus() {
        assertNotConnected();
        IUpdateStatus status = cubeUpdateService.getStatus();
        if (!status.hasError()) {
            return status;
        } else {
            // An error status is thrown instead of returned, so callers only ever receive
            // successful statuses.
            throw status.getError();
        }
    }

    /**
     * Get latest firmware version
     * 
     * This method returns the latest and the least compatible firmware version
     * from the local configuration
     */
    @Override
    public FirmwareInfo getLatestFirmwareVersion() {
        FirmwareInfo firmwareInfo = new FirmwareInfo();
        // Both versions are formatted as plain decimal strings.
        firmwareInfo
                .setLatestFirmwareVersion(String.format("%d", localConfiguration.getLatestCubeFirmwareVersion()));
        firmwareInfo
                .setLeastCompatibleVersion(String.format("%d",
                        localConfiguration.getLeastCompatibleFirmwareVersion()));
        return firmwareInfo;
    }

    /**
     * Checks the current software version of the remote server and returns
     * relevant informations about the current software
     */
    @Override
    public ISoftwareInformation isNewSoftwareAvailable() {
        try {
            List<String> softwareInformationValues = remoteProxy.getCurrentSoftwareVersion();
            softwareInformationValidator.validate(softwareInformationValues);
            return softwareInformationParser.parseSoftwareInformationList(softwareInformationValues);

        } catch (IOException e) {
            throw new RemoteServiceUnavailableException("Can not get Current Software Version", e);
        }
    }

    @Override
    public boolean setRemoteUserData(String key, String value) {
        checkConnection();
        try {
            return this.remoteProxy.setRemoteUserData(key, value);
        } catch (IOException ex) {
            throw new RemoteServiceUnavailableException("Can not get remote credentials", ex);
        }
    }

    @Override
    public String getRemoteUserData(String key) {
        checkConnection();
        this.cubeState(); // ensure that the cube state is loaded
        try {
            return this.remoteProxy.getRemoteUserData(key);
        } catch (IOException ex) {
            throw new RemoteServiceUnavailableException("Can not get remote credentials", ex);
        }
    }

    @Override
    public NetworkConfiguration getNetworkConfiguration(String ip) {
        // UDP network configuration works only while not connected. An unresolvable ip becomes a
        // ValidationException rather than a communication failure.
        assertNotConnected();
        CubeUdpProxy proxy = null;
        NetworkConfiguration result;
        try {
            proxy = new CubeUdpProxy(InetAddress.getByName(ip));
            result = proxy.getNetworkConfiguration();
            proxy.dispose();
        } catch (UnknownHostException ex) {
            throw new ValidationException("invalid ip", ex);
        } catch (IOException ex) {
            throw new CubeCommunicationFailedException("udp communication failed", ex);
        } finally {
            if (proxy != null) {
                proxy.dispose();
            }
        }
        return result;
    }

    @Override
    public boolean setNetworkConfiguration(String ip, NetworkConfiguration networkConfiguration) {
        assertNotConnected();
        try {
            CubeUdpProxy proxy = new CubeUdpProxy(InetAddress.getByName(ip));
            NetworkConfiguration configuration = proxy.getNetworkConfiguration();
            // The encryption flag is always taken from the Cube's current configuration,
            // overriding the caller's value. The reboot applies the new settings.
            networkConfiguration.setEncryptionEnabled(configuration.isEncryptionEnabled());
            proxy.setNetworkConfiguration(networkConfiguration);
            proxy.reboot();
        } catch (UnknownHostException ex) {
            throw new ValidationException("invalid ip", ex);
        } catch (IOException ex) {
            throw new CubeCommunicationFailedException("udp communication failed", ex);
        }
        return true;
    }

    @Override
    public boolean setPushButtonConfiguration(PushButtonConfiguration configuration) {
        checkConnection();
        try {
            cubeGateway.setPushButtonConfiguration(configuration);
        } catch (IOException ex) {
            throw new CubeCommunicationFailedException("setPushButtonConfiguration failed");
        }
        // The local state is updated only after the Cube accepted the configuration.
        cubeState().setPushButtonConfiguration(configuration);

        return true;
    }

    private void adoptRoomState(int roomId, int radioAddress) {
        IRoom room = cubeState().getRoom(roomId);
        IDevice device = getDeviceByRadioAddress(room, radioAddress);

        if (device != null) {
            // The commands derived from the room and the new device go through setClientCommand,
            // which checks the connection again.
            RoomStateAdopter roomStateAdopter = new RoomStateAdopter();

            List<ClientCommand> commands = roomStateAdopter
                    .createClientCommands(room, device);
            setClientCommand(commands);
        }
    }

    private IDevice getDeviceByRadioAddress(IRoom room, int radioAddress) {
        if (room != null) {
            for (IDevice device : room.getDevices()) {
                if (device.getRadioAddress() == radioAddress) {
                    return device;
                }
            }
        }

        return null;
    }

    /**
     * Sends the complete metadata built from the current cube state. IOException is wrapped as
     * CubeCommunicationFailedException.
     */
    private void saveMetadata() {
        try {
            cubeGateway.sendMetaData(this.cubeStateFactory.createMetaData(this.cubeState()));
        } catch (IOException e) {
            throw new CubeCommunicationFailedException("Can not update metadata", e);
        }
    }

    private void assertNotConnected() {
        if (isConnected()) {
            throw new AlreadyConnectedToCubeException();
        }
    }

    /**
     * Lazily loads and caches the cube state. The holder is emptied on disconnect, so the first
     * call after a new connect fetches and parses the full state again. Callers that use the
     * holder directly need this to have run at least once.
     */
    public IMaxCubeState cubeState() {
        IMaxCubeState cubeState = cubeStateHolder.getMaxCubeState();
        if (cubeState == null) {
            cubeState = fetchMaxCubeState();
            cubeStateHolder.setMaxCubeState(cubeState);
        }
        return cubeState;
    }

    /**
     * Re-reads the holder under the lock, so concurrent callers that all saw an empty cache fetch
     * the state from the Cube only once. The first caller stores it, and the others return that
     * stored instance.
     */
    private synchronized IMaxCubeState fetchMaxCubeState() {
        IMaxCubeState cubeState = cubeStateHolder.getMaxCubeState();
        if (cubeState == null) {
            try {
                cubeState = cubeStateFactory.processCubeState(cubeGateway.fetchMaxCubeState()
                        .getRawState());
                cubeStateHolder.setMaxCubeState(cubeState);
            } catch (IOException e) {
                throw new CubeCommunicationFailedException("Can not get MaxCubeState", e);
            }
        }

        return cubeState;
    }

    /**
     * cubeState() loads the full state first if needed. Only the device list is then refreshed and
     * the device state re-derived from it.
     */
    private void cubeStateUpdateDeviceState() {
        try {
            String deviceList = cubeGateway.getDeviceList();
            this.cubeState().getRawState().setDeviceList(deviceList);
            cubeStateFactory.updateDeviceState(cubeState());
        } catch (IOException e) {
            throw new CubeCommunicationFailedException("Can not update device state", e);
        }
    }

    private void updateDeviceConfiguration(IDevice device) throws IOException {
        // Reads the holder directly instead of cubeState(), so the state must already be loaded,
        // as it is after validation in the arrange methods. The device's raw configuration is
        // stored first, then the factory re-derives the device from it.
        IMaxCubeState cubeState = cubeStateHolder.getMaxCubeState();
        String configData = cubeGateway.getConfiguration(device.getRadioAddress());
        cubeState.getRawState().setDeviceConfiguration(device.getRadioAddress(), configData);
        cubeStateFactory.updateDeviceConfiguration(cubeState, device);
    }

    @Override
    public boolean setRemoteAccess(boolean isRemoteAccessEnabled) {

        try {
            checkConnection();

            // Unlike the other remote calls, an IOException is reported as false instead of an
            // exception.
            return this.remoteProxy.setRemoteAccess(isRemoteAccessEnabled);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public AdditionalInformation getAdditionalInformation() {
        AdditionalInformation additionalInformation = new AdditionalInformation();
        additionalInformation.setCubeIPAddress(cubeGateway.getCubeIPAddress());
        additionalInformation.setLocalIPAddress(cubeGateway.getLocalIPAddress());
        // Reads the holder directly, so the cube state must have been loaded beforehand.
        additionalInformation.setFirmware(this.cubeStateHolder.getMaxCubeState().getFirmwareVersion());
        additionalInformation.setSerialNumber(this.cubeStateHolder.getMaxCubeState().getSerialNumber());
        additionalInformation.setSoftwareVersion(this.localConfiguration.getMaxSoftwareVersion());
        additionalInformation.setCubeDate(this.cubeStateHolder.getMaxCubeState().getCubeDate());

        return additionalInformation;
    }

    @Override
    public void setLocale(String locale) {
        ApplicationSettings appSettings = SettingsProvider.getApplicationSettings();
        appSettings.setLocale(locale);
        SettingsProvider.saveSettings(appSettings, "");

    }

    @Override
    public String getLocale() {
        ApplicationSettings appSettings = SettingsProvider.getApplicationSettings();

        return appSettings.getLocale();
    }
}
//-----------------------------------------------------------------------------
