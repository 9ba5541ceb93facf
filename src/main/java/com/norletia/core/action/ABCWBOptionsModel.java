package com.norletia.core.action;

/**
 * An action whose payload is protobuf bytes. Direct subclasses travel as binary socket events.
 */
public class ABCWBOptionsModel extends ABCSystemRoomActionModel {
    public byte[] options;
}
