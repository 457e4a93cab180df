/*
 * Turns a RawState's Cube lines into a MaxCubeState and writes the metadata back out. Each line
 * has a two-character prefix before its Base64 payload, which payload() decodes into a
 * DataInputStream read field by field in a fixed order. processCubeState parses the
 * comma-separated hello line, then the metadata (daylight flag, rooms, devices), taking each
 * device's type and serial from its configuration line, and finally the device-list temperatures.
 * createMetaData writes the same metadata layout, so the reader and writer must change together.
 */
package de.eq3.max.al.core.cubestate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.springframework.stereotype.Component;

import de.eq3.max.il.local.CubeCommunicationFailedException;

@Component("cubeStateFactory")
public class MaxCubeStateFactory implements IMaxCubeStateFactory {

    @Override
    public IMaxCubeState processCubeState(RawState rawState) {
        MaxCubeState state = new MaxCubeState(rawState);
        // After the prefix, the fields are serial, firmware, duty cycle, free slots and date.
        // Fewer than five fields throws ArrayIndexOutOfBoundsException, and a non-numeric count
        // throws NumberFormatException; neither is wrapped.
        String[] hello = rawState.getHello().substring(2).split(",");
        state.setSerialNumber(hello[0]);
        state.setFirmwareVersion(hello[1]);
        MaxCubeAirtimeStatus airtimeStatus = new MaxCubeAirtimeStatus();
        airtimeStatus.setDutyCycle(Integer.parseInt(hello[2]));
        airtimeStatus.setFreeMemorySlots(Integer.parseInt(hello[3]));
        state.setAirtimeStatus(airtimeStatus);
        state.setCubeDate(hello[4]);

        try {
            DataInputStream meta = payload(rawState.getMetaData().substring(2));
            // An empty metadata payload leaves the state with no rooms or devices and daylight
            // saving false.
            if (meta.available() > 0) {
                state.setDaylightSaving(meta.readBoolean());
                // Counts and room ids are signed bytes from -128 to 127. A count byte above 127
                // reads as negative, so the loop runs zero times; for example, 200 reads as -56.
                // Names are read with readUTF, which expects a two-byte length before modified
                // UTF-8.
                for (int count = meta.readByte(); count > 0; count--) {
                    state.getRooms().add(new Room(meta.readByte(), meta.readUTF()));
                }
                for (int count = meta.readByte(); count > 0; count--) {
                    Device device = new Device();
                    device.setRadioAddress(meta.readInt());
                    int roomId = meta.readByte();
                    device.setName(meta.readUTF());
                    device.setDisplayActual(meta.readBoolean());
                    // Room id 0 selects the house. Any other id must appear in the room section
                    // above, or getRoom returns null and the add throws NullPointerException.
                    IRoom room = roomId == 0 ? state.getHouse() : state.getRoom(roomId);
                    room.getDevices().add(device);
                    // Type and serial come from the device's own configuration line. A device
                    // without one keeps them null.
                    updateDeviceConfiguration(state, device);
                }
            }
        } catch (IOException e) {
            throw new CubeCommunicationFailedException("Invalid metadata", e);
        }
        // Runs only after every device exists, so temperatures can be matched by address.
        updateDeviceState(state);
        // A freshly built state is always marked changed, whatever updateDeviceState found.
        state.setChanged(true);
        return state;
    }

    @Override
    public void updateDeviceState(IMaxCubeState maxCubeState) {
        try {
            DataInputStream list = payload(maxCubeState.getRawState().getDeviceList().substring(2));
            // Each record is 7 bytes: an int address, a byte set point and a short actual
            // temperature. A cut-off record ends in EOFException, which is wrapped.
            while (list.available() > 0) {
                int radioAddress = list.readInt();
                // The set point comes in half degrees and the actual value in tenths, so raw 43
                // and 215 both give 21.5. Devices start at 0.0, so any first non-zero reading
                // counts as a change.
                double setPoint = list.readByte() / 2.0;
                double actual = list.readShort() / 10.0;
                // Addresses that match no room or house device are skipped, and only real
                // differences set the changed flag.
                IDevice device = findDevice(maxCubeState, radioAddress);
                if (device != null && (device.getSetPointTemperature() != setPoint || device.getActualTemperature() != actual)) {
                    device.setSetPointTemperature(setPoint);
                    device.setActualTemperature(actual);
                    maxCubeState.setChanged(true);
                }
            }
        } catch (IOException e) {
            throw new CubeCommunicationFailedException("Invalid device list", e);
        }
    }

    @Override
    public void updateDeviceConfiguration(IMaxCubeState maxCubeState, IDevice device) {
        String line = maxCubeState.getRawState().getDeviceConfiguration(device.getRadioAddress());
        if (line == null) {
            return;
        }
        try {
            // The payload starts after the first comma. With no comma, indexOf gives -1, so the
            // whole line is decoded.
            DataInputStream configuration = payload(line.substring(line.indexOf(',') + 1));
            // The type byte is used as a DeviceType ordinal. A value outside 0 to 5 throws
            // ArrayIndexOutOfBoundsException, which is not wrapped.
            device.setDeviceType(DeviceType.values()[configuration.readByte()]);
            device.setSerialNumber(configuration.readUTF());
        } catch (IOException e) {
            throw new CubeCommunicationFailedException("Invalid device configuration", e);
        }
    }

    @Override
    public List<INewDevice> parseNewDevices(String newDevicesLine) {
        List<INewDevice> result = new ArrayList<>();
        try {
            DataInputStream in = payload(newDevicesLine.substring(2));
            // Records of type byte, int address and UTF serial repeat until the payload is used
            // up. An empty payload gives an empty list.
            while (in.available() > 0) {
                INewDevice device = new NewDevice();
                device.setDeviceType(DeviceType.values()[in.readByte()]);
                device.setRadioAddress(in.readInt());
                device.setSerialNumber(in.readUTF());
                result.add(device);
            }
        } catch (IOException e) {
            throw new CubeCommunicationFailedException("Invalid new devices", e);
        }
        return result;
    }

    @Override
    public String createMetaData(IMaxCubeState maxCubeState) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Layout: daylight flag, room count, each room's id and name, total device count, then the
        // devices. House devices come first with room id 0, followed by each room's devices with
        // that room's id, in the order processCubeState reads them. writeByte keeps only the low 8
        // bits, so 200 rooms would be written as a count that reads back as -56.
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeBoolean(maxCubeState.isDaylightSaving());
            out.writeByte(maxCubeState.getRooms().size());
            // The count starts with the house devices and adds each room's, because the device
            // section holds both.
            int deviceCount = maxCubeState.getHouse().getDevices().size();
            for (IRoom room : maxCubeState.getRooms()) {
                out.writeByte(room.getId());
                out.writeUTF(room.getName());
                deviceCount += room.getDevices().size();
            }
            out.writeByte(deviceCount);
            writeDevices(out, 0, maxCubeState.getHouse().getDevices());
            for (IRoom room : maxCubeState.getRooms()) {
                writeDevices(out, room.getId(), room.getDevices());
            }
        } catch (IOException e) {
            throw new CubeCommunicationFailedException("Can not create metadata", e);
        }
        // Closing the DataOutputStream flushes it into the byte array first. The result is bare
        // Base64, without the two-character prefix that processCubeState strips.
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    private void writeDevices(DataOutputStream out, int roomId, List<IDevice> devices) throws IOException {
        for (IDevice device : devices) {
            out.writeInt(device.getRadioAddress());
            out.writeByte(roomId);
            out.writeUTF(device.getName());
            out.writeBoolean(device.isDisplayActual());
        }
    }

    private DataInputStream payload(String base64) {
        // Base64 errors surface as IllegalArgumentException from the decoder, not as
        // CubeCommunicationFailedException.
        return new DataInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(base64)));
    }

    private IDevice findDevice(IMaxCubeState maxCubeState, int radioAddress) {
        // Rooms are searched in order before the house, so the first room holding the address
        // wins.
        for (IRoom room : maxCubeState.getRooms()) {
            if (room.getDevice(radioAddress) != null) {
                return room.getDevice(radioAddress);
            }
        }
        return maxCubeState.getHouse().getDevice(radioAddress);
    }
}
