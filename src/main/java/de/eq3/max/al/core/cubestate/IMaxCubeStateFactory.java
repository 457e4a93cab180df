package de.eq3.max.al.core.cubestate;

import java.util.List;

/**
 * Reads and writes the payloads of the Cube's lines.
 */
public interface IMaxCubeStateFactory {

    IMaxCubeState processCubeState(RawState rawState);

    void updateDeviceState(IMaxCubeState maxCubeState);

    void updateDeviceConfiguration(IMaxCubeState maxCubeState, IDevice device);

    List<INewDevice> parseNewDevices(String newDevicesLine);

    String createMetaData(IMaxCubeState maxCubeState);
}
