package de.eq3.max.al.core.radiogram;

/**
 * A radiogram to one device: 0x00, 0x00, command, three zero bytes, radio address (3 bytes), room id, payload.
 */
public class DeviceRadiogram implements IDeviceRadiogram {

    private final byte[] bytes;

    public DeviceRadiogram(int command, int radioAddress, int roomId, byte... payload) {
        bytes = new byte[10 + payload.length];
        bytes[2] = (byte) command;
        bytes[6] = (byte) (radioAddress >> 16);
        bytes[7] = (byte) (radioAddress >> 8);
        bytes[8] = (byte) radioAddress;
        bytes[9] = (byte) roomId;
        System.arraycopy(payload, 0, bytes, 10, payload.length);
    }

    @Override
    public byte[] getBytes() {
        return bytes;
    }
}
