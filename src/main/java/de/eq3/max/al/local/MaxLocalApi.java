/*
 * Implements the IMaxLocal client API by handing each call to an injected ICommunicationService
 * and converting between the cl.dto transfer types and the al.core types. DTO arguments such as
 * client commands, network, push-button and daylight-saving configurations are turned into core
 * types with the Dozer Mapper before the call. Core results are mapped back, or wrapped through
 * the UpdateStatus and SoftwareInformation constructors. Both collaborators come from Spring
 * injection, so they must be in place before any method runs. Most methods only forward;
 * getMaxCubeState, stillAlivePing and reArrangeDevice add steps of their own.
 */
package de.eq3.max.al.local;

import de.eq3.max.al.core.admin.software.ISoftwareInformation;
import de.eq3.max.al.core.cubestate.IMaxCubeState;
import de.eq3.max.al.core.cubestate.INewDevice;
import de.eq3.max.al.core.cubestate.IRoom;
import de.eq3.max.al.core.security.IRemoteCredentials;
import de.eq3.max.al.core.util.IgnoreLogging;
import de.eq3.max.cl.IMaxLocal;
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

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.dozer.Mapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

public class MaxLocalApi implements IMaxLocal {

    /**
     * Picked among candidate beans by the "localController" qualifier; it starts as null, so a
     * call made before injection or before setCommunicationService fails at the first dereference.
     */
    @Autowired
    @Qualifier("localController")
    private ICommunicationService communicationService = null;

    /**
     * Does every DTO/core conversion in this class; it has no setter, so it must be supplied by
     * injection.
     */
    @Autowired
    private Mapper mapper;

    /**
     * Lets a caller replace the injected service directly, outside the container's injection.
     */
    public void setCommunicationService(final ICommunicationService communicationService) {
        this.communicationService = communicationService;
    }

    @Override
    public MaxCubeState getMaxCubeState() throws ClientException {
        IMaxCubeState maxState = communicationService.getMaxCubeState();
        // The mapping runs before resetChangedState, so the returned copy reflects the state
        // object as it was before the reset; swapping these two steps would hand the caller the
        // post-reset state.
        MaxCubeState cubeState = mapper.map(maxState, MaxCubeState.class);
    	maxState.resetChangedState();
        return cubeState;
    }

    @Override
    public List<NewDevice> getNewDevices() throws ClientException {
        // Each core device is mapped one by one into a new list in the service's order; an empty
        // service list yields an empty result, while a null list would throw in the loop.
        List<NewDevice> result = new LinkedList<>();
        for (INewDevice dto : communicationService.getNewDevices()) {
            result.add(mapper.map(dto, NewDevice.class));
        }
        return result;
    }

    @Override
    public void cancelGetNewDevices() throws ClientException {
        communicationService.cancelGetNewDevices();
    }

    @Override
    public int addRoom(String roomName) {
        return communicationService.addRoom(roomName);
    }

    @Override
    public Room getRoom(int roomId) throws ClientException {
        IRoom room = communicationService.getRoom(roomId);
        // The room is mapped without a null check, unlike the airtime status in stillAlivePing.
        return mapper.map(room, Room.class);
    }

    @Override
    public int arrangeNewHouseSpecificDevice(int rfAddress, String deviceName) throws ClientException {
        return communicationService.arrangeNewHouseSpecificDevice(rfAddress, deviceName);
    }

    @Override
    public int arrangeNewDevice(int rfAddress, String deviceName, String roomName) throws ClientException {
        return communicationService.arrangeNewDevice(rfAddress, deviceName, roomName);
    }

    @Override
    public boolean changeRoomName(int roomId, String newName) throws ClientException {
        return communicationService.changeRoomName(roomId, newName);
    }

    @Override
    public boolean changeDeviceName(int rfAddress, int roomId, String newName) throws ClientException {
        return communicationService.changeDeviceName(rfAddress, roomId, newName);
    }

    @Override
    public boolean removeDevices(int[] rfAddresses, boolean performFactoryReset) throws ClientException {
        // The plural client method is backed by the service's removeDevice, which takes the whole
        // address array in one call.
        return communicationService.removeDevice(rfAddresses, performFactoryReset);

    }

    @Override
    public boolean removeRoom(int roomId, boolean performFactoryReset) throws ClientException {
        return communicationService.removeRoom(roomId, performFactoryReset);
    }

    @Override
    public void setClientCommands(List<ClientCommand> clientCommands) throws ClientException {
        // Commands are converted element by element through mapCommands before the service sees
        // them.
        communicationService.setClientCommand(mapCommands(clientCommands));
    }

    @Override
    @IgnoreLogging
    public MaxCubeAirtimeStatus stillAlivePing() throws ClientException {
        de.eq3.max.al.core.cubestate.MaxCubeAirtimeStatus airtimeStatus = communicationService.stillAlivePing();
        // A null airtime status is returned as null rather than being passed to the mapper.
        return airtimeStatus == null ? null : mapper
            .map(airtimeStatus, MaxCubeAirtimeStatus.class);
    }

    @Override
    public boolean connect(String ip) throws ClientException {
        return communicationService.connect(ip);
    }

    @Override
    public boolean disconnect() throws ClientException {
        return communicationService.disconnect();
    }

    @Override
    public boolean setRemoteCredentials(String newUserName, String newPassword, boolean isRemoteAccessEnabled) throws ClientException {
        return communicationService.setRemoteCredentials(newUserName, newPassword, isRemoteAccessEnabled);
    }

    @Override
    public RemoteCredentials getRemoteCredentials() throws ClientException {
        IRemoteCredentials remoteCredentials = communicationService.getRemoteCredentials();
        return mapper.map(remoteCredentials, RemoteCredentials.class);
    }

    @Override
    public void resetMaxCube() throws ClientException {
        communicationService.resetMaxCube();
    }

    @Override
    public List<CubeInfo> listAvailableMaxCubes() throws ClientException {
        // No mapping is needed here because the service already returns the cl.dto CubeInfo type.
        return communicationService.listAvailableMaxCubes();
    }

	@Override
    public UpdateStatus performFirmwareUpdate(String serialNumber) throws ClientException {
		// Built through the UpdateStatus constructor from the core status instead of through the
		// mapper; checkFirmwareUpdateStatus below does the same.
		return new UpdateStatus(communicationService.performFirmwareUpdate(serialNumber));
	}

	@Override
    public UpdateStatus checkFirmwareUpdateStatus() throws ClientException {
		return new UpdateStatus(communicationService.checkFirmwareUpdateStatus());
	}

	@Override
    public FirmwareInfo getLatestFirmwareVersion() throws ClientException {
		return mapper.map(communicationService.getLatestFirmwareVersion(), FirmwareInfo.class);
	}

	@Override
	public SoftwareInformation getCurrentAvailableSoftware() throws ClientException {
		// The client's getCurrentAvailableSoftware is backed by the service's
		// isNewSoftwareAvailable, and the result is wrapped by the SoftwareInformation
		// constructor.
		ISoftwareInformation softwareInfo = communicationService.isNewSoftwareAvailable();
		return new SoftwareInformation(softwareInfo);
	}

    /**
     * Converts each client command into its core counterpart, keeping input order; an empty list
     * gives an empty list, and a null list throws in the loop.
     */
    private List<de.eq3.max.al.core.command.ClientCommand> mapCommands(List<ClientCommand> clientCommands) {
        List<de.eq3.max.al.core.command.ClientCommand> result = new ArrayList<>();
        for (ClientCommand command : clientCommands) {
            result.add(mapper.map(command, de.eq3.max.al.core.command.ClientCommand.class));
        }
        return result;
    }

	@Override
	public boolean removeHouseSpecificDevices(int[] radioAddresses) throws ClientException {
		return communicationService.removeHouseSpecificDevices(radioAddresses);
	}

	@Override
	public boolean rearrangeRoomOrder(int[] roomIds) {
		return communicationService.rearrangeRoomOrder(roomIds);
	}

	@Override
	public boolean setRemoteUserData(String field, String data) {
		return communicationService.setRemoteUserData(field, data);
	}

	@Override
	public String getRemoteUserData(String field) {
		return communicationService.getRemoteUserData(field);
	}

	@Override
	public int reArrangeDevice(String newName, int rfAddress, String roomName) throws ClientException {
		// Re-arranging is done as remove then add: the device is removed without factory reset,
		// then arranged again under the new name and room. For address 5 this sends the array {5}
		// to removeDevices, then arrangeNewDevice(5, newName, roomName), whose id is returned. The
		// boolean from removal is ignored; an exception there stops the method before re-adding.
		// Note the argument order here puts newName first, unlike arrangeNewDevice.
		int [] rfArray = new int [1];
		rfArray[0] = rfAddress;
		removeDevices(rfArray, false);
		return arrangeNewDevice(rfAddress, newName, roomName); 
	}

	@Override
	public NetworkConfiguration getNetworkConfiguration(String ip) throws ClientException {
		// The core configuration for the given IP is mapped into the client NetworkConfiguration.
		return mapper.map(communicationService.getNetworkConfiguration(ip), NetworkConfiguration.class);
	}

	@Override
	public boolean setNetworkConfiguration(String ip, NetworkConfiguration networkConfiguration) throws ClientException {
		// The client configuration is mapped into the core type before the service writes it.
		return communicationService.setNetworkConfiguration(ip, mapper.map(networkConfiguration, de.eq3.max.al.core.cubestate.NetworkConfiguration.class));
	}

	@Override
	public boolean setPushButtonConfiguration(PushButtonConfiguration newConfiguration) throws ClientException {
		// The push-button DTO is mapped to its core type first; the service's boolean is returned
		// unchanged.
		return communicationService.setPushButtonConfiguration(mapper.map(newConfiguration, de.eq3.max.al.core.cubestate.PushButtonConfiguration.class));
	}

	@Override
	public void adjustTimeZoneConfiguration(DaylightSavingConfiguration summerTimeDST, DaylightSavingConfiguration winterTimeDST) throws ClientException {
		// Both DST objects are mapped to core types and the two-argument overload is used, so no
		// UTC seconds are passed.
		communicationService.adjustTimeZoneConfiguration(mapper.map(summerTimeDST,  de.eq3.max.al.core.cubestate.DaylightSavingConfiguration.class), 
				mapper.map(winterTimeDST,  de.eq3.max.al.core.cubestate.DaylightSavingConfiguration.class));		
	}

	@Override
	public String autoSetupTimeZoneConfiguration() throws ClientException {
		return communicationService.autoSetupTimeZoneConfiguration();
	}

	/**
	 * The parameter named summerTimeDST is a flag and is passed as the service's summerTimeEnabled
	 * argument.
	 */
	@Override
	public boolean setTimeZoneConfiguration(String ID, boolean summerTimeDST) throws ClientException {
		return communicationService.setTimeZoneConfiguration(ID, summerTimeDST);
	}

	@Override
	public void setCubeTime(DaylightSavingConfiguration summerTimeDST, DaylightSavingConfiguration winterTimeDST, int secondsUTC)
			throws ClientException {
		// Unlike adjustTimeZoneConfiguration, this uses the three-argument service overload and
		// forwards secondsUTC along with the two mapped DST objects.
		communicationService.adjustTimeZoneConfiguration(mapper.map(summerTimeDST,  de.eq3.max.al.core.cubestate.DaylightSavingConfiguration.class), 
				mapper.map(winterTimeDST,  de.eq3.max.al.core.cubestate.DaylightSavingConfiguration.class), secondsUTC);
	}

	@Override
	public void setNTPServer(String url1, String url2) throws ClientException {
		communicationService.setNTPServer(url1, url2);
	}

	@Override
	public String queryNTPServer() throws ClientException {
		// The singular client method is backed by the service's queryNTPServers.
		return communicationService.queryNTPServers();
	}

	@Override
	public ProductInformation checkProductActivation() throws ClientException {
		// The core activation status is mapped into the client ProductInformation type.
		return mapper.map(communicationService.checkProductActivation(), ProductInformation.class);
	}

	@Override
	public ProductActivation activateProduct(String key) throws ClientException {
		// The key is passed through unchanged; only the returned activation state is mapped.
		return mapper.map(communicationService.activateProduct(key), ProductActivation.class);
	}

	@Override
	public boolean setRemoteAccess(boolean enableRemoteAccess) {
		return communicationService.setRemoteAccess(enableRemoteAccess);
	}

	@Override
	public AdditionalInformation getAdditionalInformation() throws ClientException {
		// The core AdditionalInformation is mapped into the client DTO of the same name.
		return mapper.map(communicationService.getAdditionalInformation(), AdditionalInformation.class);
	}

	@Override
	public void setLocale(String languageTag) {
		communicationService.setLocale(languageTag);
	}

	/* (non-Javadoc)
	 * @see de.eq3.max.cl.IMaxLocal#getLocale()
	 */
	@Override
	public String getLocale() {
		// The language tag is returned as the service provides it, with no mapping.
		return communicationService.getLocale();
	}

}
