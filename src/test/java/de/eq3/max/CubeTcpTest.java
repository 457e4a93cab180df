package de.eq3.max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

import javax.validation.ValidationException;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import de.eq3.max.al.local.validators.exceptions.InvalidDeviceRadioAddressException;
import de.eq3.max.al.local.validators.exceptions.RoomNameAlreadyExistsException;
import de.eq3.max.cl.dto.AdditionalInformation;
import de.eq3.max.cl.dto.DaylightSavingConfiguration;
import de.eq3.max.cl.dto.Device;
import de.eq3.max.cl.dto.MaxCubeState;
import de.eq3.max.cl.dto.PushButtonConfiguration;
import de.eq3.max.cl.dto.Room;
import de.eq3.max.cl.dto.command.ClientCommand;
import de.eq3.max.cl.dto.command.SetDeviceDisplaySetPointActual;
import de.eq3.max.il.local.AlreadyConnectedToCubeException;
import de.eq3.max.il.local.CubeCommunicationFailedException;
import de.eq3.max.il.local.NotConnectedToCubeException;
import stubs.MaxCube;

public class CubeTcpTest extends MaxTestSupport {

    /**
     * Radio addresses of the four devices the MaxCube offers, matching the address part of the
     * device specs given in connect.
     */
    private static final int WALL_1 = 0x0A0001, WALL_2 = 0x0A0002, HEATING = 0x0A0003, ECO = 0x0A0004;

    private MaxCube cube;

    @BeforeClass
    public static void start() throws IOException {
        startContext();
    }

    @Before
    public void connect() throws Exception {
        // After the Cube serial, each spec reads type:address:serial; the type numbers follow the
        // DeviceType ordinals, so 3 is WallThermostat, 1 is HeatingThermostat and 5 is EcoSwitch.
        cube = MaxCube.start("127.0.0.1", "KEQ0000001", "3:0A0001:KEQ1000001", "3:0A0002:KEQ1000002",
                "1:0A0003:KEQ1000003", "5:0A0004:KEQ1000004");
        assertTrue(max.connect("127.0.0.1"));
        // The first state read after connecting reports a change, as
        // stateShowsRoomsDevicesAndChanges shows; reading it here lets each test start from a
        // state already read.
        max.getMaxCubeState();
    }

    @After
    public void disconnect() throws Exception {
        try {
            max.disconnect();
        } finally {
            cube.close();
        }
    }

    /**
     * Reads the state over a new connection, so it shows only what the Cube sent back on
     * connecting.
     */
    private MaxCubeState reconnect() throws Exception {
        max.disconnect();
        max.connect("127.0.0.1");
        return max.getMaxCubeState();
    }

    /** Pairs the waiting devices: both wall thermostats in Living, the heating thermostat in Bath, the eco switch in the house. */
    private int pairAll() throws Exception {
        assertEquals(4, max.getNewDevices().size());
        max.cancelGetNewDevices();
        int living = max.arrangeNewDevice(WALL_1, "Wall 1", "Living");
        max.arrangeNewDevice(WALL_2, "Wall 2", "Living");
        max.arrangeNewDevice(HEATING, "Radiator", "Bath");
        // The eco switch lands in the house, whose id is 0.
        assertEquals(0, max.arrangeNewHouseSpecificDevice(ECO, "Eco"));
        return living;
    }

    @Test
    public void connectionAndWatchdog() throws Exception {
        // A second connect while connected must fail instead of replacing the session.
        assertThrows(AlreadyConnectedToCubeException.class, () -> max.connect("127.0.0.1"));
        // 50 is the free-slot count the MaxCube reports.
        assertEquals(50, max.stillAlivePing().getFreeMemorySlots());
        assertTrue(max.disconnect());
        assertThrows(NotConnectedToCubeException.class, () -> max.getRoom(1));
        try (ServerSocket silent = new ServerSocket(62910, 1, InetAddress.getByName("127.0.0.2"))) {
            new Thread(() -> {
                try {
                    silent.accept().close();
                } catch (IOException e) {
                }
            }).start();
            // The early close is expected to surface as CubeCommunicationFailedException.
            assertThrows(CubeCommunicationFailedException.class, () -> max.connect("127.0.0.2"));
        }
        max.connect("127.0.0.1");
        // Five idle seconds are expected to exceed the connection timeout, after which the
        // controller has dropped the Cube.
        Thread.sleep(5000);
        assertThrows(NotConnectedToCubeException.class, () -> max.getMaxCubeState());
    }

    @Test
    public void stateShowsRoomsDevicesAndChanges() throws Exception {
        int living = pairAll();
        MaxCubeState state = reconnect();
        assertEquals("KEQ0000001", state.getSerialNumber());
        assertEquals("112", state.getFirmwareVersion());
        // Changed is reported once per new state: true on the first read after reconnecting and
        // false on the next.
        assertTrue(state.isChanged());
        assertFalse(max.getMaxCubeState().isChanged());
        // Living was created first, so it is room 0 in the list and Wall 1 is its first device.
        Device wall = state.getRooms().get(0).getDevices().get(0);
        assertEquals("WallThermostat", wall.getDeviceType());
        assertEquals("KEQ1000001", wall.getSerialNumber());
        assertEquals(21.0, wall.getSetPointTemperature(), 0);
        assertEquals(20.5, wall.getActualTemperature(), 0);
        assertEquals("Eco", state.getHouse().getDevices().get(0).getName());
        assertEquals("Living", max.getRoom(living).getName());
        AdditionalInformation information = max.getAdditionalInformation();
        assertEquals("127.0.0.1", information.getCubeIPAddress());
        assertEquals("1.0.0", information.getSoftwareVersion());
        assertEquals(state.getCubeDate(), information.getCubeDate());
    }

    @Test
    public void roomsAreKeptInTheMetadata() throws Exception {
        int living = max.addRoom("Living");
        int bath = max.addRoom("Bath");
        int kitchen = max.addRoom("Kitchen");
        // Room names must stay unique, so renaming Bath to Living fails.
        assertThrows(RoomNameAlreadyExistsException.class, () -> max.changeRoomName(bath, "Living"));
        assertTrue(max.changeRoomName(bath, "Bathroom"));
        // Leaving out Kitchen, or adding the unknown id 9, makes the new order invalid.
        assertThrows(ValidationException.class, () -> max.rearrangeRoomOrder(new int[] { living, bath }));
        assertThrows(ValidationException.class, () -> max.rearrangeRoomOrder(new int[] { living, bath, 9 }));
        assertTrue(max.rearrangeRoomOrder(new int[] { kitchen, bath, living }));
        assertTrue(max.removeRoom(kitchen, false));
        // Order [kitchen, bath, living] minus the removed kitchen gives Bathroom first and Living
        // second after reconnecting.
        MaxCubeState state = reconnect();
        assertEquals(2, state.getRooms().size());
        assertEquals("Bathroom", state.getRooms().get(0).getName());
        assertEquals(living, state.getRooms().get(1).getId());
    }

    @Test
    public void pairingPutsDevicesIntoRoomsAndTheHouse() throws Exception {
        assertEquals(4, max.getNewDevices().size());
        int living = max.arrangeNewDevice(WALL_1, "Wall 1", "Living");
        assertEquals(1, max.getMaxCubeState().getNotAssociatedDevices().size());
        max.cancelGetNewDevices();
        // A blank name is rejected.
        assertThrows(ValidationException.class, () -> max.arrangeNewDevice(WALL_2, " ", "Living"));
        // 0x0B0000 is none of the waiting devices, so both pairing paths reject it.
        assertThrows(InvalidDeviceRadioAddressException.class, () -> max.arrangeNewDevice(0x0B0000, "X", "Living"));
        assertThrows(InvalidDeviceRadioAddressException.class, () -> max.arrangeNewHouseSpecificDevice(0x0B0000, "X"));
        int bath = max.arrangeNewDevice(HEATING, "Radiator", "Bath");
        assertEquals(0, max.arrangeNewHouseSpecificDevice(ECO, "Eco"));
        Room room = max.getRoom(bath);
        assertEquals("HeatingThermostat", room.getDevices().get(0).getDeviceType());
        assertEquals("KEQ1000003", room.getDevices().get(0).getSerialNumber());
        // Moving Wall 1 returns the id of its new room and leaves Living empty.
        assertEquals(bath, max.reArrangeDevice("Wall", WALL_1, "Bath"));
        assertTrue(max.getRoom(living).getDevices().isEmpty());
        // Bath is the second room, so after reconnecting it holds the radiator and Wall 1.
        assertEquals(2, reconnect().getRooms().get(1).getDevices().size());
    }

    @Test
    public void devicesAreRenamedAndRemoved() throws Exception {
        int living = pairAll();
        // Devices are renamed by address and room id; the house device uses room id 0.
        assertTrue(max.changeDeviceName(WALL_1, living, "Hall"));
        assertTrue(max.changeDeviceName(ECO, 0, "Switch"));
        // Removing without factory reset leaves the device pairable, so it goes back into Living.
        assertTrue(max.removeDevices(new int[] { WALL_2 }, false));
        assertEquals(living, max.arrangeNewDevice(WALL_2, "Again", "Living"));
        // After removal with factory reset the address is no longer accepted, so pairing it again
        // fails.
        assertTrue(max.removeDevices(new int[] { WALL_2 }, true));
        assertThrows(InvalidDeviceRadioAddressException.class, () -> max.arrangeNewDevice(WALL_2, "Again", "Living"));
        assertTrue(max.removeHouseSpecificDevices(new int[] { ECO }));
        assertTrue(max.removeRoom(living, true));
        // Only Bath is left, and the house is empty now that the eco switch is gone.
        MaxCubeState state = reconnect();
        assertEquals(1, state.getRooms().size());
        assertTrue(state.getHouse().getDevices().isEmpty());
        // After a Cube reset the reconnected state has no rooms.
        max.resetMaxCube();
        assertTrue(reconnect().getRooms().isEmpty());
    }

    @Test
    public void displayActualIsSetAndAdoptedByANewWallThermostat() throws Exception {
        max.getNewDevices();
        max.cancelGetNewDevices();
        int living = max.arrangeNewDevice(WALL_1, "Wall 1", "Living");
        // The command makes Wall 1 in Living show the actual temperature; setClientCommands sends
        // it, and the reconnect confirms the Cube kept it.
        ClientCommand command = new SetDeviceDisplaySetPointActual();
        ((SetDeviceDisplaySetPointActual) command).setRoomId(living);
        ((SetDeviceDisplaySetPointActual) command).setRadioAddress(WALL_1);
        ((SetDeviceDisplaySetPointActual) command).setDisplayActual(true);
        max.setClientCommands(Arrays.asList(command));
        assertTrue(reconnect().getRooms().get(0).getDevices().get(0).isDisplayActual());
        // Wall 2 joins a room whose wall thermostat shows the actual temperature, so it takes the
        // same setting, as RoomStateAdopter describes.
        max.arrangeNewDevice(WALL_2, "Wall 2", "Living");
        assertTrue(max.getRoom(living).getDevices().get(1).isDisplayActual());
    }

    @Test
    public void timeZoneClockAndNtp() throws Exception {
        assertTrue(max.setTimeZoneConfiguration("Europe/Berlin", true));
        assertTrue(reconnect().isDaylightSaving());
        // Switching daylight saving off shows in the current state without reconnecting.
        max.setTimeZoneConfiguration("Europe/Berlin", false);
        assertFalse(max.getMaxCubeState().isDaylightSaving());
        // With no zone given, the JVM's default time zone is expected.
        assertEquals(TimeZone.getDefault().getID(), max.autoSetupTimeZoneConfiguration());
        DaylightSavingConfiguration summer = dst(3, 7200);
        DaylightSavingConfiguration winter = dst(10, 3600);
        // Month 13 is out of range and is rejected.
        assertThrows(ValidationException.class, () -> max.adjustTimeZoneConfiguration(dst(13, 7200), winter));
        // The check below multiplies these seconds by 1000 for milliseconds and formats them in
        // UTC to the minute, the Cube date's format.
        max.setCubeTime(summer, winter, 1500000000);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertEquals(format.format(new Date(1500000000000L)), reconnect().getCubeDate());
        max.setNTPServer("ntp1.example", "ntp2.example");
        assertEquals("ntp1.example,ntp2.example", max.queryNTPServer());
    }

    /**
     * Builds a CET rule for the given month and UTC offset, on Sunday at hour 2.
     */
    private static DaylightSavingConfiguration dst(int month, int utcOffset) {
        DaylightSavingConfiguration configuration = new DaylightSavingConfiguration();
        configuration.setName("CET");
        configuration.setMonth(month);
        configuration.setDayOfWeek("Sunday");
        configuration.setHour(2);
        configuration.setUtcOffset(utcOffset);
        return configuration;
    }

    @Test
    public void pushButtonConfigurationIsInTheState() throws Exception {
        PushButtonConfiguration configuration = new PushButtonConfiguration();
        configuration.setUpperButtonMode("comfort");
        configuration.setLowerButtonMode("eco");
        assertTrue(max.setPushButtonConfiguration(configuration));
        // The setting shows in the current state at once.
        assertEquals("eco", max.getMaxCubeState().getPushButtonConfiguration().getLowerButtonMode());
        // After reconnecting it is null, so the Cube does not send it back on connecting.
        assertNull(reconnect().getPushButtonConfiguration());
        assertNotNull(max.stillAlivePing());
    }
}
